/*
 * Binds SetMultipleChoiceActivity's row container by id, failing if it is missing or not a
 * LinearLayout, and clears it again on unbind.
 */
package com.pelraren.aliyun.module.set;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelraren.aliyun.R;

public class SetMultipleChoiceActivity_ViewBinding implements Unbinder {
  private SetMultipleChoiceActivity target;

  @UiThread
  public SetMultipleChoiceActivity_ViewBinding(SetMultipleChoiceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SetMultipleChoiceActivity_ViewBinding(SetMultipleChoiceActivity target, View source) {
    this.target = target;

    target.repeat_lin = Utils.findRequiredViewAsType(source, R.id.repeat_lin, "field 'repeat_lin'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SetMultipleChoiceActivity target = this.target;
    // Calling unbind twice throws, because the first call clears the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.repeat_lin = null;
  }
}
