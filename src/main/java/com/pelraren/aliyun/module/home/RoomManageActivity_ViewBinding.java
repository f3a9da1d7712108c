/*
 * Connects RoomManageActivity's two view fields to views from its layout and clears them again.
 * The one-argument constructor uses the window's decor view as the lookup root. The two-argument
 * one finds each id under source and casts it to the field's type. unbind nulls target before
 * clearing the fields, so a second call throws IllegalStateException.
 */
package com.pelraren.aliyun.module.home;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelraren.aliyun.R;

public class RoomManageActivity_ViewBinding implements Unbinder {
    private RoomManageActivity target;

    @UiThread
    public RoomManageActivity_ViewBinding(RoomManageActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RoomManageActivity_ViewBinding(RoomManageActivity target, View source) {
        this.target = target;

        // The string names the field for the error raised when the id is missing.
        target.room_chose_lin = Utils.findRequiredViewAsType(source, R.id.room_chose_lin, "field 'room_chose_lin'", LinearLayout.class);
        target.btn_add = Utils.findRequiredViewAsType(source, R.id.room_btn_add, "field 'btn_add'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RoomManageActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.room_chose_lin = null;
        target.btn_add = null;
    }
}
