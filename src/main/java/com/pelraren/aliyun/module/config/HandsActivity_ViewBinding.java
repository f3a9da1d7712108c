/*
 * Finds the four views HandsActivity uses by id, checks each against its expected widget type, and
 * writes them into the activity's package-visible fields. unbind nulls those same fields.
 * initWight, initUI and initClicks read these fields, so binding has to happen before they run.
 */
package com.pelraren.aliyun.module.config;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelraren.aliyun.R;

public class HandsActivity_ViewBinding implements Unbinder {
    private HandsActivity target;

    @UiThread
    public HandsActivity_ViewBinding(HandsActivity target) {
        // With no explicit source view, the lookups search the whole window through its decor
        // view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public HandsActivity_ViewBinding(HandsActivity target, View source) {
        this.target = target;

        target.tv_wifi = Utils.findRequiredViewAsType(source, R.id.device_hands_tv_wifi, "field 'tv_wifi'", TextView.class);
        target.tv_prompt = Utils.findRequiredViewAsType(source, R.id.device_hands_tv_prompt, "field 'tv_prompt'", TextView.class);
        target.btn_next = Utils.findRequiredViewAsType(source, R.id.device_hands_btn_next, "field 'btn_next'", Button.class);
        target.layout_prompt = Utils.findRequiredViewAsType(source, R.id.device_hands_layout_prompt, "field 'layout_prompt'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HandsActivity target = this.target;
        // Guards against unbinding twice. target is nulled on the first call, so a second call
        // throws instead of clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_wifi = null;
        target.tv_prompt = null;
        target.btn_next = null;
        target.layout_prompt = null;
    }
}
