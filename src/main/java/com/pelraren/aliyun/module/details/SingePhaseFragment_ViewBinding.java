/*
 * Connects SingePhaseFragment's four TextView fields to their views by id and clears them on
 * unbind, which is what gives updateUI's null check on tv_one_e its meaning.
 */
package com.pelraren.aliyun.module.details;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelraren.aliyun.R;

public class SingePhaseFragment_ViewBinding implements Unbinder {

    private SingePhaseFragment target;

    @UiThread
    public SingePhaseFragment_ViewBinding(SingePhaseFragment target, View source) {
        this.target = target;

        target.tv_one_e = Utils.findRequiredViewAsType(source, R.id.phase_tv_one_e, "field 'tv_one_e'", TextView.class);
        target.tv_total_e = Utils.findRequiredViewAsType(source, R.id.phase_tv_totale_e, "field 'tv_total_e'", TextView.class);

        target.tv_one_time = Utils.findRequiredViewAsType(source, R.id.phase_tv_one_time, "field 'tv_one_time'", TextView.class);
        target.tv_total_time = Utils.findRequiredViewAsType(source, R.id.phase_tv_totale_time, "field 'tv_total_time'", TextView.class);

    }

    @Override
    @CallSuper
    public void unbind() {
        // Clearing target first makes a repeated unbind fail at once; after this, all four fields
        // are null.
        SingePhaseFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_one_e = null;
        target.tv_total_e = null;
        target.tv_one_time = null;
        target.tv_total_time = null;
    }
}
