/*
 * Looks up SetTrafficActivity's nine text views, its percentage label and its RoundProgressBar by
 * id, and stores them in the activity's fields. It nulls all eleven fields again on unbind, which
 * is allowed once per instance.
 */
package com.pelraren.aliyun.module.set;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.fenvator.rui.apputil.view.progressbar.RoundProgressBar;

import com.pelraren.aliyun.R;

public class SetTrafficActivity_ViewBinding implements Unbinder {
  /**
   * Live until unbind sets it to null, which later marks the bindings as cleared.
   */
  private SetTrafficActivity target;

  @UiThread
  public SetTrafficActivity_ViewBinding(SetTrafficActivity target) {
    // Uses the window's decor view as the search root, so the activity's layout must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SetTrafficActivity_ViewBinding(SetTrafficActivity target, View source) {
    this.target = target;

    // Each required lookup throws, naming the quoted field, when the id is absent or the view is
    // another type.
    target.tv_msisdn = Utils.findRequiredViewAsType(source, R.id.set_traffic_tv_msisdn, "field 'tv_msisdn'", TextView.class);
    target.tv_iccid = Utils.findRequiredViewAsType(source, R.id.set_traffic_tv_iccid, "field 'tv_iccid'", TextView.class);
    target.tv_networkType = Utils.findRequiredViewAsType(source, R.id.set_traffic_tv_networkType, "field 'tv_networkType'", TextView.class);
    target.tv_setMeal = Utils.findRequiredViewAsType(source, R.id.set_traffic_tv_setMeal, "field 'tv_setMeal'", TextView.class);
    target.tv_setmealmonths = Utils.findRequiredViewAsType(source, R.id.set_traffic_tv_setmealmonths, "field 'tv_setmealmonths'", TextView.class);
    target.tv_activateTime = Utils.findRequiredViewAsType(source, R.id.set_traffic_tv_activateTime, "field 'tv_activateTime'", TextView.class);
    target.tv_expiryDate = Utils.findRequiredViewAsType(source, R.id.set_traffic_tv_expiryDate, "field 'tv_expiryDate'", TextView.class);
    target.tv_flow = Utils.findRequiredViewAsType(source, R.id.set_traffic_tv_flow, "field 'tv_flow'", TextView.class);
    target.tv_residueFlow = Utils.findRequiredViewAsType(source, R.id.set_traffic_tv_residueFlow, "field 'tv_residueFlow'", TextView.class);
    // The percentage label is bound from an id that does not follow the set_traffic_tv_ pattern
    // used by its neighbours, so renaming either the id or the field means changing this line.
    target.tv_progressBar = Utils.findRequiredViewAsType(source, R.id.set_traffic_message_value5, "field 'tv_progressBar'", TextView.class);
    // The progress bar has to be the library's RoundProgressBar class, since showJson calls its
    // setProgress with a double.
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.airlink_config_rpb, "field 'progressBar'", RoundProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SetTrafficActivity target = this.target;
    // A second unbind on the same instance throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the views, so the binding releases the activity itself.
    this.target = null;

    // Every bound field is nulled so that no view outlives the screen through these references.
    target.tv_msisdn = null;
    target.tv_iccid = null;
    target.tv_networkType = null;
    target.tv_setMeal = null;
    target.tv_setmealmonths = null;
    target.tv_activateTime = null;
    target.tv_expiryDate = null;
    target.tv_flow = null;
    target.tv_residueFlow = null;
    target.tv_progressBar = null;
    target.progressBar = null;
  }
}
