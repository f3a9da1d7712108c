/*
 * Binds the single list container of a StartDiscoveryActivity to its ll_start field and releases
 * it. The one-argument constructor searches the window's decor view for the id. unbind nulls both
 * the field and its own stored target, and throws if it is called a second time.
 */
package com.pelraren.aliyun.module.config;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelraren.aliyun.R;

public class StartDiscoveryActivity_ViewBinding implements Unbinder {
  private StartDiscoveryActivity target;

  @UiThread
  public StartDiscoveryActivity_ViewBinding(StartDiscoveryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StartDiscoveryActivity_ViewBinding(StartDiscoveryActivity target, View source) {
    this.target = target;

    target.ll_start = Utils.findRequiredViewAsType(source, R.id.ll_start, "field 'll_start'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StartDiscoveryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_start = null;
  }
}
