/*
 * Connects SingeElectricityFragment's fifteen view fields to the views under a root view, and
 * releases them. The constructor resolves each id with Utils.findRequiredViewAsType, which throws
 * when a view is missing or is not the expected class. The layout must therefore give every id a
 * matching type: the day, week, month, year and chose controls are ImageButtons, the two time
 * fields are Buttons, the chart is a WebView and the scroll container is a NestedScrollView.
 * unbind works once, and a second call throws IllegalStateException.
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

public class SingeElectricityFragment_ViewBinding implements Unbinder {
  private SingeElectricityFragment target;

  /**
   * Must be called on the UI thread. It writes directly into the fragment's fields, so their names
   * here must match the fragment's declarations exactly.
   */
  @UiThread
  public SingeElectricityFragment_ViewBinding(SingeElectricityFragment target, View source) {
    this.target = target;

    // The quoted strings are used only to label the field in the exception message when a lookup
    // fails.
    target.chartshow_wb = Utils.findRequiredViewAsType(source, R.id.electricity_chart, "field 'chartshow_wb'", WebView.class);
    target.layout_first = Utils.findRequiredViewAsType(source, R.id.electricity_layout_first, "field 'layout_first'", LinearLayout.class);
    target.layout_second = Utils.findRequiredViewAsType(source, R.id.electricity_layout_second, "field 'layout_second'", LinearLayout.class);
    target.hscroll_first = Utils.findRequiredViewAsType(source, R.id.electricity_hscroll_first, "field 'hscroll_first'", HorizontalScrollView.class);
    target.hscroll_secnd = Utils.findRequiredViewAsType(source, R.id.electricity_hscroll_secnd, "field 'hscroll_secnd'", HorizontalScrollView.class);
    target.btn_day = Utils.findRequiredViewAsType(source, R.id.electricity_btn_day, "field 'btn_day'", ImageButton.class);
    target.btn_week = Utils.findRequiredViewAsType(source, R.id.electricity_btn_week, "field 'btn_week'", ImageButton.class);
    target.btn_month = Utils.findRequiredViewAsType(source, R.id.electricity_btn_month, "field 'btn_month'", ImageButton.class);
    target.btn_year = Utils.findRequiredViewAsType(source, R.id.electricity_btn_year, "field 'btn_year'", ImageButton.class);
    target.cb_chose = Utils.findRequiredViewAsType(source, R.id.electricity_cb_chose, "field 'cb_chose'", ImageButton.class);
    target.scrollview = Utils.findRequiredViewAsType(source, R.id.electricity_scrollview, "field 'scrollview'", NestedScrollView.class);
    target.single_tv_all = Utils.findRequiredViewAsType(source, R.id.electricity_single_tv_all, "field 'single_tv_all'", TextView.class);
    // Although named like text fields, the start and end time views are bound as Button, so the
    // fragment's field types must be Button or a supertype of it.
    target.tv_startime = Utils.findRequiredViewAsType(source, R.id.electricity_tv_startime, "field 'tv_startime'", Button.class);
    target.tv_endtime = Utils.findRequiredViewAsType(source, R.id.electricity_tv_endtime, "field 'tv_endtime'", Button.class);
    target.tv_showtv = Utils.findRequiredViewAsType(source, R.id.electricity_tv_showtv, "field 'tv_showtv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SingeElectricityFragment target = this.target;
    // Because target is cleared on the first call, this check makes any later unbind throw instead
    // of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the fragment's references to this layout's views, so code using
    // them afterwards must check for null first.
    target.chartshow_wb = null;
    target.layout_first = null;
    target.layout_second = null;
    target.hscroll_first = null;
    target.hscroll_secnd = null;
    target.btn_day = null;
    target.btn_week = null;
    target.btn_month = null;
    target.btn_year = null;
    target.cb_chose = null;
    target.scrollview = null;
    target.single_tv_all = null;
    target.tv_startime = null;
    target.tv_endtime = null;
    target.tv_showtv = null;
  }
}
