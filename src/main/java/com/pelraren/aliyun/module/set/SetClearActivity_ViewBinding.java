/*
 * Looks up SetClearActivity's nine view fields by id and assigns them, then clears them again on
 * unbind. The one-argument constructor searches the activity window's decor view. Each lookup goes
 * through Utils.findRequiredViewAsType, which fails, naming the field, when a view is missing or
 * has the wrong type. unbind may run only once per binding.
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

public class SetClearActivity_ViewBinding implements Unbinder {
  private SetClearActivity target;

  @UiThread
  public SetClearActivity_ViewBinding(SetClearActivity target) {
    // The decor view is the window's root, so every id in the activity's content layout can be
    // found from it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SetClearActivity_ViewBinding(SetClearActivity target, View source) {
    this.target = target;

    target.rl_01 = Utils.findRequiredViewAsType(source, R.id.set_clear_rl_01, "field 'rl_01'", RelativeLayout.class);
    target.rl_02 = Utils.findRequiredViewAsType(source, R.id.set_clear_rl_02, "field 'rl_02'", RelativeLayout.class);
    target.rl_03 = Utils.findRequiredViewAsType(source, R.id.set_clear_rl_03, "field 'rl_03'", RelativeLayout.class);
    target.cb_01 = Utils.findRequiredViewAsType(source, R.id.set_clear_cb_01, "field 'cb_01'", ImageView.class);
    target.cb_02 = Utils.findRequiredViewAsType(source, R.id.set_clear_cb_02, "field 'cb_02'", ImageView.class);
    target.cb_03 = Utils.findRequiredViewAsType(source, R.id.set_clear_cb_03, "field 'cb_03'", ImageView.class);
    target.tv_message = Utils.findRequiredViewAsType(source, R.id.set_clear_tv_message, "field 'tv_message'", TextView.class);
    target.tv_switch = Utils.findRequiredViewAsType(source, R.id.set_clear_tv_switch, "field 'tv_switch'", TextView.class);
    target.tv_advice = Utils.findRequiredViewAsType(source, R.id.set_clear_tv_advice, "field 'tv_advice'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SetClearActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so any later unbind call hits the check above and
    // throws.
    this.target = null;

    // Nulling each field drops the activity's references to its views after unbinding.
    target.rl_01 = null;
    target.rl_02 = null;
    target.rl_03 = null;
    target.cb_01 = null;
    target.cb_02 = null;
    target.cb_03 = null;
    target.tv_message = null;
    target.tv_switch = null;
    target.tv_advice = null;
  }
}
