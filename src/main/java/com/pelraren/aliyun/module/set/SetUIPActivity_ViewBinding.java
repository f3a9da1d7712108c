/*
 * Binds SetUIPActivity's chart WebView by id from the window's view tree and nulls it on unbind.
 */
package com.pelraren.aliyun.module.set;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelraren.aliyun.R;

public class SetUIPActivity_ViewBinding implements Unbinder {
  private SetUIPActivity target;

  @UiThread
  public SetUIPActivity_ViewBinding(SetUIPActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SetUIPActivity_ViewBinding(SetUIPActivity target, View source) {
    this.target = target;

    // The lookup fails at once, naming chartshow_wb, if the id is missing or the view is not a
    // WebView.
    target.chartshow_wb = Utils.findRequiredViewAsType(source, R.id.webview_chart, "field 'chartshow_wb'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SetUIPActivity target = this.target;
    // A second unbind throws because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.chartshow_wb = null;
  }
}
