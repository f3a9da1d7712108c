/*
 * Runs the launch flow on the first onResume: showNoVersion leads to the privacy agreement check,
 * then SDK initialisation, then the guide on first launch or login leading to MainActivity.
 * flowStarted keeps later resumes from restarting the flow, except that opening the agreement text
 * clears it so the flow starts again on return. The SPUtils keys "agreement" and "show_guide"
 * carry the user's earlier choices across launches. showVersion is the view callback for an update
 * offer, and declining it continues with the same flow.
 */
package com.pelraren.aliyun.module.main;

import android.content.Intent;
import android.net.Uri;

import cn.fenvator.rui.apputil.base.activity.BaseActivity;
import cn.fenvator.rui.apputil.utils.moduleutil.RestartUtils;
import cn.fenvator.rui.apputil.utils.moduleutil.RxActivityTool;
import cn.fenvator.rui.apputil.utils.statusbar.RxBarTool;
import cn.fenvator.rui.apputil.utils.storge.SPUtils;

import com.aliyun.iot.aep.sdk.framework.config.GlobalConfig;
import com.aliyun.iot.aep.sdk.login.ILoginCallback;
import com.aliyun.iot.aep.sdk.login.LoginBusiness;
import com.pelraren.aliyun.R;
import com.pelraren.aliyun.module.user.AgreementActivity;
import com.pelraren.aliyun.mvp.application.SDKInitAilopApplication;
import com.pelraren.aliyun.mvp.contract.SplashContract;
import com.pelraren.aliyun.mvp.presenter.SplashPresenter;
import com.pelraren.aliyun.util.dialog.AgreementDialog;
import com.pelraren.aliyun.util.dialog.CustomDialog;
import com.pelraren.aliyun.util.dialog.DialogLoding;
import com.pelraren.aliyun.util.injectutil.ComponentUtil;

public class SplashActivity extends BaseActivity<SplashPresenter>
        implements SplashContract.SplashViewv {

    /**
     * Set on the first resume so the dialogs and navigation run once and not on every resume;
     * onContent clears it so coming back from the agreement screen starts the flow again.
     */
    private boolean flowStarted;

    @Override
    protected void initInject() {
        ComponentUtil.getActivityComponent(this).inject(this);
    }

    /**
     * The app status is recorded before the base setup runs.
     */
    @Override
    protected  void initTopCreate(){
        RestartUtils.getInstance().setAppStatus(2);
        super.initTopCreate();

        // When the intent carries FLAG_ACTIVITY_BROUGHT_TO_FRONT, this activity finishes at once
        // and returns before hiding the status bar.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        RxBarTool.hideStatusBar(this);
    }

    @Override
    protected void initWidget() {
        super.initWidget();
    }

    /**
     * The flag is set before the flow starts, so a resume caused by the flow's own dialogs or
     * screens does not start it a second time.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!flowStarted) {
            flowStarted = true;
            showNoVersion();
        }
    }

    /**
     * Confirm only opens downAddress for download and does not continue the flow; cancel stores
     * versionCode under "no_update_version" and carries on through showNoVersion, as if no update
     * existed.
     */
    @Override
    public void showVersion(final int versionCode,
                            String versionName, String updateInfo,
                            final String downAddress) {
        String title = mContext.getResources().getText(R.string.version_title) + versionName;

        DialogLoding.CustomDialog(mContext, title, updateInfo,
                new CustomDialog.CustomDialogConfirmListener() {
                    @Override
                    public void onConfirm() {

                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        Uri content_url = Uri.parse(downAddress);
                        intent.setData(content_url);
                        startActivity(intent);
                    }

                    @Override
                    public void onCancel() {
                        SPUtils.getInstance().putInt("no_update_version", versionCode);
                        showNoVersion();
                    }
                });
    }

    /**
     * With no update pending, the flow moves straight on to the agreement check.
     */
    @Override
    public void showNoVersion() {
        initAgreement();

    }

    /**
     * @describe: 是否引导
     */
    private void isGuide() {
        // "show_guide" defaults to true, so only the first run opens the guide; both branches
        // store false, so every later run goes to login.
        if (SPUtils.getInstance().getBoolean("show_guide", true)) {
            toGuide();
            SPUtils.getInstance().putBoolean("show_guide", false);
        } else {
            toLogin();
            SPUtils.getInstance().putBoolean("show_guide", false);
        }

    }

    /**
     * @describe: 隐私协议
     */
    private void initAgreement() {
        // Before acceptance the dialog decides: confirm starts the SDK, records acceptance and
        // continues; reading the text opens the agreement screen and reopens the flow; dismissing
        // closes the splash. Once accepted, the SDK starts directly, so SDK initialisation always
        // comes before the guide or login step.
        if (!SPUtils.getInstance().getBoolean("agreement", false)) {
            DialogLoding.AgreementDialog(
                    this,
                    new AgreementDialog.AgreementDialogListener() {
                        @Override
                        public void onConfirm() {
                            SDKInitAilopApplication.getInstance().startSDKInitHelper();
                            SPUtils.getInstance().putBoolean("agreement", true);
                            isGuide();
                        }

                        @Override
                        public void onContent() {
                            flowStarted = false;
                            toAgreement();
                        }

                        @Override
                        public void onDismiss() {
                            tofinish();
                        }
                    });
        } else {
            SDKInitAilopApplication.getInstance().startSDKInitHelper();
            isGuide();
        }
    }

    private void toLogin() {
        // An existing session goes straight to the main screen; otherwise the SDK login is
        // started.
        if (LoginBusiness.isLogin()) {
            toMain();
        } else {

            //发起登录
            GlobalConfig.getInstance().getInitConfig().getRegionType();
            startLogin();
        }
    }

    /**
     * Login success opens the main screen; failure only finishes the splash.
     */
    private void startLogin() {
        LoginBusiness.login(new ILoginCallback() {
            @Override
            public void onLoginSuccess() {
                toMain();
            }

            @Override
            public void onLoginFailed(int i, String s) {
                tofinish();
            }
        });

    }

    /**
     * The splash is finished, so Back from the guide does not come back here.
     */
    public void toGuide() {
        RxActivityTool.skipActivityAndFinish(this, GuideActivity.class);
    }

    public void toMain() {
        RxActivityTool.skipActivityAndFinish(this, MainActivity.class);
    }

    private void tofinish() {
        finish();
    }

    /**
     * The splash is not finished, so Back returns here, and since onContent cleared flowStarted,
     * onResume shows the agreement dialog again.
     */
    public void toAgreement() {
        RxActivityTool.skipActivity(this, AgreementActivity.class);
    }

    /**
     * Layout for the splash screen.
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }
}
