/*
 * Connects DetailsFragment's view fields to the views of an inflated layout and later clears them.
 * The constructor looks up each id in source and assigns it to the matching field. unbind drops
 * the fragment reference and nulls every field, so the two calls mark the start and end of the
 * period in which the fragment may touch its views.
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

import cn.fenvator.rui.apputil.view.swiperefresh.VerticalSwipeRefreshLayout;

import com.pelraren.aliyun.R;

public class DetailsFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which then serves as the already-unbound marker.
   */
  private DetailsFragment target;

  @UiThread
  public DetailsFragment_ViewBinding(DetailsFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from source or holds a view of another
    // type. The quoted field name appears in that error.
    target.cyht_swipe = Utils.findRequiredViewAsType(source, R.id.cyht_swipe, "field 'cyht_swipe'", VerticalSwipeRefreshLayout.class);
    target.single_tv_dy = Utils.findRequiredViewAsType(source, R.id.single_tv_dy, "field 'single_tv_dy'", TextView.class);
    target.single_tv_dl = Utils.findRequiredViewAsType(source, R.id.single_tv_dl, "field 'single_tv_dl'", TextView.class);
    target.single_tv_gl = Utils.findRequiredViewAsType(source, R.id.single_tv_gl, "field 'single_tv_gl'", TextView.class);
    target.single_tv_ys = Utils.findRequiredViewAsType(source, R.id.single_tv_ys, "field 'single_tv_ys'", TextView.class);
    target.single_tv_wg = Utils.findRequiredViewAsType(source, R.id.single_tv_wg, "field 'single_tv_wg'", TextView.class);
    target.single_tv_pl = Utils.findRequiredViewAsType(source, R.id.single_tv_pl, "field 'single_tv_pl'", TextView.class);
    target.single_tv_sz = Utils.findRequiredViewAsType(source, R.id.single_tv_sz, "field 'single_tv_sz'", TextView.class);
    target.single_tv_xh = Utils.findRequiredViewAsType(source, R.id.single_tv_xh, "field 'single_tv_xh'", TextView.class);
    target.single_tv_dj = Utils.findRequiredViewAsType(source, R.id.single_tv_dj, "field 'single_tv_dj'", TextView.class);
    target.single_tv_dliang = Utils.findRequiredViewAsType(source, R.id.single_tv_dliang, "field 'single_tv_dliang'", TextView.class);
    target.single_tv_df = Utils.findRequiredViewAsType(source, R.id.single_tv_df, "field 'single_tv_df'", TextView.class);
    target.single_layout_first = Utils.findRequiredViewAsType(source, R.id.single_layout_first, "field 'single_layout_first'", LinearLayout.class);
    target.single_layout_second = Utils.findRequiredViewAsType(source, R.id.single_layout_second, "field 'single_layout_second'", LinearLayout.class);
    target.single_layout_three = Utils.findRequiredViewAsType(source, R.id.single_layout_three, "field 'single_layout_three'", LinearLayout.class);
    target.single_layout_four = Utils.findRequiredViewAsType(source, R.id.single_layout_four, "field 'single_layout_four'", LinearLayout.class);
    target.single_rl_more = Utils.findRequiredViewAsType(source, R.id.single_rl_more, "field 'single_rl_more'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DetailsFragment target = this.target;
    // A second unbind fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared first, so even a later failure cannot let unbind run twice.
    this.target = null;

    // Nulling every field stops the fragment from holding views after unbind. This is why
    // DetailsFragment null-checks cyht_swipe before updating.
    target.cyht_swipe = null;
    target.single_tv_dy = null;
    target.single_tv_dl = null;
    target.single_tv_gl = null;
    target.single_tv_ys = null;
    target.single_tv_wg = null;
    target.single_tv_pl = null;
    target.single_tv_sz = null;
    target.single_tv_xh = null;
    target.single_tv_dj = null;
    target.single_tv_dliang = null;
    target.single_tv_df = null;
    target.single_layout_first = null;
    target.single_layout_second = null;
    target.single_layout_three = null;
    target.single_layout_four = null;
    target.single_rl_more = null;
  }
}
