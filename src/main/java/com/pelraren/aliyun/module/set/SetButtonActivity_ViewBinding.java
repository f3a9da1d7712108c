/*
 * Connects SetButtonActivity's button, name and hint views to their views in the layout, and
 * clears all three fields when unbinding.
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

public class SetButtonActivity_ViewBinding implements Unbinder {
  private SetButtonActivity target;

  @UiThread
  public SetButtonActivity_ViewBinding(SetButtonActivity target) {
    // With only the activity given, its window's decor view is the root searched for views.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SetButtonActivity_ViewBinding(SetButtonActivity target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing from the layout or the view has the wrong type.
    target.set_button_cb_first = Utils.findRequiredViewAsType(source, R.id.set_button_cb_first, "field 'set_button_cb_first'", ImageButton.class);
    target.set_button_tv_name = Utils.findRequiredViewAsType(source, R.id.set_button_tv_name, "field 'set_button_tv_name'", TextView.class);
    target.set_button_tv_show = Utils.findRequiredViewAsType(source, R.id.set_button_tv_show, "field 'set_button_tv_show'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SetButtonActivity target = this.target;
    // Calling unbind again throws, because the target has already been set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the activity's references to its views after unbinding.
    target.set_button_cb_first = null;
    target.set_button_tv_name = null;
    target.set_button_tv_show = null;
  }
}
