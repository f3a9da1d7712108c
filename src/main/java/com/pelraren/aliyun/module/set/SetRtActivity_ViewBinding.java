/*
 * Binds the views of SetRtActivity from its layout into the activity's fields, and clears them
 * again. The constructor looks up each id in the given root view and casts the result to the
 * field's type. unbind nulls every field. Each instance can be unbound only once.
 */
package com.pelraren.aliyun.module.set;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelraren.aliyun.R;

public class SetRtActivity_ViewBinding implements Unbinder {
  private SetRtActivity target;

  /**
   * With no root view given, the lookup searches the whole window through the decor view.
   */
  @UiThread
  public SetRtActivity_ViewBinding(SetRtActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SetRtActivity_ViewBinding(SetRtActivity target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of the wrong type fails here, at bind time,
    // rather than later when a click handler first uses the field.
    target.tv_yve = Utils.findRequiredViewAsType(source, R.id.set_tv_yve, "field 'tv_yve'", TextView.class);
    target.tv_money = Utils.findRequiredViewAsType(source, R.id.set_pay_tv_money, "field 'tv_money'", TextView.class);
    target.rl_wechat = Utils.findRequiredViewAsType(source, R.id.set_pay_rl_wechat, "field 'rl_wechat'", RelativeLayout.class);
    target.rl_alipy = Utils.findRequiredViewAsType(source, R.id.set_pay_rl_alipy, "field 'rl_alipy'", RelativeLayout.class);
    target.rl_1yue = Utils.findRequiredViewAsType(source, R.id.set_pay_rl_1yue, "field 'rl_1yue'", RelativeLayout.class);
    target.rl_2yue = Utils.findRequiredViewAsType(source, R.id.set_pay_rl_2yue, "field 'rl_2yue'", RelativeLayout.class);
    target.rl_6yue = Utils.findRequiredViewAsType(source, R.id.set_pay_rl_6yue, "field 'rl_6yue'", RelativeLayout.class);
    target.rl_1nian = Utils.findRequiredViewAsType(source, R.id.set_pay_rl_1nian, "field 'rl_1nian'", RelativeLayout.class);
    target.rl_true = Utils.findRequiredViewAsType(source, R.id.set_pay_rl_true, "field 'rl_true'", RelativeLayout.class);
    target.cb_wechat = Utils.findRequiredViewAsType(source, R.id.set_pay_cb_wechat, "field 'cb_wechat'", ImageView.class);
    target.cb_alipy = Utils.findRequiredViewAsType(source, R.id.set_pay_cb_alipy, "field 'cb_alipy'", ImageView.class);
    target.cb_1yue = Utils.findRequiredViewAsType(source, R.id.set_pay_cb_1yue, "field 'cb_1yue'", ImageView.class);
    target.cb_2yue = Utils.findRequiredViewAsType(source, R.id.set_pay_cb_2yue, "field 'cb_2yue'", ImageView.class);
    target.cb_6yue = Utils.findRequiredViewAsType(source, R.id.set_pay_cb_6yue, "field 'cb_6yue'", ImageView.class);
    target.cb_1nian = Utils.findRequiredViewAsType(source, R.id.set_pay_cb_1nian, "field 'cb_1nian'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SetRtActivity target = this.target;
    // target is cleared before the fields are, so a second unbind call finds null and throws
    // instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_yve = null;
    target.tv_money = null;
    target.rl_wechat = null;
    target.rl_alipy = null;
    target.rl_1yue = null;
    target.rl_2yue = null;
    target.rl_6yue = null;
    target.rl_1nian = null;
    target.rl_true = null;
    target.cb_wechat = null;
    target.cb_alipy = null;
    target.cb_1yue = null;
    target.cb_2yue = null;
    target.cb_6yue = null;
    target.cb_1nian = null;
  }
}
