/*
 * Binds GroupListActivity's room container view by id and releases that reference again on unbind.
 */
package com.pelraren.aliyun.module.home;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelraren.aliyun.R;

public class GroupListActivity_ViewBinding implements Unbinder {
  private GroupListActivity target;

  @UiThread
  public GroupListActivity_ViewBinding(GroupListActivity target) {
    // With no root given, the search starts from the window's decor view, so it covers the whole
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GroupListActivity_ViewBinding(GroupListActivity target, View source) {
    this.target = target;

    // Throws if group_ll_room is absent or is not a LinearLayout.
    target.ll_room = Utils.findRequiredViewAsType(source, R.id.group_ll_room, "field 'll_room'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupListActivity target = this.target;
    // target is set to null on the first call, so a second unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_room = null;
  }
}
