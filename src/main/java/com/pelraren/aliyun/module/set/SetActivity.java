/*
 * Shows the device settings menu as a list of rows, decides which rows appear from the stored
 * product key, deploy flags and shared-device permissions, and opens a settings screen for each
 * row the user taps. Setup runs once in initToolbarWight: status bar colour, then the toolbar with
 * a hidden menu item that unlocks calibration after repeated taps, then row visibility, then
 * throttled click handlers. Calibration, factory reset and unbinding hand their work to
 * SetPresenter. The presenter reports unbind results back through showUnBindSuccess or one of the
 * showError overloads, which close the loading dialog opened before the request. starPanelDevice
 * is requested from the presenter on every resume.
 */
package com.pelraren.aliyun.module.set;

import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import cn.fenvator.rui.apputil.base.activity.BaseToolbarActivity;
import cn.fenvator.rui.apputil.utils.moduleutil.RxActivityTool;
import cn.fenvator.rui.apputil.utils.resource.ResourceUtil;
import cn.fenvator.rui.apputil.utils.statusbar.StatusBarUtil;
import cn.fenvator.rui.apputil.utils.storge.SPUtils;
import cn.fenvator.rui.apputil.utils.text.TextUtils;

import com.aliyun.iot.aep.sdk.login.LoginBusiness;
import com.aliyun.iot.aep.sdk.login.data.UserInfo;
import com.pelraren.aliyun.R;
import com.pelraren.aliyun.di.constant.DeployConstant;
import com.pelraren.aliyun.di.constant.ModuleConstant;
import com.pelraren.aliyun.module.main.MainActivity;
import com.pelraren.aliyun.mvp.contract.SetContract;
import com.pelraren.aliyun.mvp.presenter.SetPresenter;
import com.pelraren.aliyun.util.dialog.CustomDialog;
import com.pelraren.aliyun.util.dialog.DialogLoding;
import com.pelraren.aliyun.util.dialog.EditDialog;
import com.pelraren.aliyun.util.injectutil.ComponentUtil;
import com.pelraren.aliyun.util.toast.ToastUtils;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the SetContract view for SetPresenter; the presenter arrives through initInject and is
 * used by onResume and by the calibration, factory-reset and unbind handlers.
 */
public class SetActivity extends BaseToolbarActivity<SetPresenter> implements SetContract.SetView {


    /**
     * ButterKnife binds every row below from activity_set; initWight decides whether each row is
     * shown and initClicks attaches what a tap on it does.
     */
    @BindView(R.id.set_view_name)
    LinearLayout view_name;
    @BindView(R.id.set_view_memory)
    LinearLayout view_memory;
    @BindView(R.id.set_view_display)
    LinearLayout view_display;
    @BindView(R.id.set_view_button)
    LinearLayout view_button;
    @BindView(R.id.set_view_task)
    LinearLayout view_task;
    @BindView(R.id.set_view_lookuptable)
    LinearLayout view_lookuptable;
    @BindView(R.id.set_view_permission)
    LinearLayout view_permission;
    @BindView(R.id.set_view_rt)
    LinearLayout view_rt;
    @BindView(R.id.set_view_lamp)
    LinearLayout view_lamp;
    @BindView(R.id.set_view_infor)
    LinearLayout view_infor;
    /**
     * The calibration row is made visible in two ways: by the hidden toolbar tap counter, or by
     * the administrator check at the end of initWight.
     */
    @BindView(R.id.set_view_calibration)
    LinearLayout view_calibration;

    @BindView(R.id.set_view_clear_three)
    LinearLayout view_clear_three;
    @BindView(R.id.set_view_clear_record)
    LinearLayout view_clear_record;

    @BindView(R.id.set_view_alarm)
    LinearLayout view_alarm;
    @BindView(R.id.set_view_alarm_list)
    LinearLayout view_alarm_list;

    @BindView(R.id.set_view_history_elec)
    LinearLayout view_history_elec;
    @BindView(R.id.set_view_history_sw)
    LinearLayout view_history_sw;
    @BindView(R.id.set_view_history_alarm)
    LinearLayout view_history_alarm;

    @BindView(R.id.set_view_prepay)
    LinearLayout view_prepay;
    @BindView(R.id.set_view_price)
    LinearLayout view_price;
    @BindView(R.id.set_view_export)
    LinearLayout view_export;

    @BindView(R.id.set_view_pay)
    LinearLayout view_pay;
    @BindView(R.id.set_view_recharge)
    LinearLayout view_recharge;
    @BindView(R.id.set_view_pay_log)
    LinearLayout view_pay_log;

    @BindView(R.id.set_view_share)
    LinearLayout view_share;

    @BindView(R.id.set_view_error_info)
    LinearLayout view_error_info;

    @BindView(R.id.set_view_move)
    LinearLayout view_move;
    @BindView(R.id.set_view_public)
    LinearLayout view_public;
    @BindView(R.id.set_view_public_log)
    LinearLayout view_public_log;

    @BindView(R.id.set_view_uip)
    LinearLayout view_uip;

    /**
     * Every product table and the shared-device block hide this row, so its confirm dialog is
     * reachable only if something else makes it visible.
     */
    @BindView(R.id.set_view_restore_factory_settings)
    LinearLayout view_restore_factory_settings;

    /**
     * Starts the unbind flow, which ends by leaving this screen for MainActivity on success.
     */
    @BindView(R.id.set_btn_delete)
    Button btn_delete;

    /**
     * Shown only when the 4G flag is set and the device is not shared; initWight touches it
     * nowhere else.
     */
    @BindView(R.id.set_view_traffic)
    LinearLayout view_traffic;
    /**
     * Shown only by the hardware check in initWight; no product table sets it.
     */
    @BindView(R.id.set_view_variable)
    LinearLayout view_variable;

    /**
     * Counts taps on the hidden toolbar menu item. It is never reset while this activity instance
     * lives, so once it reaches 10 every later tap shows the calibration row again and repeats the
     * toast.
     */
    private int num_Toolbar = 0;

    @Override
    protected void initInject() {
        // The injection supplies mPresenter, which onResume and several click handlers call, so it
        // has to run before either of them.
        ComponentUtil.getActivityComponent(this).inject(this);
    }

    @Override
    public int getLayoutToolbarId() {
        return R.layout.activity_set;
    }

    @Override
    protected void initToolbarWight() {
        // initClicks subscribes to the bound row views, so it comes after the view setup; the
        // visibility pass and the listeners do not depend on each other, because a row hidden with
        // gone simply never receives clicks.
        StatusBarUtil.setColorNoTranslucent(this, getResources().getColor(R.color.cyht_main_color));
        initToolbar();
        initWight();
        initClicks();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only the first, so returning from any sub-screen opened here
        // asks the presenter to start the panel device again.
        mPresenter.starPanelDevice(mContext);
    }

    private void initToolbar() {
        mBack = true;
        mToolbarCentre.setTitle(R.string.set);
        mToolbarCentre.setTitleTextColor(ResourceUtil.getColor(this, R.color.cyht_white_color));
        mToolbarCentre.setBackgroundColor(ResourceUtil.getColor(this, R.color.cyht_main_color));
        if (mBack) {
            // The back icon and the hidden-item listener are installed together; the listener
            // reacts only to the empty_click item that onPrepareOptionsMenu inflates.
            mToolbarCentre.setNavigationIcon(R.drawable.cyht_back_selector);
            mToolbarCentre.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    switch (item.getItemId()) {
                        case R.id.empty_click:
                            // repeated taps on the hidden menu item unlock the calibration entry
                            if (num_Toolbar >= 10) {
                                // Worked example: taps one to ten only raise the counter from 0 to
                                // 10, and the eleventh tap is the first to find it at 10, show the
                                // row and toast.
                                visible(view_calibration);
                                ToastUtils.showToast(R.string.set_calibration_function_is_on);
                            } else {
                                num_Toolbar++;
                            }
                            break;
                    }
                    // Returning false reports the click as not handled by this listener.
                    return false;
                }
            });
        } else {
            mToolbarCentre.setNavigationIcon(null);
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The menu is cleared before inflating because onPrepareOptionsMenu can run many times;
        // without the clear, each run would add another empty_click item.
        menu.clear();
        getMenuInflater().inflate(R.menu.empty_click, menu);
        return true;
    }

    //初始化界面
    private void initWight() {
        // The saved product key picks one of the fixed visibility tables below. A key that matches
        // none of them leaves every row at its layout default before the shared, administrator,
        // variable and traffic overrides run.
        String productKey = SPUtils.getInstance().getString("product_key");
        // All five tables agree on most rows: name, display, lamp, button, info, price, clear,
        // share and export are shown, while memory, task, RT, lookup table, alarm, factory reset,
        // pay, move, UIP and the electricity and alarm histories are hidden. They differ only in
        // the permission, prepay, public, pay log, public log and switch history rows.
        if (productKey.equals("a1kfmHQAUzu")) {
            visible(view_name);
            gone(view_memory);
            visible(view_display);
            visible(view_lamp);
            visible(view_button);
            gone(view_task);
            gone(view_rt);
            visible(view_infor);
            visible(view_price);
            visible(view_clear_three);
            gone(view_lookuptable);
            visible(view_share);
            gone(view_alarm);
            gone(view_restore_factory_settings);

            gone(view_public);
            gone(view_pay);
            gone(view_pay_log);
            gone(view_move);
            gone(view_uip);
            gone(view_public_log);

            gone(view_prepay);
            visible(view_export);
            gone(view_history_elec);
            gone(view_history_alarm);
            visible(view_permission);

            // Switch history is set only in this table and the third; under the other keys that
            // row keeps whatever visibility the layout gives it.
            visible(view_history_sw);
        } else if (productKey.equals("a1rvhcIQiM0")) {
            visible(view_name);
            gone(view_memory);
            visible(view_display);
            visible(view_lamp);
            visible(view_button);
            gone(view_task);
            gone(view_rt);
            visible(view_infor);
            visible(view_price);
            visible(view_clear_three);
            gone(view_lookuptable);
            visible(view_share);
            gone(view_alarm);
            gone(view_restore_factory_settings);

            gone(view_public);
            gone(view_pay);
            gone(view_pay_log);
            gone(view_move);
            gone(view_uip);
            gone(view_public_log);

            gone(view_prepay);
            visible(view_export);
            gone(view_history_elec);
            gone(view_history_alarm);
            visible(view_permission);
        } else if (productKey.equals("a1gI8vgljdk")) {
            visible(view_name);
            gone(view_memory);
            visible(view_display);
            visible(view_lamp);
            visible(view_button);
            gone(view_task);
            gone(view_rt);
            visible(view_infor);
            visible(view_price);
            visible(view_clear_three);
            gone(view_lookuptable);
            visible(view_share);
            gone(view_alarm);
            gone(view_restore_factory_settings);

            gone(view_public);
            gone(view_pay);
            // This is the only table that shows the pay log, public log and prepay rows.
            visible(view_pay_log);
            gone(view_move);
            gone(view_uip);
            visible(view_public_log);

            visible(view_prepay);
            visible(view_export);
            gone(view_history_elec);
            gone(view_history_alarm);
            visible(view_permission);
            visible(view_history_sw);
        } else if (productKey.equals("a1NBiRutFd8")) {
            visible(view_name);
            gone(view_memory);
            visible(view_display);
            visible(view_lamp);
            visible(view_button);
            gone(view_task);
            gone(view_rt);
            visible(view_infor);
            visible(view_price);
            visible(view_clear_three);
            gone(view_lookuptable);
            visible(view_share);
            gone(view_alarm);
            gone(view_restore_factory_settings);

            // This is the only table that shows the public row.
            visible(view_public);
            gone(view_pay);
            gone(view_pay_log);
            gone(view_move);
            gone(view_uip);
            gone(view_public_log);

            gone(view_prepay);
            visible(view_export);
            gone(view_history_elec);
            gone(view_history_alarm);
            visible(view_permission);
        } else if (productKey.equals("a12gUbucX5o") || "a1ANzhiaeuI".equals(productKey)) {
            visible(view_name);
            gone(view_memory);
            visible(view_display);
            visible(view_lamp);
            visible(view_button);
            gone(view_task);
            gone(view_rt);
            visible(view_infor);
            visible(view_price);
            visible(view_clear_three);
            gone(view_lookuptable);
            visible(view_share);
            gone(view_alarm);
            gone(view_restore_factory_settings);

            gone(view_public);
            gone(view_pay);
            gone(view_pay_log);
            gone(view_move);
            gone(view_uip);
            gone(view_public_log);

            gone(view_prepay);
            visible(view_export);
            gone(view_history_elec);
            gone(view_history_alarm);
            gone(view_permission);
        }
        // Shared-device mode overrides the product table. It first hides almost every row, then
        // re-shows rows from the permission flags. Rows this block never touches, such as info and
        // switch history, keep the state the product table gave them.
        if (DeployConstant.isShare()) {
            gone(view_name);
            gone(view_memory);
            gone(view_display);
            gone(view_lamp);
            gone(view_button);
            gone(view_price);
            gone(view_clear_three);
            gone(view_lookuptable);
            gone(view_share);
            gone(view_alarm);
            gone(view_restore_factory_settings);

            gone(view_public);
            gone(view_pay);
            gone(view_pay_log);
            gone(view_move);
            gone(view_uip);
            gone(view_public_log);
            gone(view_history_elec);

            gone(view_prepay);
            gone(view_export);
            gone(view_history_alarm);
            gone(view_permission);


            // With a null permission object, only the untouched rows remain. A flag counts only
            // when the key is present and its value equals 1. The checks run in order and only add
            // rows back; the alarm row stays hidden whichever flags are set.
            if (ModuleConstant.Permission != null) {
                try {
                    // AllPerm and FP re-show the same five rows (name, display, button, price,
                    // export); AllPerm also re-shows the clear row, which the Clean flag can grant
                    // on its own.
                    if (ModuleConstant.Permission.has("AllPerm") && ModuleConstant.Permission.getInt("AllPerm") == 1) {
                        visible(view_name);
                        visible(view_display);
                        visible(view_button);
                        visible(view_price);
                        visible(view_export);
                        visible(view_clear_three);
                        gone(view_alarm);
                    }

                    if (ModuleConstant.Permission.has("Clean") && ModuleConstant.Permission.getInt("Clean") == 1) {
                        visible(view_clear_three);
                    }

                    if (ModuleConstant.Permission.has("SWperm") && ModuleConstant.Permission.getInt("SWperm") == 1) {
                        gone(view_alarm);
                    }

                    if (ModuleConstant.Permission.has("FP") && ModuleConstant.Permission.getInt("FP") == 1) {
                        visible(view_name);
                        visible(view_display);
                        visible(view_button);
                        visible(view_price);
                        visible(view_export);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // The administrator rows are applied after the shared-device block, so they appear even
        // when the device is shared.
        if (DeployConstant.isAdministrators()) {
            visible(view_calibration);
            visible(view_error_info);
        }
        // The variable row needs every one of these: the three flag, a device that is not shared,
        // non-empty device info that parses as JSON, and an HW field equal to "006". Example:
        // {"HW":"006"} shows the row, while {"HW":"005"} or unparseable text leaves it at its
        // layout default, with the parse error only logged.
        if (DeployConstant.isThree()) {
            if (!(DeployConstant.isShare())) {
                if (TextUtils.isNoEmpty(ModuleConstant.DeviceInfo)) {
                    try {
                        JSONObject str = new JSONObject(ModuleConstant.DeviceInfo);
                        if (str.has("HW") && str.getString("HW").equals("006")) {
                            visible(view_variable);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // The traffic row needs both the 4G flag and a device that is not shared.
        if (DeployConstant.is4G()) {
            if (!DeployConstant.isShare()) {
                visible(view_traffic);
            }
        }
    }

    private void initClicks() {
        // Every row below follows the same pattern. throttleFirst lets the first click in a
        // one-second window through and drops the rest, so taps at 0.0 s, 0.4 s and 1.2 s fire at
        // 0.0 s and 1.2 s only; this keeps a double tap from opening the same screen twice.
        // bindToLifecycle ties each subscription to the activity lifecycle so it is disposed along
        // with the screen.
        RxView.clicks(view_name)
                .throttleFirst(1, TimeUnit.SECONDS)
                .compose(this.<Object>bindToLifecycle())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        toSetName();
                    }
                });
        RxView.clicks(view_memory)
                .throttleFirst(1, TimeUnit.SECONDS)
                .compose(this.<Object>bindToLifecycle())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        toMemory();
                    }
                });
        RxView.clicks(view_lamp)
                .throttleFirst(1, TimeUnit.SECONDS)
                .compose(this.<Object>bindToLifecycle())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        toLamp();
                    }
                });
        RxView.clicks(view_display)
                .throttleFirst(1, TimeUnit.SECONDS)
                .compose(this.<Object>bindToLifecycle())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        toDisplay();
                    }
                });
        RxView.clicks(view_button)
                .throttleFirst(1, TimeUnit.SECONDS)
                .compose(this.<Object>bindToLifecycle())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        toSetButton();
                    }
                });
        RxView.clicks(view_task)
                .throttleFirst(1, TimeUnit.SECONDS)
                .compose(this.<Object>bindToLifecycle())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        toSetTask();
                    }
                });
        RxView.clicks(view_rt)
                .throttleFirst(1, TimeUnit.SECONDS)
                .compose(this.<Object>bindToLifecycle())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        toSetRT();
                    }
                });
        RxView.clicks(view_history_elec)
                .throttleFirst(1, TimeUnit.SECONDS)
                .compose(this.<Object>bindToLifecycle())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        toSetHistoryElec();
                    }
                });
        RxView.clicks(view_history_sw)
                .throttleFirst(1, TimeUnit.SECONDS)
                .compose(this.<Object>bindToLifecycle())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        toSetHistorySwitch();
                    }
                });
        RxView.clicks(view_history_alarm)
                .throttleFirst(1, TimeUnit.SECONDS)
                .compose(this.<Object>bindToLifecycle())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        toSetHistoryAlarm();
                    }
                });
        RxView.clicks(view_infor)
                .throttleFirst(1, TimeUnit.SECONDS)
                .compose(this.<Object>bindToLifecycle())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        toSetInformation();
                    }
                });
        RxView.clicks(view_price)
                .throttleFirst(1, TimeUnit.SECONDS)
                .compose(this.<Object>bindToLifecycle())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // The deploy flags are tested in order. When isThree is true, the
                        // time-based price screen opens whatever isSinge says, and the generic
                        // price chooser opens only when neither flag holds.
                        if (DeployConstant.isThree()) {
                            toSetPriceW();
                        } else if (DeployConstant.isSinge()) {
                            toSetPriceT();
                        } else {
                            toSetPrice();
                        }
                    }
                });
        RxView.clicks(view_share)
                .throttleFirst(1, TimeUnit.SECONDS)
                .compose(this.<Object>bindToLifecycle())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        toSetShare();
                    }
                });
        RxView.clicks(view_pay)
                .throttleFirst(1, TimeUnit.SECONDS)
                .compose(this.<Object>bindToLifecycle())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        toSetPay();
                    }
                });
        RxView.clicks(view_export)
                .throttleFirst(1, TimeUnit.SECONDS)
                .compose(this.<Object>bindToLifecycle())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        toSetExport();
                    }
                });
        RxView.clicks(view_permission)
                .throttleFirst(1, TimeUnit.SECONDS)
                .compose(this.<Object>bindToLifecycle())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        toSetPermission();
                    }
                });
        RxView.clicks(view_recharge)
                .throttleFirst(1, TimeUnit.SECONDS)
                .compose(this.<Object>bindToLifecycle())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        toSetReCharge();
                    }
                });
        RxView.clicks(view_pay_log)
                .throttleFirst(1, TimeUnit.SECONDS)
                .compose(this.<Object>bindToLifecycle())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        toSetPayLog();
                    }
                });
        RxView.clicks(view_clear_three)
                .throttleFirst(1, TimeUnit.SECONDS)
                .compose(this.<Object>bindToLifecycle())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        toSetClear();
                    }
                });
        RxView.clicks(view_clear_record)
                .throttleFirst(1, TimeUnit.SECONDS)
                .compose(this.<Object>bindToLifecycle())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        toSetClearRecord();
                    }
                });
        RxView.clicks(view_alarm)
                .throttleFirst(1, TimeUnit.SECONDS)
                .compose(this.<Object>bindToLifecycle())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        toAlarmEdit(5);
                    }
                });
        RxView.clicks(view_calibration)
                .throttleFirst(1, TimeUnit.SECONDS)
                .compose(this.<Object>bindToLifecycle())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // The calibration value is typed into a dialog. Text that is not an
                        // integer, such as "abc" or "1.5", makes parseInt throw, and the handler
                        // returns without sending anything; "12" sends 12. A signed value such as
                        // "-3" also parses and is sent unchanged.
                        DialogLoding.EditElecDialog(mContext, getString(R.string.set_calibration_num), new EditDialog.OnEditTextClickListener() {
                            @Override
                            public void onEditText(String text) {
                                int num;
                                try {
                                    num = Integer.parseInt(text);
                                } catch (NumberFormatException e) {
                                    return;
                                }
                                mPresenter.sendCalibration(num);
                            }
                        });
                    }
                });
        RxView.clicks(view_error_info)
                .throttleFirst(1, TimeUnit.SECONDS)
                .compose(this.<Object>bindToLifecycle())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        toErrorInfo();
                    }
                });
        RxView.clicks(view_alarm_list)
                .throttleFirst(1, TimeUnit.SECONDS)
                .compose(this.<Object>bindToLifecycle())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        toAlarmList();
                    }
                });
        RxView.clicks(view_prepay)
                .throttleFirst(1, TimeUnit.SECONDS)
                .compose(this.<Object>bindToLifecycle())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        toPrepay();
                    }
                });
        RxView.clicks(view_lookuptable)
                .throttleFirst(1, TimeUnit.SECONDS)
                .compose(this.<Object>bindToLifecycle())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        toLookUpTable();
                    }
                });
        RxView.clicks(view_variable)
                .throttleFirst(1, TimeUnit.SECONDS)
                .compose(this.<Object>bindToLifecycle())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        toVariable();
                    }
                });
        RxView.clicks(view_public)
                .throttleFirst(1, TimeUnit.SECONDS)
                .compose(this.<Object>bindToLifecycle())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        toPublic();
                    }
                });
        RxView.clicks(view_public_log)
                .throttleFirst(1, TimeUnit.SECONDS)
                .compose(this.<Object>bindToLifecycle())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        toPublicLog();
                    }
                });
        RxView.clicks(view_move)
                .throttleFirst(1, TimeUnit.SECONDS)
                .compose(this.<Object>bindToLifecycle())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        toDataMove();
                    }
                });
        RxView.clicks(view_uip)
                .throttleFirst(1, TimeUnit.SECONDS)
                .compose(this.<Object>bindToLifecycle())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        toUIP();
                    }
                });
        RxView.clicks(view_traffic)
                .throttleFirst(1, TimeUnit.SECONDS)
                .compose(this.<Object>bindToLifecycle())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        toTraffic();
                    }
                });
        RxView.clicks(view_restore_factory_settings)
                .throttleFirst(1, TimeUnit.SECONDS)
                .compose(this.<Object>bindToLifecycle())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // The factory reset request is sent only from the dialog's confirm
                        // callback; cancelling closes the dialog with no further action.
                        DialogLoding.CustomDialog(mContext, getString(R.string.set_restore_factory_settings), getString(R.string.set_restore_factory_settings_message), new CustomDialog.CustomDialogConfirmListener() {
                            @Override
                            public void onConfirm() {
                                mPresenter.restoreFactorySettings();
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
                    }
                });
        RxView.clicks(btn_delete)
                .throttleFirst(1, TimeUnit.SECONDS)
                .compose(this.<Object>bindToLifecycle())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // Unbinding asks for confirmation first. On confirm, the loading dialog
                        // opens before presenter unBind starts, because showUnBindSuccess and both
                        // showError overloads close it with DialogLoding.cancel; here nothing else
                        // closes it.
                        DialogLoding.delete(mContext, new DialogLoding.OnDialogLodingClick() {
                            @Override
                            public void onClick(View view) {
                                DialogLoding.showRxDialogShapeLoading(mContext);
                                mPresenter.unBind();
                            }
                        });
                    }
                });
    }

    @Override
    public void showUnBindSuccess() {
        // On success the loading dialog closes, a toast confirms the unbind, and the app moves to
        // MainActivity while finishing this screen.
        DialogLoding.cancel();
        ToastUtils.showToast(R.string.toast_unbind_success);
        RxActivityTool.skipActivityAndFinish(SetActivity.this, MainActivity.class);
    }

    @Override
    public void showError(String error) {
        // Used for presenter failures such as a failed unbind; it closes the loading dialog before
        // showing the message so the spinner does not stay over the toast.
        DialogLoding.cancel();
        ToastUtils.showToast(error);
    }

    @Override
    public void showError(int errorStringRes) {
        DialogLoding.cancel();
        // The resource id is resolved to text through mContext before the toast, so callers can
        // pass a string id instead of a message.
        ToastUtils.showToast(mContext.getText(errorStringRes).toString());
    }

    /**
     * Builds a display name from the logged-in user. It tries the nickname first, then the phone,
     * then the email. With no user info, or all three empty, it returns the initial empty value.
     */
    private String getName() {
        String nameOfDevice = "";
        UserInfo userInfo = LoginBusiness.getUserInfo();
        if (userInfo != null) {
            if (!TextUtils.isEmpty(userInfo.userNick)) {
                nameOfDevice = userInfo.userNick;
            } else if (!TextUtils.isEmpty(userInfo.userPhone)) {
                nameOfDevice = userInfo.userPhone;
            } else if (!TextUtils.isEmpty(userInfo.userEmail)) {
                nameOfDevice = userInfo.userEmail;
            }
        }
        return nameOfDevice;
    }

    private void toSetName() {
        // Each helper below opens one settings screen through RxActivityTool, passing only the
        // target class.
        RxActivityTool.skipActivity(SetActivity.this, SetNameActivity.class);
    }

    private void toMemory() {
        RxActivityTool.skipActivity(SetActivity.this, SetMemoryActivity.class);
    }

    private void toLamp() {
        RxActivityTool.skipActivity(SetActivity.this, SetLampActivity.class);
    }

    private void toDisplay() {
        RxActivityTool.skipActivity(SetActivity.this, SetDisplayActivity.class);
    }

    private void toSetButton() {
        RxActivityTool.skipActivity(SetActivity.this, SetButtonActivity.class);
    }

    private void toSetTask() {
        RxActivityTool.skipActivity(SetActivity.this, SetTaskActivity.class);
    }

    private void toSetRT() {
        RxActivityTool.skipActivity(SetActivity.this, SetRtActivity.class);
    }


    private void toSetPrice() {
        // The generic price chooser, used when neither the three flag nor the single flag is set.
        RxActivityTool.skipActivity(SetActivity.this, SetPriceChoseActivity.class);

    }

    private void toSetPriceW() {
        // Opened for builds where isThree is true.
        RxActivityTool.skipActivity(SetActivity.this, SetPriceTimeActivity.class);
    }

    private void toSetPriceT() {
        // Opened for builds where isSinge is true and isThree is false.
        RxActivityTool.skipActivity(SetActivity.this, SetPriceTypeActivity.class);
    }

    private void toSetShare() {
        RxActivityTool.skipActivity(SetActivity.this, SetShareActivity.class);
    }

    private void toSetHistoryElec() {
        RxActivityTool.skipActivity(SetActivity.this, SetHistoryElecActivity.class);
    }

    private void toSetHistorySwitch() {
        // Reached from the switch-history row, which only the first and third product tables show.
        RxActivityTool.skipActivity(SetActivity.this, SetHistorySwActivity.class);
    }

    private void toSetHistoryAlarm() {
        RxActivityTool.skipActivity(SetActivity.this, SetHistoryAlarmActivity.class);
    }

    private void toSetExport() {
        RxActivityTool.skipActivity(SetActivity.this, SetExportActivity.class);
    }


    private void toSetInformation() {
        RxActivityTool.skipActivity(SetActivity.this, SetInformationActivity.class);

    }

    private void toCalibration() {
        RxActivityTool.skipActivity(SetActivity.this, SetCalibrationActivity.class);
    }

    private void toCalibrationT() {
    }

    private void toSetClear() {
        RxActivityTool.skipActivity(SetActivity.this, SetClearActivity.class);
    }

    private void toSetClearRecord() {

    }

    private void toAlarmList() {
        // Opened from the alarm list row; the alarm row opens the same screen through toAlarmEdit.
        RxActivityTool.skipActivity(SetActivity.this, SetAlarmActivity.class);
    }

    private void toAlarmEdit(int view) {
        RxActivityTool.skipActivity(SetActivity.this, SetAlarmActivity.class);
    }

    private void toSetReCharge() {
    }

    private void toSetPayLog() {
        RxActivityTool.skipActivity(SetActivity.this, SetPayLogActivity.class);
    }

    private void toPrepay() {
        // Reached from the prepay row, which only the third product table shows.
        RxActivityTool.skipActivity(SetActivity.this, SetPrepayActivity.class);
    }

    private void toLookUpTable() {
        RxActivityTool.skipActivity(SetActivity.this, SetLookUpTableActivity.class);
    }

    private void toVariable() {
        // Reached only when the hardware check in initWight has shown the variable row.
        RxActivityTool.skipActivity(SetActivity.this, SetVariableActivity.class);
    }

    private void toPublic() {
        RxActivityTool.skipActivity(SetActivity.this, SetPublicActivity.class);
    }

    private void toPublicLog() {
        RxActivityTool.skipActivity(SetActivity.this, SetPublicLogActivity.class);
    }

    private void toSetPay() {
        RxActivityTool.skipActivity(SetActivity.this, SetPayActivity.class);
    }

    private void toDataMove() {
        RxActivityTool.skipActivity(SetActivity.this, SetDataMoveActivity.class);
    }

    private void toErrorInfo() {
        // The error-info row is made visible only by the administrator check in initWight.
        RxActivityTool.skipActivity(SetActivity.this, SetErrorInfoActivity.class);
    }

    private void toUIP() {
        RxActivityTool.skipActivity(SetActivity.this, SetUIPActivity.class);
    }


    private void toSetPermission() {

        // The permission row is hidden by the last product table and by the shared-device block.
        RxActivityTool.skipActivity(SetActivity.this, SetPermissionActivity.class);
    }

    private void toTraffic() {
        // Reached from the traffic row, which only 4G builds of a device that is not shared show.
        RxActivityTool.skipActivity(SetActivity.this, SetTrafficActivity.class);
    }

    private void tofinish() {
        finish();
    }

}
