/*
 * Butter Knife binding for ThreeBidElectricityFragment. Construction finds twenty-one views under
 * source by id and writes each one, checked against its expected class, straight into the
 * fragment's non-private fields; unbind sets all of them back to null. Binding and unbinding pair
 * one to one, and unbind throws on a second call. Any field added to the fragment needs a matching
 * line in both methods, or it stays null, or it keeps its view after unbind.
 */
package com.pelraren.aliyun.module.details;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelraren.aliyun.R;

public class ThreeBidElectricityFragment_ViewBinding implements Unbinder {
  /**
   * Null once unbind has run; that null is the cleared marker checked at the top of unbind.
   */
  private ThreeBidElectricityFragment target;

  /**
   * Runs on the UI thread, and every lookup reads from source, so the fragment's views must
   * already be inflated there.
   */
  @UiThread
  public ThreeBidElectricityFragment_ViewBinding(ThreeBidElectricityFragment target, View source) {
    this.target = target;

    // Each lookup throws with the quoted field name if the id is absent from source or the view is
    // not of the given class, so the layout must hold all twenty-one ids.
    target.chartshow_wb = Utils.findRequiredViewAsType(source, R.id.electricity_chart, "field 'chartshow_wb'", WebView.class);
    target.layout_first = Utils.findRequiredViewAsType(source, R.id.electricity_layout_first, "field 'layout_first'", LinearLayout.class);
    target.layout_second = Utils.findRequiredViewAsType(source, R.id.electricity_layout_second, "field 'layout_second'", LinearLayout.class);
    target.hscroll_first = Utils.findRequiredViewAsType(source, R.id.electricity_hscroll_first, "field 'hscroll_first'", HorizontalScrollView.class);
    target.hscroll_secnd = Utils.findRequiredViewAsType(source, R.id.electricity_hscroll_secnd, "field 'hscroll_secnd'", HorizontalScrollView.class);
    target.btn_day = Utils.findRequiredViewAsType(source, R.id.electricity_btn_day, "field 'btn_day'", ImageButton.class);
    target.btn_week = Utils.findRequiredViewAsType(source, R.id.electricity_btn_week, "field 'btn_week'", ImageButton.class);
    target.btn_month = Utils.findRequiredViewAsType(source, R.id.electricity_btn_month, "field 'btn_month'", ImageButton.class);
    target.btn_year = Utils.findRequiredViewAsType(source, R.id.electricity_btn_year, "field 'btn_year'", ImageButton.class);
    // Both side controls are bound as ImageButton, so the views with these ids must be
    // ImageButtons or subclasses.
    target.cb_left = Utils.findRequiredViewAsType(source, R.id.electricity_cb_left, "field 'cb_left'", ImageButton.class);
    target.cb_right = Utils.findRequiredViewAsType(source, R.id.electricity_cb_right, "field 'cb_right'", ImageButton.class);
    target.scrollview = Utils.findRequiredViewAsType(source, R.id.electricity_scrollview, "field 'scrollview'", NestedScrollView.class);
    target.single_tv_all = Utils.findRequiredViewAsType(source, R.id.electricity_single_tv_all, "field 'single_tv_all'", TextView.class);
    // The four prompt labels use ids that match their field names and must all be TextViews.
    target.electricity_prompt_A = Utils.findRequiredViewAsType(source, R.id.electricity_prompt_A, "field 'electricity_prompt_A'", TextView.class);
    target.electricity_prompt_B = Utils.findRequiredViewAsType(source, R.id.electricity_prompt_B, "field 'electricity_prompt_B'", TextView.class);
    target.electricity_prompt_C = Utils.findRequiredViewAsType(source, R.id.electricity_prompt_C, "field 'electricity_prompt_C'", TextView.class);
    target.electricity_prompt_us = Utils.findRequiredViewAsType(source, R.id.electricity_prompt_us, "field 'electricity_prompt_us'", TextView.class);
    // The two time fields and tv_bidirectional are bound as Button, so a plain TextView at these
    // ids fails the type check.
    target.tv_startime = Utils.findRequiredViewAsType(source, R.id.electricity_tv_startime, "field 'tv_startime'", Button.class);
    target.tv_endtime = Utils.findRequiredViewAsType(source, R.id.electricity_tv_endtime, "field 'tv_endtime'", Button.class);
    target.tv_bidirectional = Utils.findRequiredViewAsType(source, R.id.electricity_tv_bidirectional, "field 'tv_bidirectional'", Button.class);
    target.tv_showtv = Utils.findRequiredViewAsType(source, R.id.electricity_tv_showtv, "field 'tv_showtv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ThreeBidElectricityFragment target = this.target;
    // Guards against a second unbind on the same binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding drops its reference to the fragment before clearing the fields, so nothing here
    // keeps the fragment reachable afterwards.
    this.target = null;

    // Nulling each view field releases the old views, so the fragment does not hold a stale
    // hierarchy after its view is destroyed.
    target.chartshow_wb = null;
    target.layout_first = null;
    target.layout_second = null;
    target.hscroll_first = null;
    target.hscroll_secnd = null;
    target.btn_day = null;
    target.btn_week = null;
    target.btn_month = null;
    target.btn_year = null;
    target.cb_left = null;
    target.cb_right = null;
    target.scrollview = null;
    target.single_tv_all = null;
    target.electricity_prompt_A = null;
    target.electricity_prompt_B = null;
    target.electricity_prompt_C = null;
    target.electricity_prompt_us = null;
    target.tv_startime = null;
    target.tv_endtime = null;
    target.tv_bidirectional = null;
    target.tv_showtv = null;
  }
}
