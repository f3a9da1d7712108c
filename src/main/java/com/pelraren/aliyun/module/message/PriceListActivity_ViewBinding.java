/*
 * Butter Knife view binding for PriceListActivity. The constructor finds the price_ll container by
 * id in the source view, which defaults to the decor view, and assigns it to the activity. unbind
 * clears that field and may run only once.
 */
package com.pelraren.aliyun.module.message;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelraren.aliyun.R;

public class PriceListActivity_ViewBinding implements Unbinder {
    private PriceListActivity target;

    @UiThread
    public PriceListActivity_ViewBinding(PriceListActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PriceListActivity_ViewBinding(PriceListActivity target, View source) {
        this.target = target;

        target.price_ll = Utils.findRequiredViewAsType(source, R.id.price_ll, "field 'price_ll'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PriceListActivity target = this.target;
        // A second unbind finds target already null and throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.price_ll = null;
    }
}
