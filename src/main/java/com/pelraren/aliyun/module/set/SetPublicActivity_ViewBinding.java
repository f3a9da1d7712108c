/*
 * Finds the two device-list containers of SetPublicActivity, assigns them to its fields, and sets
 * them back to null on unbind.
 */
package com.pelraren.aliyun.module.set;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelraren.aliyun.R;

public class SetPublicActivity_ViewBinding implements Unbinder {
    private SetPublicActivity target;

    @UiThread
    public SetPublicActivity_ViewBinding(SetPublicActivity target) {
        // The decor view is the search root, covering the activity's whole content.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SetPublicActivity_ViewBinding(SetPublicActivity target, View source) {
        this.target = target;

        target.view_is_home = Utils.findRequiredViewAsType(source, R.id.set_public_view_is_home, "field 'view_is_home'", LinearLayout.class);

        target.view_no_home = Utils.findRequiredViewAsType(source, R.id.set_public_view_no_home, "field 'view_no_home'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SetPublicActivity target = this.target;
        // Throws on a second call. The reference is cleared before the fields are nulled.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.view_is_home = null;
        target.view_no_home = null;
    }
}
