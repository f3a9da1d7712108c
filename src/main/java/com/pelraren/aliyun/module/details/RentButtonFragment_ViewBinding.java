/*
 * Assigns the eleven views of a RentButtonFragment's layout to its fields and releases them again.
 * The constructor looks up each id under the given root and casts it to the declared widget type.
 * unbind nulls the same fields and drops the fragment reference, so each binding allows exactly
 * one unbind.
 */
package com.pelraren.aliyun.module.details;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelraren.aliyun.R;

public class RentButtonFragment_ViewBinding implements Unbinder {
  private RentButtonFragment target;

  @UiThread
  public RentButtonFragment_ViewBinding(RentButtonFragment target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of another type makes the binding fail, with
    // the quoted field name in the message.
    target.single_btn_switch = Utils.findRequiredViewAsType(source, R.id.single_btn_switch, "field 'single_btn_switch'", Button.class);
    target.single_layout_switchnum = Utils.findRequiredViewAsType(source, R.id.single_layout_switchnum, "field 'single_layout_switchnum'", LinearLayout.class);
    target.single_tv_switch = Utils.findRequiredViewAsType(source, R.id.single_tv_switch, "field 'single_tv_switch'", TextView.class);
    target.tv_total_time = Utils.findRequiredViewAsType(source, R.id.single_tv_total_time, "field 'tv_total_time'", TextView.class);
    target.tv_total_e = Utils.findRequiredViewAsType(source, R.id.single_tv_total_e, "field 'tv_total_e'", TextView.class);
    target.tv_total_public = Utils.findRequiredViewAsType(source, R.id.single_tv_total_public, "field 'tv_total_public'", TextView.class);
    target.tv_one_time = Utils.findRequiredViewAsType(source, R.id.single_tv_one_time, "field 'tv_one_time'", TextView.class);
    target.tv_one_e = Utils.findRequiredViewAsType(source, R.id.single_tv_one_e, "field 'tv_one_e'", TextView.class);
    target.tv_start_money = Utils.findRequiredViewAsType(source, R.id.single_tv_start_money, "field 'tv_start_money'", TextView.class);
    target.tv_start_electricity = Utils.findRequiredViewAsType(source, R.id.single_tv_start_electricity, "field 'tv_start_electricity'", TextView.class);
    target.tv_start_time = Utils.findRequiredViewAsType(source, R.id.single_tv_start_time, "field 'tv_start_time'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RentButtonFragment target = this.target;
    // Clearing target first makes a repeated unbind throw instead of nulling the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once these fields are null, the fragment's check on single_btn_switch keeps updateUI away
    // from the released views.
    target.single_btn_switch = null;
    target.single_layout_switchnum = null;
    target.single_tv_switch = null;
    target.tv_total_time = null;
    target.tv_total_e = null;
    target.tv_total_public = null;
    target.tv_one_time = null;
    target.tv_one_e = null;
    target.tv_start_money = null;
    target.tv_start_electricity = null;
    target.tv_start_time = null;
  }
}
