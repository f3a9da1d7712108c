/*
 * Drives device provisioning in device-hotspot mode while a countdown runs on a round progress
 * bar. loadData starts the presenter's countdown and its add-device flow, passing the device type,
 * Wi-Fi name and password held in SPUtils. The presenter then reports back through the view
 * callbacks below. Success goes to MainActivity, and a count of 98 or more goes to FailedActivity.
 * A request to join the device's hotspot goes to HandsActivity, and on the second prepare callback
 * a dialog offers the Wi-Fi picker. Leaving by back asks for confirmation first.
 */
package com.pelraren.aliyun.module.config;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import cn.fenvator.rui.apputil.base.activity.BaseToolbarActivity;
import cn.fenvator.rui.apputil.utils.location.LocUtils;
import cn.fenvator.rui.apputil.utils.moduleutil.RxActivityTool;
import cn.fenvator.rui.apputil.utils.resource.ResourceUtil;
import cn.fenvator.rui.apputil.utils.statusbar.StatusBarUtil;
import cn.fenvator.rui.apputil.utils.storge.SPUtils;
import cn.fenvator.rui.apputil.utils.text.TextUtils;
import cn.fenvator.rui.apputil.view.progressbar.RoundProgressBar;

import com.aliyun.alink.business.devicecenter.api.add.ProvisionStatus;
import com.pelraren.aliyun.R;
import com.pelraren.aliyun.module.main.MainActivity;
import com.pelraren.aliyun.mvp.contract.SoftapCountDownContract;
import com.pelraren.aliyun.mvp.presenter.SoftapCountDownPresenter;
import com.pelraren.aliyun.util.dialog.CustomDialog;
import com.pelraren.aliyun.util.dialog.DialogLoding;
import com.pelraren.aliyun.util.injectutil.ComponentUtil;
import com.pelraren.aliyun.util.toast.ToastUtils;

public class SoftapCountDownActivity extends BaseToolbarActivity<SoftapCountDownPresenter> implements SoftapCountDownContract.SoftapCountDownView {
    @BindView(R.id.airlink_config_rpb)
    RoundProgressBar progressBar;
    @BindView(R.id.airlink_config_tv_product_key)
    TextView tv_product_key;
    @BindView(R.id.airlink_config_tv_timer)
    TextView tv_timer;

    @Override
    protected void initInject() {
        // Fills mPresenter. loadData uses mPresenter without a null check, so injection has to
        // have happened by then.
        ComponentUtil.getActivityComponent(this).inject(this);
    }

    @Override
    protected void initToolbarWight() {
        StatusBarUtil.setColorNoTranslucent(this, getResources().getColor(R.color.cyht_main_color));
        //初始化toolbar
        initToolbar();
        initWight();
        initClicks();
    }

    private void initToolbar() {
        mBack = true;
        mToolbarCentre.setTitle(R.string.config_countdown_title);
        mToolbarCentre.setTitleTextColor(ResourceUtil.getColor(this, R.color.white));
        mToolbarCentre.setBackgroundColor(ResourceUtil.getColor(this, R.color.cyht_main_color));
        if (mBack) {
            mToolbarCentre.setNavigationIcon(R.drawable.cyht_back_selector);
            mToolbarCentre.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    tofinish();
                }
            });
        } else {
            mToolbarCentre.setNavigationIcon(null);
        }
    }

    protected void initWight() {
        // The empty default keeps equals from running on a missing value. For any type other than
        // the two matched below, the label keeps its layout text.
        String productKey = SPUtils.getInstance().getString("device_type", "");
        if (productKey.equals("a1NBiRutFd8")) {
            tv_product_key.setText(R.string.chose_device_single_phase_wifi);
        } else if (productKey.equals("a1gI8vgljdk")) {
            tv_product_key.setText(R.string.chose_device_single_switch_meter);
        }
    }

    @Override
    protected void loadData() {
        super.loadData();
        // The searching text is set before the presenter calls, so it shows while the countdown
        // and device search start.
        tv_timer.setText(R.string.config_countdown_searching_device);
        mPresenter.getCountDown(this);
        // The values come straight from SPUtils with no defaults, so the presenter gets whatever
        // these keys hold at this moment.
        mPresenter.startAddDevice(mContext, SPUtils.getInstance().getString("device_type"), SPUtils.getInstance().getString("work_ssid"), SPUtils.getInstance().getString("pass_ssid"));
    }

    @Override
    public void showBindDeviceSuccess(String iotId) {
        tv_timer.setText(R.string.configuration_successful);
        ToastUtils.showToast(R.string.configuration_successful);
        // Navigates to MainActivity through skipActivityAndFinish, with toGroup set in the bundle.
        toMain();
    }

    @Override
    public void showProvisionedResult(boolean result) {
        // A false result only changes the status text and does not navigate; leaving for
        // FailedActivity happens only in showCountDown.
        if (result) {
            tv_timer.setText(R.string.config_countdown_searched_device);
        } else {
            tv_timer.setText(R.string.configuration_failed);
        }
    }

    @Override
    public void showOnProvisionStatus(ProvisionStatus status) {
        // Only the two statuses that need user action are handled, and any other ProvisionStatus
        // is ignored. Connect-to-device-AP navigates to HandsActivity so the user can join the
        // hotspot. Recover-Wi-Fi does not navigate.
        if (status == ProvisionStatus.SAP_NEED_USER_TO_CONNECT_DEVICE_AP ||
                status == ProvisionStatus.SAP_NEED_USER_TO_RECOVER_WIFI) {
            String title = mContext.getResources().getText(R.string.config_hands).toString();
            String text;
            if (status == ProvisionStatus.SAP_NEED_USER_TO_CONNECT_DEVICE_AP) {
                text = mContext.getResources().getText(R.string.config_connect_device_ap).toString();
                toHands();
            } else if (status == ProvisionStatus.SAP_NEED_USER_TO_RECOVER_WIFI) {
                text = mContext.getResources().getText(R.string.config_recover_wifi).toString();
            }
        }
    }

    @Override
    public void showOnProvisionPrepare(int count) {
        // The dialog appears only when count is exactly 2; other counts show nothing. Confirming
        // opens the Wi-Fi picker but does not finish this screen.
        if (count == 2) {
            String title = mContext.getResources().getText(R.string.config_hands).toString();
            String text = mContext.getResources().getText(R.string.config_connect_device_ap).toString();
            DialogLoding.CustomDialog(mContext, title, text, new CustomDialog.CustomDialogConfirmListener() {
                @Override
                public void onConfirm() {
                    toPickWifi();
                }

                @Override
                public void onCancel() {
                }
            });
        }
    }

    @Override
    public void showCountDown(Long countDown) {
        // Example: a value of 97 only moves the bar. At 98 or above, a toast is shown and
        // FailedActivity is opened.
        progressBar.setProgress(countDown);
        if (countDown >= 98) {
            ToastUtils.showToast(R.string.config_countdown_failure);
            toFailed();
        }
    }

    @Override
    public void showError(String msg) {
        super.showError(msg);
        // An empty message only reaches the base class. A non-empty one also replaces the status
        // line and is shown as a toast.
        if (!TextUtils.isEmpty(msg)) {
            tv_timer.setText(msg);
            ToastUtils.showToast(msg);
        }
    }

    private void initClicks() {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            tofinish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void toPickWifi() {
        // Location services must be on for the picker to open; otherwise only a toast appears.
        if (LocUtils.isLocServiceEnable(mContext)) {
            RxActivityTool.skipActivityPICK_WIFI(this);
        } else {
            ToastUtils.showToast(R.string.toast_all_loction);
        }
    }

    public void toMain() {
        Bundle bundle = new Bundle();
        // toGroup = 1 is passed to MainActivity in the bundle; MainActivity decides what it
        // selects.
        bundle.putInt("toGroup", 1);
        RxActivityTool.skipActivityAndFinish(this, MainActivity.class, bundle);
    }

    private void toHands() {
        RxActivityTool.skipActivityAndFinish(this, HandsActivity.class);
    }

    private void toFailed() {
        RxActivityTool.skipActivityAndFinish(this, FailedActivity.class);
    }

    private void tofinish() {
        // Same confirm-before-leave dialog as the back key path. Cancel does nothing, so the user
        // stays on this screen.
        DialogLoding.CustomDialog(mContext, getString(R.string.tips), getString(R.string.cancel_sure), new CustomDialog.CustomDialogConfirmListener() {
            @Override
            public void onConfirm() {
                finish();
            }

            @Override
            public void onCancel() {

            }
        });
    }


    @Override
    public int getLayoutToolbarId() {
        return R.layout.activity_config_airlink_countdown;
    }
}
