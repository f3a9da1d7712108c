/*
 * Connects the seven view fields of TimeEditActivity to their layout views by id and later
 * releases them. The one-argument constructor searches from the activity window's decor view.
 * findRequiredViewAsType fails with an error naming the field when a view is missing or has the
 * wrong type. unbind clears the target before every field, so a second call throws
 * IllegalStateException instead of running again.
 */
package com.pelraren.aliyun.module.task;

import android.view.View;
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelraren.aliyun.R;

public class TimeEditActivity_ViewBinding implements Unbinder {
  private TimeEditActivity target;

  @UiThread
  public TimeEditActivity_ViewBinding(TimeEditActivity target) {
    // Using the decor view as the root means any view in the activity's window can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TimeEditActivity_ViewBinding(TimeEditActivity target, View source) {
    this.target = target;

    target.layout_action = Utils.findRequiredViewAsType(source, R.id.edit_time_layout_action, "field 'layout_action'", RelativeLayout.class);
    target.layout_repeat = Utils.findRequiredViewAsType(source, R.id.edit_time_layout_repeat, "field 'layout_repeat'", RelativeLayout.class);
    target.np_hour = Utils.findRequiredViewAsType(source, R.id.edit_time_np_hour, "field 'np_hour'", NumberPicker.class);
    target.np_min = Utils.findRequiredViewAsType(source, R.id.edit_time_np_min, "field 'np_min'", NumberPicker.class);
    target.tv_action = Utils.findRequiredViewAsType(source, R.id.edit_time_tv_action, "field 'tv_action'", TextView.class);
    target.tv_repeat = Utils.findRequiredViewAsType(source, R.id.edit_time_tv_repeat, "field 'tv_repeat'", TextView.class);
    target.btn_delete = Utils.findRequiredViewAsType(source, R.id.edit_time_btn_delete, "field 'btn_delete'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TimeEditActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layout_action = null;
    target.layout_repeat = null;
    target.np_hour = null;
    target.np_min = null;
    target.tv_action = null;
    target.tv_repeat = null;
    target.btn_delete = null;
  }
}
