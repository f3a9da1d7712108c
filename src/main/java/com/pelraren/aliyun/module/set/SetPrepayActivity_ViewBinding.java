/*
 * Attaches the prepay checkbox to SetPrepayActivity.prepay_cb_set and clears it on unbind. The
 * lookup throws if the id is missing or is not a CheckBox. unbind throws IllegalStateException on
 * a second call.
 */
package com.pelraren.aliyun.module.set;

import android.view.View;
import android.widget.CheckBox;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelraren.aliyun.R;

public class SetPrepayActivity_ViewBinding implements Unbinder {
  private SetPrepayActivity target;

  @UiThread
  public SetPrepayActivity_ViewBinding(SetPrepayActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SetPrepayActivity_ViewBinding(SetPrepayActivity target, View source) {
    this.target = target;

    target.prepay_cb_set = Utils.findRequiredViewAsType(source, R.id.prepay_cb_set, "field 'prepay_cb_set'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SetPrepayActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.prepay_cb_set = null;
  }
}
