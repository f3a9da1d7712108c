/*
 * Looks up fifteen views (five RelativeLayouts, five ImageViews and five TextViews) by id and
 * stores them in package-visible SetTaskActivity fields, then nulls those same fields on unbind.
 * Construction does all the lookups at once, so the activity's layout must already be inflated. A
 * binding instance may be unbound only once.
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

public class SetTaskActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity only between construction and unbind; a null here is how unbind tells that
   * the bindings were already cleared.
   */
  private SetTaskActivity target;

  @UiThread
  public SetTaskActivity_ViewBinding(SetTaskActivity target) {
    // Searches from the window's decor view, so this constructor must run after the activity has
    // set its content view, or every lookup below fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SetTaskActivity_ViewBinding(SetTaskActivity target, View source) {
    this.target = target;

    // Each ButterKnife lookup fails with an exception naming the quoted field if the id is missing
    // or the view has another type, so a layout change breaks the binding here rather than later.
    target.single_layout_time = Utils.findRequiredViewAsType(source, R.id.single_layout_time, "field 'single_layout_time'", RelativeLayout.class);
    target.single_layout_delay = Utils.findRequiredViewAsType(source, R.id.single_layout_delay, "field 'single_layout_delay'", RelativeLayout.class);
    target.single_layout_circulation = Utils.findRequiredViewAsType(source, R.id.single_layout_circulation, "field 'single_layout_circulation'", RelativeLayout.class);
    target.single_layout_p = Utils.findRequiredViewAsType(source, R.id.single_layout_p, "field 'single_layout_p'", RelativeLayout.class);
    target.single_layout_e = Utils.findRequiredViewAsType(source, R.id.single_layout_e, "field 'single_layout_e'", RelativeLayout.class);
    target.single_iv_time = Utils.findRequiredViewAsType(source, R.id.single_iv_time, "field 'single_iv_time'", ImageView.class);
    target.single_iv_delay = Utils.findRequiredViewAsType(source, R.id.single_iv_delay, "field 'single_iv_delay'", ImageView.class);
    target.single_iv_circulation = Utils.findRequiredViewAsType(source, R.id.single_iv_circulation, "field 'single_iv_circulation'", ImageView.class);
    target.single_iv_p = Utils.findRequiredViewAsType(source, R.id.single_iv_p, "field 'single_iv_p'", ImageView.class);
    target.single_iv_e = Utils.findRequiredViewAsType(source, R.id.single_iv_e, "field 'single_iv_e'", ImageView.class);
    target.single_tv_time = Utils.findRequiredViewAsType(source, R.id.single_tv_time, "field 'single_tv_time'", TextView.class);
    target.single_tv_delay = Utils.findRequiredViewAsType(source, R.id.single_tv_delay, "field 'single_tv_delay'", TextView.class);
    target.single_tv_circulation = Utils.findRequiredViewAsType(source, R.id.single_tv_circulation, "field 'single_tv_circulation'", TextView.class);
    target.single_tv_p = Utils.findRequiredViewAsType(source, R.id.single_tv_p, "field 'single_tv_p'", TextView.class);
    target.single_tv_e = Utils.findRequiredViewAsType(source, R.id.single_tv_e, "field 'single_tv_e'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SetTaskActivity target = this.target;
    // A second unbind is treated as a programming error rather than silently ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so even a later failure cannot make a repeat unbind look valid.
    this.target = null;

    // Dropping each view reference keeps the destroyed view tree from staying reachable through
    // the activity.
    target.single_layout_time = null;
    target.single_layout_delay = null;
    target.single_layout_circulation = null;
    target.single_layout_p = null;
    target.single_layout_e = null;
    target.single_iv_time = null;
    target.single_iv_delay = null;
    target.single_iv_circulation = null;
    target.single_iv_p = null;
    target.single_iv_e = null;
    target.single_tv_time = null;
    target.single_tv_delay = null;
    target.single_tv_circulation = null;
    target.single_tv_p = null;
    target.single_tv_e = null;
  }
}
