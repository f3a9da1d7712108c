/*
 * Connects RoomNameActivity's three view fields to views from its layout and clears them again.
 * The one-argument constructor searches the window's decor view. The two-argument one finds each
 * id under source and casts it to LinearLayout, TextView or Button to match the field. unbind
 * clears target first, so calling it twice throws IllegalStateException instead of touching the
 * activity again.
 */
package com.pelraren.aliyun.module.home;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelraren.aliyun.R;

public class RoomNameActivity_ViewBinding implements Unbinder {
    private RoomNameActivity target;

    @UiThread
    public RoomNameActivity_ViewBinding(RoomNameActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RoomNameActivity_ViewBinding(RoomNameActivity target, View source) {
        this.target = target;

        // The quoted field name appears in the error raised when the id is missing from the
        // layout.
        target.view_name = Utils.findRequiredViewAsType(source, R.id.home_view_name, "field 'view_name'", LinearLayout.class);
        target.tv_name = Utils.findRequiredViewAsType(source, R.id.home_tv_name, "field 'tv_name'", TextView.class);
        target.btn_delete = Utils.findRequiredViewAsType(source, R.id.home_btn_delete, "field 'btn_delete'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RoomNameActivity target = this.target;
        // Guards against a second unbind after the fields are already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.view_name = null;
        target.tv_name = null;
        target.btn_delete = null;
    }
}
