/*
 * Binds SetTotalEActivity's two date rows and two text views by id from the window's view tree,
 * and nulls them on unbind, which may happen only once.
 */
package com.pelraren.aliyun.module.set;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelraren.aliyun.R;

public class SetTotalEActivity_ViewBinding implements Unbinder {
  /**
   * A non-null value means the bindings are still live; unbind clears it.
   */
  private SetTotalEActivity target;

  @UiThread
  public SetTotalEActivity_ViewBinding(SetTotalEActivity target) {
    // Uses the decor view as the search root, so the content view must be set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SetTotalEActivity_ViewBinding(SetTotalEActivity target, View source) {
    this.target = target;

    // A missing id or a wrong view type fails at once, with the quoted field name in the message.
    target.layout_start = Utils.findRequiredViewAsType(source, R.id.total_layout_start, "field 'layout_start'", RelativeLayout.class);
    target.layout_end = Utils.findRequiredViewAsType(source, R.id.total_layout_end, "field 'layout_end'", RelativeLayout.class);
    target.tv_start = Utils.findRequiredViewAsType(source, R.id.total_tv_start, "field 'tv_start'", TextView.class);
    target.tv_end = Utils.findRequiredViewAsType(source, R.id.total_tv_end, "field 'tv_end'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SetTotalEActivity target = this.target;
    // Unbinding twice throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the view tree be freed while the activity object still exists.
    target.layout_start = null;
    target.layout_end = null;
    target.tv_start = null;
    target.tv_end = null;
  }
}
