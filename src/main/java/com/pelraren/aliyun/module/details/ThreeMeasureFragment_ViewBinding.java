/*
 * Binds the fragment's @BindView fields to views in the inflated layout and clears them again. The
 * constructor looks up each id in source and stores the view in the matching field.
 * findRequiredViewAsType throws if a view is missing or of the wrong type, and the quoted field
 * name goes into that error. unbind() drops the stored target and nulls every field.
 */
package com.pelraren.aliyun.module.details;

import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelraren.aliyun.R;

public class ThreeMeasureFragment_ViewBinding implements Unbinder {
  /**
   * Null once unbind() has run; this is how a second unbind is detected.
   */
  private ThreeMeasureFragment target;

  @UiThread
  public ThreeMeasureFragment_ViewBinding(ThreeMeasureFragment target, View source) {
    this.target = target;

    target.tv_time = Utils.findRequiredViewAsType(source, R.id.measure_three_tv_time, "field 'tv_time'", TextView.class);
    target.tv_A_U = Utils.findRequiredViewAsType(source, R.id.measure_three_tv_A_U, "field 'tv_A_U'", TextView.class);
    target.tv_B_U = Utils.findRequiredViewAsType(source, R.id.measure_three_tv_B_U, "field 'tv_B_U'", TextView.class);
    target.tv_C_U = Utils.findRequiredViewAsType(source, R.id.measure_three_tv_C_U, "field 'tv_C_U'", TextView.class);
    target.tv_A_I = Utils.findRequiredViewAsType(source, R.id.measure_three_tv_A_I, "field 'tv_A_I'", TextView.class);
    target.tv_B_I = Utils.findRequiredViewAsType(source, R.id.measure_three_tv_B_I, "field 'tv_B_I'", TextView.class);
    target.tv_C_I = Utils.findRequiredViewAsType(source, R.id.measure_three_tv_C_I, "field 'tv_C_I'", TextView.class);
    target.tv_A_P = Utils.findRequiredViewAsType(source, R.id.measure_three_tv_A_P, "field 'tv_A_P'", TextView.class);
    target.tv_B_P = Utils.findRequiredViewAsType(source, R.id.measure_three_tv_B_P, "field 'tv_B_P'", TextView.class);
    target.tv_C_P = Utils.findRequiredViewAsType(source, R.id.measure_three_tv_C_P, "field 'tv_C_P'", TextView.class);
    target.tv_rt_show = Utils.findRequiredViewAsType(source, R.id.single_tv_rt_show, "field 'tv_rt_show'", TextView.class);
    target.ll_rt_show = Utils.findRequiredViewAsType(source, R.id.single_ll_rt_show, "field 'll_rt_show'", RelativeLayout.class);
    target.chartshow_wb = Utils.findRequiredViewAsType(source, R.id.webview_chart, "field 'chartshow_wb'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ThreeMeasureFragment target = this.target;
    // A second unbind() throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the fragment's references to the released view tree, including the
    // WebView.
    target.tv_time = null;
    target.tv_A_U = null;
    target.tv_B_U = null;
    target.tv_C_U = null;
    target.tv_A_I = null;
    target.tv_B_I = null;
    target.tv_C_I = null;
    target.tv_A_P = null;
    target.tv_B_P = null;
    target.tv_C_P = null;
    target.tv_rt_show = null;
    target.ll_rt_show = null;
    target.chartshow_wb = null;
  }
}
