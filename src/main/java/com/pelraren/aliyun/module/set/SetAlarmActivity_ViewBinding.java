/*
 * Connects SetAlarmActivity's alarm_lin field to its view in the layout, and sets the field back
 * to null when unbinding.
 */
package com.pelraren.aliyun.module.set;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelraren.aliyun.R;

public class SetAlarmActivity_ViewBinding implements Unbinder {
  private SetAlarmActivity target;

  @UiThread
  public SetAlarmActivity_ViewBinding(SetAlarmActivity target) {
    // With only the activity given, its window's decor view is the root searched for views.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SetAlarmActivity_ViewBinding(SetAlarmActivity target, View source) {
    this.target = target;

    // Throws if no view has this id or the view is not a LinearLayout.
    target.alarm_lin = Utils.findRequiredViewAsType(source, R.id.alarm_lin, "field 'alarm_lin'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SetAlarmActivity target = this.target;
    // A second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.alarm_lin = null;
  }
}
