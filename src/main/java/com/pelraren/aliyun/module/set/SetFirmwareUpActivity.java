/*
 * Runs a firmware-upgrade screen. Each resume calls the presenter's starPanelDevice. A throttled
 * button tap asks the presenter to confirm the upgrade, shows the status message, locks the button
 * and starts a countdown that the presenter feeds back through showCountDown to the round progress
 * bar. The presenter then reports stages through showProgressOtaSuccess: "SUCCEEDED" closes the
 * screen, and any other stage except "UPGRADING" unlocks the button for a retry. The button's
 * clickable flag marks whether an upgrade is running, and btnText keeps the label to restore.
 */
package com.pelraren.aliyun.module.set;

import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import cn.fenvator.rui.apputil.base.activity.BaseToolbarActivity;
import cn.fenvator.rui.apputil.utils.resource.ResourceUtil;
import cn.fenvator.rui.apputil.utils.statusbar.StatusBarUtil;
import cn.fenvator.rui.apputil.utils.text.TextUtils;
import cn.fenvator.rui.apputil.view.progressbar.RoundProgressBar;

import com.pelraren.aliyun.R;
import com.pelraren.aliyun.mvp.contract.SetFirmwareUpContract;
import com.pelraren.aliyun.mvp.presenter.SetFirmwareUpPresenter;
import com.pelraren.aliyun.util.injectutil.ComponentUtil;
import com.pelraren.aliyun.util.toast.ToastUtils;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class SetFirmwareUpActivity extends BaseToolbarActivity<SetFirmwareUpPresenter> implements SetFirmwareUpContract.SetFirmwareUpView {

    @BindView(R.id.firmware_round_bar)
    RoundProgressBar progressBar;
    @BindView(R.id.firmware_tv_message)
    TextView tv_message;
    @BindView(R.id.firmware_btn)
    Button btn;
    /**
     * Captured in initWight before any tap changes the text, so a failed upgrade can put the
     * original label back.
     */
    private CharSequence btnText;

    @Override
    protected void initInject() {
        ComponentUtil.getActivityComponent(this).inject(this);
    }

    @Override
    protected void initToolbarWight() {
        //状态栏
        StatusBarUtil.setColorNoTranslucent(this, getResources().getColor(R.color.cyht_main_color));
        // Order matters: initWight must store btnText before initClicks wires the handler that
        // overwrites the button text.
        initToolbar();
        initWight();
        initClicks();
    }

    private void initToolbar() {
        mBack = true;
        mToolbarCentre.setTitle(R.string.set_firmware_title);
        mToolbarCentre.setTitleTextColor(ResourceUtil.getColor(this, R.color.cyht_white_color));
        mToolbarCentre.setBackgroundColor(ResourceUtil.getColor(this, R.color.cyht_main_color));
        // mBack is set to true just above, so only the back-icon branch runs here.
        if (mBack) {
            mToolbarCentre.setNavigationIcon(R.drawable.cyht_back_selector);
        } else {
            mToolbarCentre.setNavigationIcon(null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the screen, not only on first creation.
        mPresenter.starPanelDevice(mContext);
    }

    private void initWight() {
        invisible(tv_message);
        btn.setClickable(true);
        btnText = btn.getText();
    }

    private void initClicks() {
        // throttleFirst passes only the first tap in each 3-second window, so rapid taps send one
        // confirmOta. The subscription is composed with the base activity's bindToLifecycle().
        RxView.clicks(btn).throttleFirst(3, TimeUnit.SECONDS).compose(bindToLifecycle()).subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object event) throws Exception {
                        mPresenter.confirmOta();

                        visible(tv_message);
                        // Turning clickability off both blocks further taps and acts as the
                        // "upgrade running" flag that showProgressOtaSuccess checks before
                        // restoring the button.
                        btn.setClickable(false);
                        btn.setText(R.string.set_firmware_upgrading);
                        //开始计时
                        mPresenter.getCountDown(SetFirmwareUpActivity.this);
                    }
                });
    }

    @Override
    public void showError(String errorMsg) {
        // Only messages that pass isNoEmpty are toasted; the rest are dropped silently.
        if(TextUtils.isNoEmpty(errorMsg)){
            ToastUtils.showToast(errorMsg);
        }
    }

    @Override
    public void showCountDown(Long aLong) {
        //显示计时
        progressBar.setProgress(aLong);
    }

    @Override
    public void showProgressOtaSuccess(String stage, int progress) {
        // stage must be non-null because equals is called on it. "UPGRADING" reports change
        // nothing here; progress comes only from the countdown.
        if (!stage.equals("UPGRADING")) {
            if (stage.equals("SUCCEEDED")) {
                //成功
                tv_message.setText(R.string.set_firmware_upgrad_success);
                ToastUtils.showToast(R.string.set_firmware_upgrad_success);
                //finish
                tofinish();
            } else if (!btn.isClickable()) {
                //失败，允许重试
                invisible(tv_message);
                // Reached for any stage other than "UPGRADING" or "SUCCEEDED", and only while the
                // button is locked, meaning after a tap. Example: a tap, then stage "FAILED",
                // hides the message, re-enables the button with btnText and shows an error. A
                // second failure report after that finds the button clickable and does nothing.
                btn.setClickable(true);
                btn.setText(btnText);
                showError(R.string.set_firmware_ota5);
            }
        }
    }

    /**
     * Intentionally empty; the view reacts to confirmation only through the stage reports.
     */
    @Override
    public void showConfirmSuccess() {
    }

    private void tofinish() {
        finish();
    }

    @Override
    public int getLayoutToolbarId() {
        return R.layout.activity_set_firmware;
    }

}
