/*
 * Binds the three views of SetVariableActivity by id from a root view and clears them again on
 * unbind. The one-argument constructor uses the activity's decor view as that root.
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

public class SetVariableActivity_ViewBinding implements Unbinder {
  private SetVariableActivity target;

  @UiThread
  public SetVariableActivity_ViewBinding(SetVariableActivity target) {
    // Delegates to the two-argument constructor, using the window's decor view as the root to
    // search for the ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SetVariableActivity_ViewBinding(SetVariableActivity target, View source) {
    this.target = target;

    // Butter Knife's findRequiredViewAsType throws if the id is absent or the view has a different
    // type. The quoted field name appears in that error.
    target.layout_message = Utils.findRequiredViewAsType(source, R.id.variable_layout_message, "field 'layout_message'", RelativeLayout.class);
    target.tv_content = Utils.findRequiredViewAsType(source, R.id.variable_tv_content, "field 'tv_content'", TextView.class);
    target.tv_annotation = Utils.findRequiredViewAsType(source, R.id.variable_tv_annotation, "field 'tv_annotation'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SetVariableActivity target = this.target;
    // target is nulled on the first unbind, so a second call throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layout_message = null;
    target.tv_content = null;
    target.tv_annotation = null;
  }
}
