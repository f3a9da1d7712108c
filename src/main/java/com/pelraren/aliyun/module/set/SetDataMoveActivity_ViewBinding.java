/*
 * Looks up SetDataMoveActivity's tv_move text view and xet_move edit field by id, from the
 * window's decor view by default, and assigns them to the activity. A missing or mistyped view
 * makes the lookup fail with the field's name. unbind nulls the target and both fields, and throws
 * IllegalStateException if called a second time.
 */
package com.pelraren.aliyun.module.set;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.fenvator.rui.apputil.view.edittext.XEditText;

import com.pelraren.aliyun.R;

public class SetDataMoveActivity_ViewBinding implements Unbinder {
  private SetDataMoveActivity target;

  @UiThread
  public SetDataMoveActivity_ViewBinding(SetDataMoveActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SetDataMoveActivity_ViewBinding(SetDataMoveActivity target, View source) {
    this.target = target;

    target.tv_move = Utils.findRequiredViewAsType(source, R.id.set_move_tv_move, "field 'tv_move'", TextView.class);
    target.xet_move = Utils.findRequiredViewAsType(source, R.id.set_move_xet_move, "field 'xet_move'", XEditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SetDataMoveActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first is what makes a repeated unbind detectable.
    this.target = null;

    target.tv_move = null;
    target.xet_move = null;
  }
}
