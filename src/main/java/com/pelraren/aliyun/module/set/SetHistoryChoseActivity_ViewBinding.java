/*
 * ButterKnife binding for SetHistoryChoseActivity: the constructor looks up the four buttons by id
 * and assigns them to the activity's fields, and unbind() clears them again.
 */
package com.pelraren.aliyun.module.set;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelraren.aliyun.R;

public class SetHistoryChoseActivity_ViewBinding implements Unbinder {

  private SetHistoryChoseActivity target;

  @UiThread
  public SetHistoryChoseActivity_ViewBinding(SetHistoryChoseActivity target) {
    // Uses the window's decor view as the root, so the lookups search the whole content of the
    // activity.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SetHistoryChoseActivity_ViewBinding(SetHistoryChoseActivity target, View source) {
    this.target = target;

    // Throws if the id is missing or is not a Button, with the quoted field name used in the error
    // message.
    target.tv_type_show = Utils.findRequiredViewAsType(source, R.id.tv_type_show, "field 'tv_type_show'", Button.class);
    target.tv_time_show = Utils.findRequiredViewAsType(source, R.id.tv_time_show, "field 'tv_time_show'", Button.class);
    target.tv_true_show = Utils.findRequiredViewAsType(source, R.id.tv_true_show, "field 'tv_true_show'", Button.class);
    target.tv_export_show = Utils.findRequiredViewAsType(source, R.id.tv_export_show, "field 'tv_export_show'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SetHistoryChoseActivity target = this.target;
    // A second unbind() call throws because target was cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    this.target = null;

    target.tv_type_show = null;
    target.tv_time_show = null;
    target.tv_true_show = null;
    target.tv_export_show = null;
  }
}
