/*
 * Butter Knife binding for BidirectionalElectricityFragment. The constructor finds sixteen views
 * under source by resource id and writes each one, checked against its expected class, directly
 * into a field of the fragment; unbind sets those fields back to null. Because the fields are
 * written from here, they cannot be private. Binding and unbinding pair one to one, and unbind
 * throws if it is called again.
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

public class BidirectionalElectricityFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment between binding and unbind; it becomes null afterwards, and that null is
   * what marks the bindings as cleared.
   */
  private BidirectionalElectricityFragment target;

  @UiThread
  public BidirectionalElectricityFragment_ViewBinding(BidirectionalElectricityFragment target,
      View source) {
    this.target = target;

    // Each lookup throws with the quoted field name if the id is missing from source or the view
    // found is not of the given class, so the layout must contain every id below.
    target.chartshow_wb = Utils.findRequiredViewAsType(source, R.id.electricity_chart, "field 'chartshow_wb'", WebView.class);
    target.layout_first = Utils.findRequiredViewAsType(source, R.id.electricity_layout_first, "field 'layout_first'", LinearLayout.class);
    target.layout_second = Utils.findRequiredViewAsType(source, R.id.electricity_layout_second, "field 'layout_second'", LinearLayout.class);
    target.hscroll_first = Utils.findRequiredViewAsType(source, R.id.electricity_hscroll_first, "field 'hscroll_first'", HorizontalScrollView.class);
    target.hscroll_secnd = Utils.findRequiredViewAsType(source, R.id.electricity_hscroll_secnd, "field 'hscroll_secnd'", HorizontalScrollView.class);
    target.btn_day = Utils.findRequiredViewAsType(source, R.id.electricity_btn_day, "field 'btn_day'", ImageButton.class);
    target.btn_week = Utils.findRequiredViewAsType(source, R.id.electricity_btn_week, "field 'btn_week'", ImageButton.class);
    target.btn_month = Utils.findRequiredViewAsType(source, R.id.electricity_btn_month, "field 'btn_month'", ImageButton.class);
    target.btn_year = Utils.findRequiredViewAsType(source, R.id.electricity_btn_year, "field 'btn_year'", ImageButton.class);
    // The view with this id must be an ImageButton, or a subclass of it, for the type check to
    // pass.
    target.cb_chose = Utils.findRequiredViewAsType(source, R.id.electricity_cb_chose, "field 'cb_chose'", ImageButton.class);
    target.scrollview = Utils.findRequiredViewAsType(source, R.id.electricity_scrollview, "field 'scrollview'", NestedScrollView.class);
    target.single_tv_all = Utils.findRequiredViewAsType(source, R.id.electricity_single_tv_all, "field 'single_tv_all'", TextView.class);
    // tv_bidirectional, tv_startime and tv_endtime are bound as Button, so a plain TextView at
    // these ids fails the check.
    target.tv_bidirectional = Utils.findRequiredViewAsType(source, R.id.electricity_tv_bidirectional, "field 'tv_bidirectional'", Button.class);
    target.tv_startime = Utils.findRequiredViewAsType(source, R.id.electricity_tv_startime, "field 'tv_startime'", Button.class);
    target.tv_endtime = Utils.findRequiredViewAsType(source, R.id.electricity_tv_endtime, "field 'tv_endtime'", Button.class);
    target.tv_showtv = Utils.findRequiredViewAsType(source, R.id.electricity_tv_showtv, "field 'tv_showtv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BidirectionalElectricityFragment target = this.target;
    // A second unbind fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the view fields drops the fragment's references to the old views, so they are not
    // kept after the view hierarchy is gone.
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
    target.tv_bidirectional = null;
    target.tv_startime = null;
    target.tv_endtime = null;
    target.tv_showtv = null;
  }
}
