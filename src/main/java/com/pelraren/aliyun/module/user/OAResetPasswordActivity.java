/*
 * Customises the OpenAccount SDK password-reset screen. It clears the foreign-number flags before
 * super.onCreate, restyles the toolbar and underlines the email-reset link. On resume, its title
 * comes from the shared "change_pass_word" value when that is set. The email link opens
 * OAEmailResetPasswordActivity through the SDK UI service, and a reported success finishes this
 * screen.
 */
package com.pelraren.aliyun.module.user;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.fenvator.rui.apputil.utils.moduleutil.RxActivityTool;
import cn.fenvator.rui.apputil.utils.storge.SPUtils;
import cn.fenvator.rui.apputil.utils.text.TextUtils;

import com.alibaba.sdk.android.openaccount.OpenAccountSDK;
import com.alibaba.sdk.android.openaccount.model.OpenAccountSession;
import com.alibaba.sdk.android.openaccount.ui.OpenAccountUIConfigs;
import com.alibaba.sdk.android.openaccount.ui.OpenAccountUIService;
import com.alibaba.sdk.android.openaccount.ui.callback.EmailResetPasswordCallback;
import com.alibaba.sdk.android.openaccount.ui.ui.ResetPasswordActivity;
import com.pelraren.aliyun.R;

public class OAResetPasswordActivity extends ResetPasswordActivity {
    /**
     * Underlined link that switches to resetting by email.
     */
    private TextView reset_password_email;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        OpenAccountUIConfigs.AccountPasswordLoginFlow.supportForeignMobileNumbers = false;
        OpenAccountUIConfigs.MobileResetPasswordLoginFlow.supportForeignMobileNumbers = false;
        super.onCreate(savedInstanceState);
        initWidget();
        initClicks();
    }

    private void initWidget() {
        mToolBar.setNavigationIcon(R.drawable.cyht_back_selector);
        mToolBar.setTitleTextColor(getResources().getColor(R.color.cyht_white_color));
        reset_password_email = (TextView) findViewById(R.id.reset_password_email);
        // setFlags leaves the underline as the paint's only flag.
        reset_password_email.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mToolBar.setTitle(R.string.forget_password);
        // The default forget_password title is replaced by the stored value when non-empty. Coming
        // from the login screen, that value is the forget_password text itself. Because the value
        // stays in SPUtils after any screen closes, later visits keep using it.
        String change_pass_word = SPUtils.getInstance().getString("change_pass_word");
        if (TextUtils.isNoEmpty(change_pass_word)) {
            mToolBar.setTitle(change_pass_word);
        }
    }

    private void initClicks() {
        reset_password_email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OpenAccountUIService openAccountAPI = OpenAccountSDK.getService(OpenAccountUIService.class);
                // The email reset screen reads the same "change_pass_word" key for its own title.
                openAccountAPI.showEmailResetPassword(OAResetPasswordActivity.this, OAEmailResetPasswordActivity.class, new EmailResetPasswordCallback() {
                    @Override
                    public void onSuccess(OpenAccountSession openAccountSession) {
                        // Closes this screen when the email reset flow reports success; a sent
                        // email or a failure leaves it open.
                        tofinish();
                    }

                    @Override
                    public void onEmailSent(String s) {

                    }

                    @Override
                    public void onFailure(int i, String s) {

                    }
                });
            }
        });
    }

    private void toOAResetPasswordFillPassword() {
        RxActivityTool.skipActivity(OAResetPasswordActivity.this, OAEmailResetPwdFillPwdActivity.class);
    }

    private void tofinish() {
        // Wraps finish().
        finish();
    }

    @Override
    protected String getLayoutName() {
        // Layout name resolved by the SDK base reset screen.
        return "activity_reset_password_ali";
    }

}
