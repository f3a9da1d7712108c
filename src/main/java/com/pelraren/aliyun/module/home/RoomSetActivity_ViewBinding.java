/*
 * Binds RoomSetActivity's view_inroom and tv_name fields to views found by id, and clears both
 * fields again on unbind.
 */
package com.pelraren.aliyun.module.home;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelraren.aliyun.R;

public class RoomSetActivity_ViewBinding implements Unbinder {
  private RoomSetActivity target;

  @UiThread
  public RoomSetActivity_ViewBinding(RoomSetActivity target) {
    // With no explicit root given, the window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RoomSetActivity_ViewBinding(RoomSetActivity target, View source) {
    this.target = target;

    // Throws if either view is missing from the layout or has the wrong type.
    target.view_inroom = Utils.findRequiredViewAsType(source, R.id.room_view_inroom, "field 'view_inroom'", LinearLayout.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.room_tv_name, "field 'tv_name'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RoomSetActivity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.view_inroom = null;
    target.tv_name = null;
  }
}
