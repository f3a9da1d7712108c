/*
 * Attaches the three row layouts of SetExportChoseActivity to its measure, electricity and history
 * fields by id, and detaches them on unbind. The one-argument constructor looks inside the
 * window's decor view.
 */
package com.pelraren.aliyun.module.set;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelraren.aliyun.R;

public class SetExportChoseActivity_ViewBinding implements Unbinder {
    private SetExportChoseActivity target;

    @UiThread
    public SetExportChoseActivity_ViewBinding(SetExportChoseActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SetExportChoseActivity_ViewBinding(SetExportChoseActivity target, View source) {
            this.target = target;

            // Each lookup throws if the id is absent or the view is not a RelativeLayout, so the
            // layout must keep all three rows even when one of them is hidden.
            target.layout_measure = Utils.findRequiredViewAsType(source, R.id.set_layout_measure, "field 'layout_measure'", RelativeLayout.class);
            target.layout_electricity = Utils.findRequiredViewAsType(source, R.id.set_layout_electricity, "field 'layout_electricity'", RelativeLayout.class);
            target.layout_history = Utils.findRequiredViewAsType(source, R.id.set_layout_history, "field 'layout_history'", RelativeLayout.class);
        }

    @Override
    @CallSuper
    public void unbind() {
            SetExportChoseActivity target = this.target;
            // target is set to null on the first unbind, so any second call throws.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            this.target = null;

            target.layout_measure = null;
            target.layout_electricity = null;
            target.layout_history = null;
        }
}
