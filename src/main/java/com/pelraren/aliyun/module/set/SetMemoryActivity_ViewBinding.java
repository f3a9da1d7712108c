/*
 * Binds SetMemoryActivity's toggle button and name label by id, and releases both on unbind.
 */
package com.pelraren.aliyun.module.set;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelraren.aliyun.R;

public class SetMemoryActivity_ViewBinding implements Unbinder {
  private SetMemoryActivity target;

  @UiThread
  public SetMemoryActivity_ViewBinding(SetMemoryActivity target) {
    // Starts the search from the window's decor view, which holds the whole inflated layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SetMemoryActivity_ViewBinding(SetMemoryActivity target, View source) {
    this.target = target;

    // Both lookups are required: a missing id or a wrong widget type throws here, with the field
    // name in the message.
    target.cb_set = Utils.findRequiredViewAsType(source, R.id.memory_cb_set, "field 'cb_set'", ImageButton.class);
    target.set_button_tv_name = Utils.findRequiredViewAsType(source, R.id.set_button_tv_name, "field 'set_button_tv_name'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SetMemoryActivity target = this.target;
    // Unbinding twice throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cb_set = null;
    target.set_button_tv_name = null;
  }
}
