/*
 * Binds the ten widgets of AirlinkReadyActivity's layout into its fields and clears them again. A
 * constructor looks up each id under a root view and casts it to the field's type. unbind then
 * nulls the same fields and the stored target, so it may run only once per binding, and the
 * activity must not touch these widgets afterwards.
 */
package com.pelraren.aliyun.module.config;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelraren.aliyun.R;

public class AirlinkReadyActivity_ViewBinding implements Unbinder {
  private AirlinkReadyActivity target;

  @UiThread
  public AirlinkReadyActivity_ViewBinding(AirlinkReadyActivity target) {
    // Searches the whole window's decor view, so the activity's content view must already be set
    // or every lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AirlinkReadyActivity_ViewBinding(AirlinkReadyActivity target, View source) {
    this.target = target;

    // Each lookup throws, naming the quoted field, if the id is absent under source or the view is
    // not of the given class, so the layout and the fields must stay in step.
    target.btn_airlink = Utils.findRequiredViewAsType(source, R.id.airlink_ready_btn_airlink, "field 'btn_airlink'", Button.class);
    target.btn_hands = Utils.findRequiredViewAsType(source, R.id.airlink_ready_btn_hands, "field 'btn_hands'", Button.class);
    target.btn_bluetooth = Utils.findRequiredViewAsType(source, R.id.airlink_ready_btn_bluetooth, "field 'btn_bluetooth'", Button.class);
    target.cb_select_left = Utils.findRequiredViewAsType(source, R.id.airlink_ready_cb_select_left, "field 'cb_select_left'", ImageView.class);
    target.cb_select_right = Utils.findRequiredViewAsType(source, R.id.airlink_ready_cb_select_right, "field 'cb_select_right'", ImageView.class);
    target.tv_prompt = Utils.findRequiredViewAsType(source, R.id.airlink_ready_tv_prompt, "field 'tv_prompt'", TextView.class);
    target.tv_select_left = Utils.findRequiredViewAsType(source, R.id.airlink_ready_tv_select_left, "field 'tv_select_left'", TextView.class);
    target.tv_select_right = Utils.findRequiredViewAsType(source, R.id.airlink_ready_tv_select_right, "field 'tv_select_right'", TextView.class);
    target.rl_select_left = Utils.findRequiredViewAsType(source, R.id.airlink_ready_rl_select_left, "field 'rl_select_left'", RelativeLayout.class);
    target.rl_select_right = Utils.findRequiredViewAsType(source, R.id.airlink_ready_rl_select_right, "field 'rl_select_right'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AirlinkReadyActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any later unbind fail at the check above.
    this.target = null;

    target.btn_airlink = null;
    target.btn_hands = null;
    target.btn_bluetooth = null;
    target.cb_select_left = null;
    target.cb_select_right = null;
    target.tv_prompt = null;
    target.tv_select_left = null;
    target.tv_select_right = null;
    target.rl_select_left = null;
    target.rl_select_right = null;
  }
}
