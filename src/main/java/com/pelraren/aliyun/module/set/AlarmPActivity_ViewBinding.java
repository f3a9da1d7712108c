/*
 * Fills AlarmPActivity's eight annotated view fields from the views under a root view, and clears
 * them again on unbind. The one-argument constructor uses the window's decor view as that root.
 * Each lookup throws when its id is absent or the view has another type, so every listed view must
 * exist in the layout.
 */
package com.pelraren.aliyun.module.set;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.fenvator.rui.apputil.view.edittext.XEditText;

import com.pelraren.aliyun.R;

public class AlarmPActivity_ViewBinding implements Unbinder {
    /**
     * Held only until unbind, which sets it to null.
     */
    private AlarmPActivity target;

    @UiThread
    public AlarmPActivity_ViewBinding(AlarmPActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AlarmPActivity_ViewBinding(AlarmPActivity target, View source) {
        this.target = target;

        target.layout_alarm = Utils.findRequiredViewAsType(source, R.id.alarm_layout_alarm, "field 'layout_alarm'", RelativeLayout.class);
        target.layout_protect = Utils.findRequiredViewAsType(source, R.id.alarm_layout_protect, "field 'layout_protect'", LinearLayout.class);
        target.ll_time = Utils.findRequiredViewAsType(source, R.id.alarm_ll_time, "field 'll_time'", LinearLayout.class);
        target.np_hour = Utils.findRequiredViewAsType(source, R.id.edit_time_np_hour, "field 'np_hour'", NumberPicker.class);
        target.np_min = Utils.findRequiredViewAsType(source, R.id.edit_time_np_min, "field 'np_min'", NumberPicker.class);
        target.tv_alarm = Utils.findRequiredViewAsType(source, R.id.alarm_tv_alarm, "field 'tv_alarm'", TextView.class);
        target.tv_protect = Utils.findRequiredViewAsType(source, R.id.alarm_tv_protect, "field 'tv_protect'", TextView.class);
        target.edit_limit = Utils.findRequiredViewAsType(source, R.id.alarm_edit_limit, "field 'edit_limit'", XEditText.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        AlarmPActivity target = this.target;
        // A second unbind finds target already null and throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Dropping these references lets the activity's views be released after unbinding.
        target.layout_alarm = null;
        target.layout_protect = null;
        target.ll_time = null;
        target.np_hour = null;
        target.np_min = null;
        target.tv_alarm = null;
        target.tv_protect = null;
        target.edit_limit = null;
    }
}
