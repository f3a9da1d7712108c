/*
 * Binds six RelativeLayout fields of SetExportBidirectionalActivity to views found by id under a
 * root view, and clears them again in unbind. The binder keeps the activity in target between the
 * two, so unbind can run only once; a second call finds target null and throws.
 */
package com.pelraren.aliyun.module.set;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelraren.aliyun.R;

public class SetExportBidirectionalActivity_ViewBinding implements Unbinder {
  private SetExportBidirectionalActivity target;

  @UiThread
  public SetExportBidirectionalActivity_ViewBinding(SetExportBidirectionalActivity target) {
    // With no root given, the activity's window decor view is searched, so the content view must
    // already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SetExportBidirectionalActivity_ViewBinding(SetExportBidirectionalActivity target,
      View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of another class fails here instead of
    // leaving the field null.
    target.layout_measure = Utils.findRequiredViewAsType(source, R.id.set_layout_measure, "field 'layout_measure'", RelativeLayout.class);
    target.layout_electricity = Utils.findRequiredViewAsType(source, R.id.set_layout_electricity, "field 'layout_electricity'", RelativeLayout.class);
    target.bidirectional_electricity = Utils.findRequiredViewAsType(source, R.id.set_bidirectional_electricity, "field 'bidirectional_electricity'", RelativeLayout.class);
    target.layout_electricity_all = Utils.findRequiredViewAsType(source, R.id.set_layout_electricity_all, "field 'layout_electricity_all'", RelativeLayout.class);
    target.bidirectional_electricity_all = Utils.findRequiredViewAsType(source, R.id.set_bidirectional_electricity_all, "field 'bidirectional_electricity_all'", RelativeLayout.class);
    target.layout_history = Utils.findRequiredViewAsType(source, R.id.set_layout_history, "field 'layout_history'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SetExportBidirectionalActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so any later unbind call hits the check above.
    this.target = null;

    target.layout_measure = null;
    target.layout_electricity = null;
    target.bidirectional_electricity = null;
    target.layout_electricity_all = null;
    target.bidirectional_electricity_all = null;
    target.layout_history = null;
  }
}
