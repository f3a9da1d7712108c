/*
 * Looks up SetLookUpTableActivity's CheckBox by id and nulls it on unbind.
 */
package com.pelraren.aliyun.module.set;

import android.view.View;
import android.widget.CheckBox;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelraren.aliyun.R;

public class SetLookUpTableActivity_ViewBinding implements Unbinder {
  private SetLookUpTableActivity target;

  @UiThread
  public SetLookUpTableActivity_ViewBinding(SetLookUpTableActivity target) {
    // Searches from the window's decor view, so the layout must already be inflated.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SetLookUpTableActivity_ViewBinding(SetLookUpTableActivity target, View source) {
    this.target = target;

    // Throws if the view is missing or is not a CheckBox.
    target.lookuptable_cb = Utils.findRequiredViewAsType(source, R.id.set_lookuptable_cb, "field 'lookuptable_cb'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SetLookUpTableActivity target = this.target;
    // Guards against unbinding twice; target is nulled before the field, so a second call hits
    // this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lookuptable_cb = null;
  }
}
