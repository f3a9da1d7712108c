/*
 * ButterKnife binding that fills the activity's five @BindView fields from its layout and clears
 * them again on unbind.
 */
package com.pelraren.aliyun.module.set;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelraren.aliyun.R;

public class SetPriceChoseActivity_ViewBinding implements Unbinder {
  private SetPriceChoseActivity target;

  @UiThread
  public SetPriceChoseActivity_ViewBinding(SetPriceChoseActivity target) {
    // With no explicit view, the window's decor view is searched, so the whole activity layout is
    // in scope.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SetPriceChoseActivity_ViewBinding(SetPriceChoseActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the field if an id is absent or of the
    // wrong type.
    target.tv_money = Utils.findRequiredViewAsType(source, R.id.price_tv_money, "field 'tv_money'", TextView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.price_tv_name, "field 'tv_name'", TextView.class);
    target.tv_show = Utils.findRequiredViewAsType(source, R.id.price_tv_show, "field 'tv_show'", TextView.class);
    target.price_ll = Utils.findRequiredViewAsType(source, R.id.price_ll, "field 'price_ll'", LinearLayout.class);
    target.price_rl = Utils.findRequiredViewAsType(source, R.id.price_rl, "field 'price_rl'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SetPriceChoseActivity target = this.target;
    // A second unbind throws, since the first one cleared the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_money = null;
    target.tv_name = null;
    target.tv_show = null;
    target.price_ll = null;
    target.price_rl = null;
  }
}
