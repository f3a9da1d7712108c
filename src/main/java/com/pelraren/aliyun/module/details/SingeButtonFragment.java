/*
 * Shows a device's switch state and usage figures, and sends the switch command when the button is
 * tapped. initWidget does three things: it hides the start-charge row for one product key, wires
 * the throttled click handler, and fills the views from the shared static values in
 * ModuleConstant. A tap goes through a permission check when sharing is on, and through a
 * confirmation dialog for two product keys, before the presenter's sendCommandButton is called.
 * onResume asks the presenter for a timer whose ticks arrive in showInterval and refresh only the
 * start-time text, while the public updateUI re-reads every ModuleConstant value each time it is
 * called.
 */
package com.pelraren.aliyun.module.details;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import cn.fenvator.rui.apputil.base.fragment.BaseFragment;
import cn.fenvator.rui.apputil.utils.storge.SPUtils;
import cn.fenvator.rui.apputil.utils.time.TimeUtils;

import com.pelraren.aliyun.R;
import com.pelraren.aliyun.di.constant.DeployConstant;
import com.pelraren.aliyun.di.constant.ModuleConstant;
import com.pelraren.aliyun.mvp.contract.SingeButtonContract;
import com.pelraren.aliyun.mvp.presenter.SingeButtonPresenter;
import com.pelraren.aliyun.util.dialog.DialogLoding;
import com.pelraren.aliyun.util.injectutil.ComponentUtil;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 按钮界面
 */
public class SingeButtonFragment extends BaseFragment<SingeButtonPresenter> implements SingeButtonContract.SingeButtonView{

    /**
     * Toggle button. Its selected state follows ModuleConstant.Switch in updateUI, and its clicks
     * start the command path in initClicks.
     */
    @BindView(R.id.single_btn_switch)
    Button single_btn_switch;
    @BindView(R.id.single_layout_switchnum)
    LinearLayout single_layout_switchnum;
    /**
     * Row holding the start-charge text. findById hides it for one product key, though updateUI
     * still writes its text.
     */
    @BindView(R.id.single_ll_start_money)
    LinearLayout single_ll_start_money;
    @BindView(R.id.single_tv_switch)
    TextView single_tv_switch;
    @BindView(R.id.single_tv_total_time)
    TextView tv_total_time;//总使用时段
    @BindView(R.id.single_tv_total_e)
    TextView tv_total_e;//总消耗
    @BindView(R.id.single_tv_one_time)
    TextView tv_one_time;//单次时段
    @BindView(R.id.single_tv_one_e)
    TextView tv_one_e;//单次消耗
    @BindView(R.id.single_tv_start_money)
    TextView tv_start_money;//启动扣款
    @BindView(R.id.single_tv_start_electricity)
    TextView tv_start_electricity;//启动扣电
    @BindView(R.id.single_tv_start_time)
    TextView tv_start_time;//启动时间

    @Override
    public int getLayoutId() {
        return R.layout.layout_control_button;
    }

    @Override
    protected void initInject() {
        ComponentUtil.getFragmentComponent(this).inject(this);
    }

    @Override
    public void initWidget() {
        findById ();
        initClicks();
        updateUI ();
    }

    @Override
    public void onResume() {
        super.onResume ();
        // Runs on every resume, so each return to the fragment asks the presenter for ticks again;
        // they come back through showInterval.
        mPresenter.interval (this);
    }

    /**
     * 特定设备隐藏启动扣款
     */
    private void findById() {
        // Exact match on the stored product key string; only this key hides the start-charge row.
        if (SPUtils.getInstance ().getString ("product_key").equals ("a1kfmHQAUzu")) {
            gone (single_ll_start_money);
        }
    }

    private void initClicks() {
        // throttleFirst keeps the first tap and drops any further taps within 100 ms, so a quick
        // double tap sends one command. bindToLifecycle ends the subscription with the fragment's
        // lifecycle.
        RxView.clicks (single_btn_switch).throttleFirst (100, TimeUnit.MILLISECONDS).compose (bindToLifecycle ()).subscribe (new Consumer<Object> () {
            @Override
            public void accept(Object o) {
                // In shared mode, a user without switch permission only sees the no-permission
                // dialog and no command is sent. With permission, the same product-key rule as the
                // unshared branch applies.
                if (DeployConstant.isShare ()) {//分享判断权限列表
                    if (!isSwitchPermission ()) {
                        showShare ();
                    } else if (isSwitchPay ()) {//特殊设备先弹框确认
                        showSwitch ();
                    } else {
                        mPresenter.sendCommandButton ();
                    }
                } else if (isSwitchPay ()) {//特殊设备先弹框确认
                    showSwitch ();
                } else {
                        mPresenter.sendCommandButton ();
                }
            }
        });
    }

    /**
     * 无开关权限提示弹框
     */
    private void showShare() {
        String title = mContext.getResources ().getText (R.string.control_button_share_title).toString ();
        String message = mContext.getResources ().getText (R.string.control_button_share_message).toString ();
        // The callback is empty, so the dialog only informs and triggers nothing.
        DialogLoding.custom (mContext, title, message, new DialogLoding.OnDialogLodingClick () {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * 告警对话框
     */
    private void showAlarm() {
        String title = mContext.getResources ().getText (R.string.control_button_alarm_title).toString ();
        String message = mContext.getResources ().getText (R.string.control_button_alarm_message).toString ();
        DialogLoding.custom (mContext, title, message, new DialogLoding.OnDialogLodingClick () {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * Returns true only when ModuleConstant.Permission is non-null, has SWperm and that value
     * reads as the int 1. A null object, a missing key or a JSONException all give false, which
     * blocks commands in shared mode.
     */
    private boolean isSwitchPermission() {
        if (ModuleConstant.Permission != null && ModuleConstant.Permission.has ("SWperm")) {
            try {
                return ModuleConstant.Permission.getInt ("SWperm") == 1;
            } catch (JSONException e) {
                e.printStackTrace ();
            }
        }
        return false;
    }

    /**
     * 启动开关对话框
     */
    private void showSwitch() {
        // When Switch is 1 the title and message are filled with the close string, otherwise with
        // the open string. The text therefore names the change the tap would make.
        String title = String.format (mContext.getResources ().getText (R.string.control_button_title).toString (), (ModuleConstant.Switch == 1 ? mContext.getResources ().getText (R.string.close).toString () : mContext.getResources ().getText (R.string.open).toString ()));
        String message = String.format (mContext.getResources ().getText (R.string.control_button_message).toString (), (ModuleConstant.Switch == 1 ? mContext.getResources ().getText (R.string.close).toString () : mContext.getResources ().getText (R.string.open).toString ()));
        DialogLoding.custom (mContext, title, message, new DialogLoding.OnDialogLodingClick () {
            @Override
            public void onClick(View v) {
                // The command is sent only when the dialog is confirmed.
                mPresenter.sendCommandButton ();
            }
        });
    }

    /**
     * 定时刷新启动时间
     */
    @Override
    public void showInterval(Long currentValue) {
        // showCurrET reads CurrE without its own null check, so every caller must guard it like
        // this.
        if (ModuleConstant.CurrE != null) {
            showCurrET ();
        }
    }

    public void updateUI() {
        // Skips all work when the views are not bound, for example after the ViewBinding's unbind
        // has set the fields to null.
        if (single_btn_switch != null) {
            if (ModuleConstant.Switch == 1) {
                single_btn_switch.setSelected (true);
                single_tv_switch.setTextColor (ContextCompat.getColor (mActivity, R.color.green_font_color));
                single_tv_switch.setText (R.string.on);
            } else {
                single_btn_switch.setSelected (false);
                single_tv_switch.setTextColor (ContextCompat.getColor (mActivity, R.color.cyht_prompt_text_color));
                single_tv_switch.setText (R.string.off);
            }
            // A JSONException while reading E or C is only logged, and it skips the remaining text
            // updates. The switch state set above stays applied.
            try {
                // The energy totals are shown with three decimals, so 12.34567 becomes "12.346".
                // TotalST and OnceST are strings that are parsed to long before TimeUtils formats
                // them.
                double totalE = ModuleConstant.TotalE;
                long totalST = Long.parseLong (ModuleConstant.TotalST);
                tv_total_time.setText (TimeUtils.getCurrentTimeStrLong (totalST));
                tv_total_e.setText (String.format ("%.3f", totalE));

                double onceE = ModuleConstant.OnceE;
                long onceST = Long.parseLong (ModuleConstant.OnceST);
                tv_one_time.setText (TimeUtils.getCurrentTimeStrLong (onceST));
                tv_one_e.setText (String.format ("%.3f", onceE));

                // The start-time, electricity and charge fields are updated only when CurrE
                // exists; otherwise they keep their previous text.
                if (ModuleConstant.CurrE != null) {
                    showCurrET ();

                    // Each unit string is appended after its number. For example, E = 1.5 gives
                    // "1.500" plus the electricity unit, and C = 2 gives "2.00" plus the balance
                    // unit.
                    String electricity = "" + getString (R.string.control_dianliang_unit);
                    String money = "" + getString (R.string.control_yve_unit);
                    if (ModuleConstant.CurrE.has ("E")) {
                        tv_start_electricity.setText (String.format ("%.3f",ModuleConstant.CurrE.getDouble ("E")) + electricity);
                    }
                    if (ModuleConstant.CurrE.has ("C")) {
                        tv_start_money.setText (String.format ("%.2f",ModuleConstant.CurrE.getDouble ("C")) + money);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace ();
            }
        }
    }

    private void showCurrET() {
        try {
            if (ModuleConstant.CurrE.has ("T")) {
                long t = ModuleConstant.CurrE.getLong ("T");
                // Subtracts T × 1000 from TimeUtils.getTimeFormatLong(). For example, a clock
                // value of 1,700,000,100,000 and T = 1,700,000,000 give 100,000, which is shown as
                // getLongTime(100).
                long time = TimeUtils.getTimeFormatLong () - t * 1000;
                // A negative difference, meaning T × 1000 is ahead of the clock value, shows
                // getLongTime(0).
                if (time >= 0) {
                    // If T is above 1187194880, the difference divided by 1000 is shown. Otherwise
                    // T itself goes to getLongTime, so T = 3600 shows getLongTime(3600).
                    if (t > 1187194880) {
                        tv_start_time.setText (TimeUtils.getLongTime (time / 1000));
                    } else {
                        tv_start_time.setText (TimeUtils.getLongTime (t));
                    }
                } else {
                    tv_start_time.setText (TimeUtils.getLongTime (0));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace ();
        }
    }

    /**
     * 是否全部无报警
     */
    private boolean isNoAlarm() {
        if (ModuleConstant.AlarmPrompt != null) {
            int temp = 0;
            for (int i = 0; i < ModuleConstant.AlarmPrompt.length (); i++) {
                try {
                    JSONObject jsonObject = ModuleConstant.AlarmPrompt.getJSONObject (i);
                    if (jsonObject.has ("State") && jsonObject.getInt ("State") == 0) {
                        temp = temp + 1;
                    }
                } catch (JSONException e) {
                    e.printStackTrace ();
                }
            }
            return ModuleConstant.AlarmPrompt.length () == temp;
        }
        return false;
    }

    /**
     * True only for two exact product keys, and those keys must pass the confirmation dialog
     * before the switch command is sent.
     */
    private boolean isSwitchPay() {
        String product_key = SPUtils.getInstance ().getString ("product_key");
        return product_key.equals ("a1gI8vgljdk") || product_key.equals ("a1kfmHQAUzu");
    }
}
