/*
 * Binds ChoseActivity's scan area and product container into its fields. unbind nulls both and the
 * stored target, and a second call throws.
 */
package com.pelraren.aliyun.module.config;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelraren.aliyun.R;

public class ChoseActivity_ViewBinding implements Unbinder {
  private ChoseActivity target;

  @UiThread
  public ChoseActivity_ViewBinding(ChoseActivity target) {
    // Uses the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChoseActivity_ViewBinding(ChoseActivity target, View source) {
    this.target = target;

    // Throws, naming the quoted field, if the id is absent or the view is not a LinearLayout.
    target.scan_code = Utils.findRequiredViewAsType(source, R.id.chose_device_layout_scan_code, "field 'scan_code'", LinearLayout.class);
    target.chose_productkey_lin = Utils.findRequiredViewAsType(source, R.id.chose_productkey_lin, "field 'chose_productkey_lin'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChoseActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scan_code = null;
    target.chose_productkey_lin = null;
  }
}
