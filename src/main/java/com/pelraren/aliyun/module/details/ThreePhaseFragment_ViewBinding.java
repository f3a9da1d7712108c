/*
 * Connects ThreePhaseFragment's layout_content and btn_switch to views in the given source view,
 * and clears both fields again on unbind.
 */
package com.pelraren.aliyun.module.details;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelraren.aliyun.R;

public class ThreePhaseFragment_ViewBinding implements Unbinder {
  private ThreePhaseFragment target;

  @UiThread
  public ThreePhaseFragment_ViewBinding(ThreePhaseFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is absent or the view has another type.
    target.layout_content = Utils.findRequiredViewAsType(source, R.id.three_phase_layout_content, "field 'layout_content'", LinearLayout.class);
    target.btn_switch = Utils.findRequiredViewAsType(source, R.id.three_btn_switch, "field 'btn_switch'", ImageButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ThreePhaseFragment target = this.target;
    // A second unbind throws rather than passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layout_content = null;
    target.btn_switch = null;
  }
}
