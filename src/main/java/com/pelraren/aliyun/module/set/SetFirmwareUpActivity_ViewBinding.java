/*
 * Looks up the activity's progress bar, message text and button by id under a root view and
 * assigns them to its fields. findRequiredViewAsType fails at bind time if a view is missing or of
 * another type. unbind nulls those fields and may run only once per binding.
 */
package com.pelraren.aliyun.module.set;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.fenvator.rui.apputil.view.progressbar.RoundProgressBar;

import com.pelraren.aliyun.R;

public class SetFirmwareUpActivity_ViewBinding implements Unbinder {
  private SetFirmwareUpActivity target;

  @UiThread
  public SetFirmwareUpActivity_ViewBinding(SetFirmwareUpActivity target) {
    // With no root given, the window's decor view is searched, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SetFirmwareUpActivity_ViewBinding(SetFirmwareUpActivity target, View source) {
    this.target = target;

    target.progressBar = Utils.findRequiredViewAsType(source, R.id.firmware_round_bar, "field 'progressBar'", RoundProgressBar.class);
    target.tv_message = Utils.findRequiredViewAsType(source, R.id.firmware_tv_message, "field 'tv_message'", TextView.class);
    target.btn = Utils.findRequiredViewAsType(source, R.id.firmware_btn, "field 'btn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SetFirmwareUpActivity target = this.target;
    // target is cleared below, so a second unbind call throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBar = null;
    target.tv_message = null;
    target.btn = null;
  }
}
