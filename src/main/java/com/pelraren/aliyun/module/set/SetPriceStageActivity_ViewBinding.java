/*
 * Finds the activity's two views by id and stores them in its list_ll and tv_add fields; unbind
 * sets both fields back to null.
 */
package com.pelraren.aliyun.module.set;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelraren.aliyun.R;

public class SetPriceStageActivity_ViewBinding implements Unbinder {
    private SetPriceStageActivity target;

    @UiThread
    public SetPriceStageActivity_ViewBinding(SetPriceStageActivity target) {
        // With no root view given, the lookup searches the activity's whole window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SetPriceStageActivity_ViewBinding(SetPriceStageActivity target, View source) {
        this.target = target;

        target.list_ll = Utils.findRequiredViewAsType(source, R.id.price_list_ll, "field 'list_ll'", LinearLayout.class);
        target.tv_add = Utils.findRequiredViewAsType(source, R.id.price_tv_add, "field 'tv_add'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SetPriceStageActivity target = this.target;
        // A second unbind fails here because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.list_ll = null;
        target.tv_add = null;
    }
}
