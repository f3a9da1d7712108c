/*
 * Butter Knife binding for SetShareActivity: it looks up the three annotated views by id and
 * stores them into the activity's fields, and unbind clears them again.
 */
package com.pelraren.aliyun.module.set;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.fenvator.rui.apputil.view.swiperefresh.VerticalSwipeRefreshLayout;

import com.pelraren.aliyun.R;

public class SetShareActivity_ViewBinding implements Unbinder {
  private SetShareActivity target;

  @UiThread
  public SetShareActivity_ViewBinding(SetShareActivity target) {
    // With no explicit root, views are searched under the window's decor view, so the activity's
    // content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SetShareActivity_ViewBinding(SetShareActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is absent or has another type; the quoted field name
    // is used in that error message.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.cyht_swipe, "field 'refreshLayout'", VerticalSwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.cyht_rv, "field 'recyclerView'", RecyclerView.class);
    target.set_share_tv_add = Utils.findRequiredViewAsType(source, R.id.set_share_tv_add, "field 'set_share_tv_add'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SetShareActivity target = this.target;
    // A second unbind throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.recyclerView = null;
    target.set_share_tv_add = null;
  }
}
