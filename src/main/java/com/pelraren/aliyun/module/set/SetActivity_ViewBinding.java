/*
 * Connects SetActivity's thirty-four view fields, thirty-three LinearLayout rows and one Button,
 * to the views found under a root view, and releases them on unbind. The one-argument constructor
 * searches the window's decor view, while the two-argument one accepts any root. Each field is
 * assigned through findRequiredViewAsType, which looks the id up and casts the view to the
 * expected class. unbind reverses this by setting every assigned field back to null, once only.
 */
package com.pelraren.aliyun.module.set;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelraren.aliyun.R;

public class SetActivity_ViewBinding implements Unbinder {
    /**
     * The activity whose fields are filled. It is kept only so unbind can clear them, and it is
     * set to null there to mark the binding as spent.
     */
    private SetActivity target;

    @UiThread
    public SetActivity_ViewBinding(SetActivity target) {
        // Searching the decor view covers the whole window, so this should run only after the
        // activity's content view is set. Otherwise every lookup below fails.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SetActivity_ViewBinding(SetActivity target, View source) {
        // The target is stored before the lookups, and the lookups run in declaration order. If
        // one of them throws, the fields above it are already set and the ones below stay
        // unassigned.
        this.target = target;

        // Each lookup throws if its id is absent from the layout or the found view is not a
        // LinearLayout. The layout must therefore supply every row listed here.
        target.view_name = Utils.findRequiredViewAsType(source, R.id.set_view_name, "field 'view_name'", LinearLayout.class);
        target.view_memory = Utils.findRequiredViewAsType(source, R.id.set_view_memory, "field 'view_memory'", LinearLayout.class);
        target.view_lamp = Utils.findRequiredViewAsType(source, R.id.set_view_lamp, "field 'view_lamp'", LinearLayout.class);
        target.view_button = Utils.findRequiredViewAsType(source, R.id.set_view_button, "field 'view_button'", LinearLayout.class);
        target.view_task = Utils.findRequiredViewAsType(source, R.id.set_view_task, "field 'view_task'", LinearLayout.class);
        target.view_rt = Utils.findRequiredViewAsType(source, R.id.set_view_rt, "field 'view_rt'", LinearLayout.class);
        target.view_price = Utils.findRequiredViewAsType(source, R.id.set_view_price, "field 'view_price'", LinearLayout.class);
        target.view_share = Utils.findRequiredViewAsType(source, R.id.set_view_share, "field 'view_share'", LinearLayout.class);
        target.view_export = Utils.findRequiredViewAsType(source, R.id.set_view_export, "field 'view_export'", LinearLayout.class);
        target.view_infor = Utils.findRequiredViewAsType(source, R.id.set_view_infor, "field 'view_infor'", LinearLayout.class);
        target.view_traffic = Utils.findRequiredViewAsType(source, R.id.set_view_traffic, "field 'view_traffic'", LinearLayout.class);
        target.view_calibration = Utils.findRequiredViewAsType(source, R.id.set_view_calibration, "field 'view_calibration'", LinearLayout.class);
        // Both the alarm row and the alarm list row are required, under separate ids.
        target.view_alarm = Utils.findRequiredViewAsType(source, R.id.set_view_alarm, "field 'view_alarm'", LinearLayout.class);
        target.view_alarm_list = Utils.findRequiredViewAsType(source, R.id.set_view_alarm_list, "field 'view_alarm_list'", LinearLayout.class);
        target.view_recharge = Utils.findRequiredViewAsType(source, R.id.set_view_recharge, "field 'view_recharge'", LinearLayout.class);
        target.view_pay_log = Utils.findRequiredViewAsType(source, R.id.set_view_pay_log, "field 'view_pay_log'", LinearLayout.class);
        target.view_clear_record = Utils.findRequiredViewAsType(source, R.id.set_view_clear_record, "field 'view_clear_record'", LinearLayout.class);
        target.view_clear_three = Utils.findRequiredViewAsType(source, R.id.set_view_clear_three, "field 'view_clear_three'", LinearLayout.class);
        target.view_prepay = Utils.findRequiredViewAsType(source, R.id.set_view_prepay, "field 'view_prepay'", LinearLayout.class);
        target.view_display = Utils.findRequiredViewAsType(source, R.id.set_view_display, "field 'view_display'", LinearLayout.class);
        target.view_lookuptable = Utils.findRequiredViewAsType(source, R.id.set_view_lookuptable, "field 'view_lookuptable'", LinearLayout.class);
        target.view_variable = Utils.findRequiredViewAsType(source, R.id.set_view_variable, "field 'view_variable'", LinearLayout.class);
        target.view_pay = Utils.findRequiredViewAsType(source, R.id.set_view_pay, "field 'view_pay'", LinearLayout.class);
        target.view_restore_factory_settings = Utils.findRequiredViewAsType(source, R.id.set_view_restore_factory_settings, "field 'view_restore_factory_settings'", LinearLayout.class);
        target.view_public = Utils.findRequiredViewAsType(source, R.id.set_view_public, "field 'view_public'", LinearLayout.class);
        target.view_public_log = Utils.findRequiredViewAsType(source, R.id.set_view_public_log, "field 'view_public_log'", LinearLayout.class);
        target.view_error_info = Utils.findRequiredViewAsType(source, R.id.set_view_error_info, "field 'view_error_info'", LinearLayout.class);
        target.view_move = Utils.findRequiredViewAsType(source, R.id.set_view_move, "field 'view_move'", LinearLayout.class);
        target.view_uip = Utils.findRequiredViewAsType(source, R.id.set_view_uip, "field 'view_uip'", LinearLayout.class);
        target.view_history_elec = Utils.findRequiredViewAsType(source, R.id.set_view_history_elec, "field 'view_history_elec'", LinearLayout.class);
        target.view_history_sw = Utils.findRequiredViewAsType(source, R.id.set_view_history_sw, "field 'view_history_sw'", LinearLayout.class);
        target.view_history_alarm = Utils.findRequiredViewAsType(source, R.id.set_view_history_alarm, "field 'view_history_alarm'", LinearLayout.class);
        target.view_permission = Utils.findRequiredViewAsType(source, R.id.set_view_permission, "field 'view_permission'", LinearLayout.class);
        // The only field of another type: this lookup requires the view to be a Button.
        target.btn_delete = Utils.findRequiredViewAsType(source, R.id.set_btn_delete, "field 'btn_delete'", Button.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        SetActivity target = this.target;
        // A second call finds target already null and throws instead of clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so a call that arrives after this point is rejected.
        this.target = null;

        // The fields are nulled in the same order they were assigned, so the activity no longer
        // holds its views after unbinding.
        target.view_name = null;
        target.view_memory = null;
        target.view_lamp = null;
        target.view_button = null;
        target.view_task = null;
        target.view_rt = null;
        target.view_price = null;
        target.view_share = null;
        target.view_export = null;
        target.view_infor = null;
        target.view_traffic = null;
        target.view_calibration = null;
        target.view_alarm = null;
        target.view_alarm_list = null;
        target.view_recharge = null;
        target.view_pay_log = null;
        target.view_clear_record = null;
        target.view_clear_three = null;
        target.view_prepay = null;
        target.view_display = null;
        target.view_lookuptable = null;
        target.view_variable = null;
        target.view_pay = null;
        target.view_restore_factory_settings = null;
        target.view_public = null;
        target.view_public_log = null;
        target.view_error_info = null;
        target.view_move = null;
        target.view_uip = null;
        target.view_history_elec = null;
        target.view_history_sw = null;
        target.view_history_alarm = null;
        target.view_permission = null;
        // The Button is released together with the rows, leaving none of the thirty-four fields
        // set.
        target.btn_delete = null;
    }
}
