/*
 * Binds and releases, through ButterKnife, the two views SetHistoryDataActivity uses. Construction
 * looks up the button and the chart WebView by id, failing if either is missing or of the wrong
 * type, and unbind clears both fields.
 */
package com.pelraren.aliyun.module.set;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelraren.aliyun.R;

public class SetHistoryDataActivity_ViewBinding implements Unbinder {
  private SetHistoryDataActivity target;

  @UiThread
  public SetHistoryDataActivity_ViewBinding(SetHistoryDataActivity target) {
    // Without an explicit root view, the lookup searches the whole window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SetHistoryDataActivity_ViewBinding(SetHistoryDataActivity target, View source) {
    this.target = target;

    target.tv_type_show = Utils.findRequiredViewAsType(source, R.id.tv_type_show, "field 'tv_type_show'", Button.class);
    target.chartshow_wb = Utils.findRequiredViewAsType(source, R.id.webview_chart, "field 'chartshow_wb'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SetHistoryDataActivity target = this.target;
    // A second unbind call throws, because the first call clears the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_type_show = null;
    target.chartshow_wb = null;
  }
}
