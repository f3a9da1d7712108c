/*
 * Assigns ResetActivity's next button, checkbox and label from the layout by id, each checked
 * against its widget type, and clears all three on unbind. ResetActivity's initClicks subscribes
 * to all three, so they must be bound before it runs.
 */
package com.pelraren.aliyun.module.config;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelraren.aliyun.R;

public class ResetActivity_ViewBinding implements Unbinder {
    private ResetActivity target;

    @UiThread
    public ResetActivity_ViewBinding(ResetActivity target) {
        // Uses the window's decor view as the search root when no other view is given.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ResetActivity_ViewBinding(ResetActivity target, View source) {
        this.target = target;

        // The three lookups are independent, so their order does not matter. A missing or wrongly
        // typed view makes the lookup throw, with the field name in the message.
        target.btn_next = Utils.findRequiredViewAsType(source, R.id.device_reset_btn_next, "field 'btn_next'", Button.class);
        target.cb_select = Utils.findRequiredViewAsType(source, R.id.device_reset_cb_select, "field 'cb_select'", CheckBox.class);
        target.tv_select = Utils.findRequiredViewAsType(source, R.id.device_reset_tv_select, "field 'tv_select'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ResetActivity target = this.target;
        // Nulling target on the first call makes any later unbind throw.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btn_next = null;
        target.cb_select = null;
        target.tv_select = null;
    }
}
