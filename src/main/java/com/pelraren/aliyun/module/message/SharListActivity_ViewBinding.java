/*
 * Connects SharListActivity's two bound view fields to views in its layout and later clears them.
 * The one-argument constructor searches the window's decor view, and findRequiredViewAsType fails
 * if an ID is missing or the view has another type. unbind works once: it drops the target and
 * nulls both fields, and a second call throws IllegalStateException.
 */
package com.pelraren.aliyun.module.message;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelraren.aliyun.R;

public class SharListActivity_ViewBinding implements Unbinder {
  private SharListActivity target;

  @UiThread
  public SharListActivity_ViewBinding(SharListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SharListActivity_ViewBinding(SharListActivity target, View source) {
    this.target = target;

    target.share_tv_title = Utils.findRequiredViewAsType(source, R.id.share_tv_title, "field 'share_tv_title'", TextView.class);
    target.share_layout_centre = Utils.findRequiredViewAsType(source, R.id.share_layout_centre, "field 'share_layout_centre'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SharListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.share_tv_title = null;
    target.share_layout_centre = null;
  }
}
