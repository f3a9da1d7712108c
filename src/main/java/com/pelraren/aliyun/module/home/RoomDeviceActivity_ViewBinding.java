/*
 * Binds RoomDeviceActivity's bottom_item_second image view by id and clears that reference on
 * unbind.
 */
package com.pelraren.aliyun.module.home;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelraren.aliyun.R;

public class RoomDeviceActivity_ViewBinding implements Unbinder {
  private RoomDeviceActivity target;

  @UiThread
  public RoomDeviceActivity_ViewBinding(RoomDeviceActivity target) {
    // With no root given, the search starts from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RoomDeviceActivity_ViewBinding(RoomDeviceActivity target, View source) {
    this.target = target;

    // Throws if bottom_item_second is missing or is not an ImageView.
    target.item_second = Utils.findRequiredViewAsType(source, R.id.bottom_item_second, "field 'item_second'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RoomDeviceActivity target = this.target;
    // A second unbind throws here, since the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.item_second = null;
  }
}
