/*
 * Wires the ten view fields of CirculationTaskActivity to views in its layout and clears them
 * again, using the Butter Knife unbinder pattern. A constructor looks each view up by id, casts it
 * to the field's type and stores it on the activity. unbind releases the target and nulls the same
 * ten fields. The target field doubles as a state flag: non-null means bound, and null means
 * unbind has already run.
 */
package com.pelraren.aliyun.module.task;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.fenvator.rui.apputil.view.clock.MiClockView;

import com.pelraren.aliyun.R;

public class CirculationTaskActivity_ViewBinding implements Unbinder {
    /**
     * Activity being bound; the constructor sets it and unbind clears it, and unbind uses null
     * here to detect a second call.
     */
    private CirculationTaskActivity target;

    @UiThread
    public CirculationTaskActivity_ViewBinding(CirculationTaskActivity target) {
        // The single-argument form searches from the decor view, so every id may sit anywhere in
        // the activity's window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CirculationTaskActivity_ViewBinding(CirculationTaskActivity target, View source) {
        this.target = target;

        // Each lookup throws an exception quoting the description string if the id is absent or
        // the view has another type, so the layout and the field types must match.
        target.iv_rotate = Utils.findRequiredViewAsType(source, R.id.circulation_task_iv_rotate, "field 'iv_rotate'", ImageView.class);
        target.tv_time = Utils.findRequiredViewAsType(source, R.id.circulation_task_tv_time, "field 'tv_time'", TextView.class);
        target.tv_close = Utils.findRequiredViewAsType(source, R.id.circulation_task_tv_close, "field 'tv_close'", TextView.class);
        target.tv_open = Utils.findRequiredViewAsType(source, R.id.circulation_task_tv_open, "field 'tv_open'", TextView.class);
        target.layout_rotate = Utils.findRequiredViewAsType(source, R.id.circulation_task_layout_rotate, "field 'layout_rotate'", LinearLayout.class);
        target.layout_close = Utils.findRequiredViewAsType(source, R.id.circulation_task_layout_close, "field 'layout_close'", RelativeLayout.class);
        target.layout_open = Utils.findRequiredViewAsType(source, R.id.circulation_task_layout_open, "field 'layout_open'", RelativeLayout.class);
        target.layout_time = Utils.findRequiredViewAsType(source, R.id.circulation_task_layout_time, "field 'layout_time'", RelativeLayout.class);
        target.btn_start = Utils.findRequiredViewAsType(source, R.id.circulation_task_btn_start, "field 'btn_start'", Button.class);
        target.clockview_start = Utils.findRequiredViewAsType(source, R.id.circulation_task_clockview_start, "field 'clockview_start'", MiClockView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CirculationTaskActivity target = this.target;
        // Unbinding twice is an error rather than a no-op.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.iv_rotate = null;
        target.tv_time = null;
        target.tv_close = null;
        target.tv_open = null;
        target.layout_rotate = null;
        target.layout_close = null;
        target.layout_open = null;
        target.layout_time = null;
        target.btn_start = null;
        target.clockview_start = null;
    }
}
