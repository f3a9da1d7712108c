/*
 * Looks up the retry button by id, checks that it is a Button, and assigns it to FailedActivity's
 * package-visible btnAgain field. unbind clears that field again.
 */
package com.pelraren.aliyun.module.config;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelraren.aliyun.R;

public class FailedActivity_ViewBinding implements Unbinder {
    private FailedActivity target;

    @UiThread
    public FailedActivity_ViewBinding(FailedActivity target) {
        // When only the activity is given, views are searched in its window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public FailedActivity_ViewBinding(FailedActivity target, View source) {
        this.target = target;

        target.btnAgain = Utils.findRequiredViewAsType(source, R.id.btnAgain, "field 'btnAgain'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FailedActivity target = this.target;
        // target is nulled on the first call, so a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnAgain = null;
    }
}
