/*
 * Wires WithdrawPayActivity's six bound view fields to views found by ID and later clears them:
 * the amount field, the balance text, the two payment rows and the two check images. The
 * one-argument constructor uses the window's decor view as the search root. findRequiredViewAsType
 * fails if a view is missing or has another type. unbind works once: it drops the target and nulls
 * all six fields, and a second call throws IllegalStateException.
 */
package com.pelraren.aliyun.module.message;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.fenvator.rui.apputil.view.edittext.XEditText;

import com.pelraren.aliyun.R;

public class WithdrawPayActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null means the bindings were already released.
   */
  private WithdrawPayActivity target;

  @UiThread
  public WithdrawPayActivity_ViewBinding(WithdrawPayActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WithdrawPayActivity_ViewBinding(WithdrawPayActivity target, View source) {
    this.target = target;

    target.xet_money = Utils.findRequiredViewAsType(source, R.id.set_xet_money, "field 'xet_money'", XEditText.class);
    target.tv_yve = Utils.findRequiredViewAsType(source, R.id.set_tv_yve, "field 'tv_yve'", TextView.class);
    target.rl_wechat = Utils.findRequiredViewAsType(source, R.id.set_pay_rl_wechat, "field 'rl_wechat'", RelativeLayout.class);
    target.rl_alipy = Utils.findRequiredViewAsType(source, R.id.set_pay_rl_alipy, "field 'rl_alipy'", RelativeLayout.class);
    target.cb_wechat = Utils.findRequiredViewAsType(source, R.id.set_pay_cb_wechat, "field 'cb_wechat'", ImageView.class);
    target.cb_alipy = Utils.findRequiredViewAsType(source, R.id.set_pay_cb_alipy, "field 'cb_alipy'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WithdrawPayActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.xet_money = null;
    target.tv_yve = null;
    target.rl_wechat = null;
    target.rl_alipy = null;
    target.cb_wechat = null;
    target.cb_alipy = null;
  }
}
