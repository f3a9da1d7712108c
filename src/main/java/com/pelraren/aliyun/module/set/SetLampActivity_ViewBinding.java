/*
 * Binds SetLampActivity's two ImageButton fields to their layout views by id and clears them again
 * on unbind.
 */
package com.pelraren.aliyun.module.set;

import android.view.View;
import android.widget.ImageButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelraren.aliyun.R;

public class SetLampActivity_ViewBinding implements Unbinder {
  private SetLampActivity target;

  @UiThread
  public SetLampActivity_ViewBinding(SetLampActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SetLampActivity_ViewBinding(SetLampActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is not an ImageButton, so a
    // layout mismatch fails here at bind time.
    target.lamp_cb_set = Utils.findRequiredViewAsType(source, R.id.lamp_cb_set, "field 'lamp_cb_set'", ImageButton.class);
    target.lookuptable_cb = Utils.findRequiredViewAsType(source, R.id.set_lookuptable_cb, "field 'lookuptable_cb'", ImageButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SetLampActivity target = this.target;
    // A second unbind is rejected because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lamp_cb_set = null;
    target.lookuptable_cb = null;
  }
}
