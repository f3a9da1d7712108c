/*
 * Binds AirlinkCountDownActivity's three view fields to their layout views by id and clears them
 * again on unbind.
 */
package com.pelraren.aliyun.module.config;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.fenvator.rui.apputil.view.progressbar.RoundProgressBar;

import com.pelraren.aliyun.R;

public class AirlinkCountDownActivity_ViewBinding implements Unbinder {
  private AirlinkCountDownActivity target;

  @UiThread
  public AirlinkCountDownActivity_ViewBinding(AirlinkCountDownActivity target) {
    // With only the activity given, the window's decor view is used as the root for the id
    // lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AirlinkCountDownActivity_ViewBinding(AirlinkCountDownActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view is of another
    // type, so a layout change shows up at bind time.
    target.tv_timer = Utils.findRequiredViewAsType(source, R.id.airlink_config_tv_timer, "field 'tv_timer'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.airlink_config_rpb, "field 'progressBar'", RoundProgressBar.class);
    target.tv_product_key = Utils.findRequiredViewAsType(source, R.id.airlink_config_tv_product_key, "field 'tv_product_key'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is cleared before the fields, so a second unbind throws instead of silently doing
    // nothing.
    AirlinkCountDownActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the view references held by the activity.
    target.tv_timer = null;
    target.progressBar = null;
    target.tv_product_key = null;
  }
}
