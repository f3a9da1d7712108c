/*
 * Looks up the state image, the value input and the minute and second pickers in a LimitActivity's
 * layout by id and assigns each to the activity's field. Binding happens in a constructor, and
 * unbind clears the same fields again.
 */
package com.pelraren.aliyun.module.details;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.NumberPicker;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelraren.aliyun.R;

public class LimitActivity_ViewBinding implements Unbinder {
  private LimitActivity target;

  @UiThread
  public LimitActivity_ViewBinding(LimitActivity target) {
    // When no root is given, the window's decor view is searched, so the activity's content view
    // must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LimitActivity_ViewBinding(LimitActivity target, View source) {
    this.target = target;

    target.limit_iv_state = Utils.findRequiredViewAsType(source, R.id.limit_iv_state, "field 'limit_iv_state'", ImageView.class);
    target.limit_et_value = Utils.findRequiredViewAsType(source, R.id.limit_et_value, "field 'limit_et_value'", EditText.class);
    target.limit_np_min = Utils.findRequiredViewAsType(source, R.id.limit_np_min, "field 'limit_np_min'", NumberPicker.class);
    target.limit_np_sec = Utils.findRequiredViewAsType(source, R.id.limit_np_sec, "field 'limit_np_sec'", NumberPicker.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LimitActivity target = this.target;
    // Clearing target first makes a second unbind throw rather than pass silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.limit_iv_state = null;
    target.limit_et_value = null;
    target.limit_np_min = null;
    target.limit_np_sec = null;
  }
}
