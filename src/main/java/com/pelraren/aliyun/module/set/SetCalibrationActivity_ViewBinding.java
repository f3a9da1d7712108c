/*
 * Connects SetCalibrationActivity's @BindView fields to the views in its layout. The constructor
 * looks up each id under a root view and assigns the cast result to the matching field; unbind
 * nulls those fields so the activity no longer holds the views.
 */
package com.pelraren.aliyun.module.set;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.fenvator.rui.apputil.view.edittext.XEditText;

import com.pelraren.aliyun.R;

public class SetCalibrationActivity_ViewBinding implements Unbinder {
    private SetCalibrationActivity target;

    @UiThread
    public SetCalibrationActivity_ViewBinding(SetCalibrationActivity target) {
        // With no root given, the window's decor view is searched, so the activity's content must
        // already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SetCalibrationActivity_ViewBinding(SetCalibrationActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType fails with an exception naming the field if the id is absent or
        // the view has a different type.
        target.set_xet_u = Utils.findRequiredViewAsType(source, R.id.set_xet_u, "field 'set_xet_u'", XEditText.class);
        target.set_xet_i_p1 = Utils.findRequiredViewAsType(source, R.id.set_xet_i_p1, "field 'set_xet_i_p1'", XEditText.class);
        target.set_xet_p_p1 = Utils.findRequiredViewAsType(source, R.id.set_xet_p_p1, "field 'set_xet_p_p1'", XEditText.class);
        target.set_xet_E_p1 = Utils.findRequiredViewAsType(source, R.id.set_xet_E_p1, "field 'set_xet_E_p1'", XEditText.class);
        target.set_edit_u = Utils.findRequiredViewAsType(source, R.id.set_edit_u, "field 'set_edit_u'", EditText.class);
        target.set_edit_i_p1 = Utils.findRequiredViewAsType(source, R.id.set_edit_i_p1, "field 'set_edit_i_p1'", EditText.class);
        target.set_edit_p_p1 = Utils.findRequiredViewAsType(source, R.id.set_edit_p_p1, "field 'set_edit_p_p1'", EditText.class);
        target.set_edit_E_p1 = Utils.findRequiredViewAsType(source, R.id.set_edit_E_p1, "field 'set_edit_E_p1'", EditText.class);
        target.set_cb_u = Utils.findRequiredViewAsType(source, R.id.set_cb_u, "field 'set_cb_u'", TextView.class);
        target.set_cb_i_p1 = Utils.findRequiredViewAsType(source, R.id.set_cb_i_p1, "field 'set_cb_i_p1'", TextView.class);
        target.set_cb_p_p1 = Utils.findRequiredViewAsType(source, R.id.set_cb_p_p1, "field 'set_cb_p_p1'", TextView.class);
        target.set_cb_E_p1 = Utils.findRequiredViewAsType(source, R.id.set_cb_E_p1, "field 'set_cb_E_p1'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SetCalibrationActivity target = this.target;
        // target doubles as the bound flag; a second unbind throws instead of silently doing
        // nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.set_xet_u = null;
        target.set_xet_i_p1 = null;
        target.set_xet_p_p1 = null;
        target.set_xet_E_p1 = null;
        target.set_edit_u = null;
        target.set_edit_i_p1 = null;
        target.set_edit_p_p1 = null;
        target.set_edit_E_p1 = null;
        target.set_cb_u = null;
        target.set_cb_i_p1 = null;
        target.set_cb_p_p1 = null;
        target.set_cb_E_p1 = null;
    }
}
