/*
 * Binds the single LinearLayout that holds RepeatActivity's weekday rows and nulls it on unbind,
 * Butter Knife style; unbind throws if it runs twice.
 */
package com.pelraren.aliyun.module.task;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelraren.aliyun.R;

public class RepeatActivity_ViewBinding implements Unbinder {
    private RepeatActivity target;

    @UiThread
    public RepeatActivity_ViewBinding(RepeatActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RepeatActivity_ViewBinding(RepeatActivity target, View source) {
        this.target = target;

        // Throws an exception naming repeat_lin if the layout lacks this id or the view is not a
        // LinearLayout.
        target.repeat_lin = Utils.findRequiredViewAsType(source, R.id.repeat_lin, "field 'repeat_lin'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RepeatActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.repeat_lin = null;
    }
}
