/*
 * Wires the pay screen's views into a SetPayActivity and clears them again. The two-argument
 * constructor finds each view by id under a root view and stores it in the activity's fields.
 * unbind drops the activity reference and nulls those fields, and it may run only once per
 * binding.
 */
package com.pelraren.aliyun.module.set;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.fenvator.rui.apputil.view.edittext.XEditText;

import com.pelraren.aliyun.R;

public class SetPayActivity_ViewBinding implements Unbinder {
  private SetPayActivity target;

  @UiThread
  public SetPayActivity_ViewBinding(SetPayActivity target) {
    // With no root given, the window's decor view is searched, so the whole activity layout is
    // covered.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SetPayActivity_ViewBinding(SetPayActivity target, View source) {
    this.target = target;

    target.xet_money = Utils.findRequiredViewAsType(source, R.id.set_xet_money, "field 'xet_money'", XEditText.class);
    target.tv_yve = Utils.findRequiredViewAsType(source, R.id.set_tv_yve, "field 'tv_yve'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SetPayActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.xet_money = null;
    target.tv_yve = null;
  }
}
