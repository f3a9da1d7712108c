/*
 * ButterKnife binding that fills the activity's two input fields and delete button from its layout
 * and clears them on unbind.
 */
package com.pelraren.aliyun.module.set;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.fenvator.rui.apputil.view.edittext.XEditText;

import com.pelraren.aliyun.R;

public class SetPriceDataActivity_ViewBinding implements Unbinder {
  private SetPriceDataActivity target;

  @UiThread
  public SetPriceDataActivity_ViewBinding(SetPriceDataActivity target) {
    // With no explicit view, lookups run against the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SetPriceDataActivity_ViewBinding(SetPriceDataActivity target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is missing or not of the expected
    // type.
    target.add_name = Utils.findRequiredViewAsType(source, R.id.price_add_name, "field 'add_name'", XEditText.class);
    target.add_num = Utils.findRequiredViewAsType(source, R.id.price_add_num, "field 'add_num'", XEditText.class);
    target.btn_delete = Utils.findRequiredViewAsType(source, R.id.price_btn_delete, "field 'btn_delete'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SetPriceDataActivity target = this.target;
    // Unbinding twice throws, because the first call nulls the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.add_name = null;
    target.add_num = null;
    target.btn_delete = null;
  }
}
