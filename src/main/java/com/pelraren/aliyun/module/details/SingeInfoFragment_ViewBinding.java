/*
 * Binds the fragment's twelve view fields to views in an inflated layout and releases them again.
 * The constructor looks up each id in source with Utils.findRequiredViewAsType, which throws if
 * the view is absent or of another type, and writes it straight into the fragment's fields. unbind
 * clears those fields. Because unbind nulls tv_prompt2, a later SingeInfoFragment.updateUI call
 * returns early instead of touching views that are gone.
 */
package com.pelraren.aliyun.module.details;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelraren.aliyun.R;

public class SingeInfoFragment_ViewBinding implements Unbinder {
  private SingeInfoFragment target;

  @UiThread
  public SingeInfoFragment_ViewBinding(SingeInfoFragment target, View source) {
    this.target = target;

    target.tv_p_limit = Utils.findRequiredViewAsType(source, R.id.single_tv_p_limit, "field 'tv_p_limit'", TextView.class);
    target.tv_e_limit = Utils.findRequiredViewAsType(source, R.id.single_tv_e_limit, "field 'tv_e_limit'", TextView.class);
    target.tv_balance = Utils.findRequiredViewAsType(source, R.id.single_tv_balance, "field 'tv_balance'", TextView.class);
    target.tv_price = Utils.findRequiredViewAsType(source, R.id.single_tv_price, "field 'tv_price'", TextView.class);
    target.tv_prompt1 = Utils.findRequiredViewAsType(source, R.id.single_tv_prompt1, "field 'tv_prompt1'", TextView.class);
    target.tv_prompt2 = Utils.findRequiredViewAsType(source, R.id.single_tv_prompt2, "field 'tv_prompt2'", TextView.class);
    target.ll_prompt1 = Utils.findRequiredViewAsType(source, R.id.single_ll_prompt1, "field 'll_prompt1'", LinearLayout.class);
    target.ll_prompt2 = Utils.findRequiredViewAsType(source, R.id.single_ll_prompt2, "field 'll_prompt2'", LinearLayout.class);
    target.ll_balance = Utils.findRequiredViewAsType(source, R.id.single_ll_balance, "field 'll_balance'", RelativeLayout.class);
    target.ll_price = Utils.findRequiredViewAsType(source, R.id.single_ll_price, "field 'll_price'", RelativeLayout.class);
    target.ll_e_limit = Utils.findRequiredViewAsType(source, R.id.single_ll_e_limit, "field 'll_e_limit'", RelativeLayout.class);
    target.ll_p_limit = Utils.findRequiredViewAsType(source, R.id.single_ll_p_limit, "field 'll_p_limit'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Clearing target first makes a second call fail with IllegalStateException instead of running
    // twice.
    SingeInfoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the fragment's references to the views.
    target.tv_p_limit = null;
    target.tv_e_limit = null;
    target.tv_balance = null;
    target.tv_price = null;
    target.tv_prompt1 = null;
    target.tv_prompt2 = null;
    target.ll_prompt1 = null;
    target.ll_prompt2 = null;
    target.ll_balance = null;
    target.ll_price = null;
    target.ll_e_limit = null;
    target.ll_p_limit = null;
  }
}
