/*
 * Connects the three view fields of SetExportActivity to their views by id and clears them again
 * on unbind. The one-argument constructor searches the window's decor view, while the two-argument
 * one searches any root it is given.
 */
package com.pelraren.aliyun.module.set;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelraren.aliyun.R;

public class SetExportActivity_ViewBinding implements Unbinder {
    private SetExportActivity target;

    @UiThread
    public SetExportActivity_ViewBinding(SetExportActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SetExportActivity_ViewBinding(SetExportActivity target, View source) {
            this.target = target;

            // Each lookup throws if the id is missing or the view has another type, so the layout
            // must keep these ids and classes.
            target.tv_message = Utils.findRequiredViewAsType(source, R.id.set_export_tv_message, "field 'tv_message'", TextView.class);
            target.cb_first = Utils.findRequiredViewAsType(source, R.id.set_export_cb_first, "field 'cb_first'", CheckBox.class);
            target.btn_confirm = Utils.findRequiredViewAsType(source, R.id.set_export_btn_confirm, "field 'btn_confirm'", Button.class);
        }

    @Override
    @CallSuper
    public void unbind() {
            SetExportActivity target = this.target;
            // Because target is cleared on the first unbind, any second call throws.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            this.target = null;

            target.tv_message = null;
            target.cb_first = null;
            target.btn_confirm = null;
        }
}
