/*
 * Finds the six row and indicator views of SetPriceTypeActivity in a root view and assigns them to
 * its fields. unbind later sets those fields back to null and releases the activity.
 */
package com.pelraren.aliyun.module.set;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelraren.aliyun.R;

public class SetPriceTypeActivity_ViewBinding implements Unbinder {
    private SetPriceTypeActivity target;

    @UiThread
    public SetPriceTypeActivity_ViewBinding(SetPriceTypeActivity target) {
        // Uses the window's decor view as the root, so the search covers the whole activity
        // content.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SetPriceTypeActivity_ViewBinding(SetPriceTypeActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType fails with an exception if the id is missing or has a different
        // view type. The quoted field name is used in that error.
        target.rl_type0 = Utils.findRequiredViewAsType(source, R.id.price_rl_type0, "field 'rl_type0'", RelativeLayout.class);
        target.rl_type1 = Utils.findRequiredViewAsType(source, R.id.price_rl_type1, "field 'rl_type1'", RelativeLayout.class);
        target.rl_type2 = Utils.findRequiredViewAsType(source, R.id.price_rl_type2, "field 'rl_type2'", RelativeLayout.class);
        target.tv_type0 = Utils.findRequiredViewAsType(source, R.id.price_tv_type0, "field 'tv_type0'", ImageView.class);
        target.tv_type1 = Utils.findRequiredViewAsType(source, R.id.price_tv_type1, "field 'tv_type1'", ImageView.class);
        target.tv_type2 = Utils.findRequiredViewAsType(source, R.id.price_tv_type2, "field 'tv_type2'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SetPriceTypeActivity target = this.target;
        // A second unbind throws. target is cleared first, so this binding no longer refers to the
        // activity.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rl_type0 = null;
        target.rl_type1 = null;
        target.rl_type2 = null;
        target.tv_type0 = null;
        target.tv_type1 = null;
        target.tv_type2 = null;
    }
}
