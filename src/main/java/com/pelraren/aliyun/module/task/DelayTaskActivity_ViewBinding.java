/*
 * Binds the six view fields of DelayTaskActivity by id in the Butter Knife unbinder pattern and
 * nulls them on unbind; the target field shows whether the binding is still active.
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

import cn.fenvator.rui.apputil.view.clock.MiClockView;

import com.pelraren.aliyun.R;

public class DelayTaskActivity_ViewBinding implements Unbinder {
    /**
     * Becomes null after unbind, which is how a second unbind call is detected.
     */
    private DelayTaskActivity target;

    @UiThread
    public DelayTaskActivity_ViewBinding(DelayTaskActivity target) {
        // Looks views up from the window's decor view, which covers the whole activity hierarchy.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DelayTaskActivity_ViewBinding(DelayTaskActivity target, View source) {
        this.target = target;

        // A missing id or a view of another type throws at once with an exception naming the
        // field, so the layout must provide all six views with these types.
        target.layout_action = Utils.findRequiredViewAsType(source, R.id.delay_task_layout_action, "field 'layout_action'", RelativeLayout.class);
        target.tv_action = Utils.findRequiredViewAsType(source, R.id.delay_task_tv_action, "field 'tv_action'", TextView.class);
        target.btn_start = Utils.findRequiredViewAsType(source, R.id.delay_task_btn_start, "field 'btn_start'", Button.class);
        target.clockview_start = Utils.findRequiredViewAsType(source, R.id.delay_task_clockview_start, "field 'clockview_start'", MiClockView.class);
        target.np_hour = Utils.findRequiredViewAsType(source, R.id.delay_task_np_hour, "field 'np_hour'", NumberPicker.class);
        target.np_min = Utils.findRequiredViewAsType(source, R.id.delay_task_np_min, "field 'np_min'", NumberPicker.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DelayTaskActivity target = this.target;
        // Unbind may run only once; a second call throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.layout_action = null;
        target.tv_action = null;
        target.btn_start = null;
        target.clockview_start = null;
        target.np_hour = null;
        target.np_min = null;
    }
}
