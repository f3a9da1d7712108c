/*
 * Customises the OpenAccount SDK registration screen. It clears the foreign-number flags before
 * super.onCreate, restyles the toolbar and underlines the email-registration link. It then wires
 * the agreement and email links. The email link opens OAEmailRegisterActivity through the SDK UI
 * service. When that flow reports success, this screen finishes as well.
 */
package com.pelraren.aliyun.module.user;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.fenvator.rui.apputil.utils.moduleutil.RxActivityTool;

import com.alibaba.sdk.android.openaccount.OpenAccountSDK;
import com.alibaba.sdk.android.openaccount.model.OpenAccountSession;
import com.alibaba.sdk.android.openaccount.ui.OpenAccountUIConfigs;
import com.alibaba.sdk.android.openaccount.ui.OpenAccountUIService;
import com.alibaba.sdk.android.openaccount.ui.callback.EmailRegisterCallback;
import com.alibaba.sdk.android.openaccount.ui.ui.RegisterActivity;
import com.alibaba.sdk.android.openaccount.util.ResourceUtils;
import com.pelraren.aliyun.R;

public class OARegisterActivity extends RegisterActivity {
    /**
     * Link that switches to email registration.
     */
    private TextView register_email;
    /**
     * Link to AgreementActivity, found by resource name.
     */
    private TextView tv_agreement;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The same static flags OALoginActivity sets, set again here before super.onCreate.
        OpenAccountUIConfigs.AccountPasswordLoginFlow.supportForeignMobileNumbers = false;
        OpenAccountUIConfigs.MobileResetPasswordLoginFlow.supportForeignMobileNumbers = false;
        super.onCreate(savedInstanceState);
        initWidget();
        initClicks();
    }

    private void initWidget() {
        mToolBar.setNavigationIcon(R.drawable.cyht_back_selector);
        mToolBar.setTitleTextColor(getResources().getColor(R.color.cyht_white_color));
        register_email = (TextView) findViewById(R.id.register_email);
        // A view with this name must exist in the layout, because initClicks sets a listener on it
        // without a null check.
        tv_agreement = (TextView) findViewById(ResourceUtils.getRId(OARegisterActivity.this, "register_tv_agreement"));
        // setFlags replaces the paint's whole flag set with only the underline flag.
        register_email.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Title is reapplied each time the screen resumes.
        mToolBar.setTitle(R.string.register);
    }

    private void initClicks() {
        tv_agreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toAgreement();
            }
        });

        register_email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OpenAccountUIService openAccountAPI = OpenAccountSDK.getService(OpenAccountUIService.class);
                // Only onSuccess acts; a sent email or a failure leaves this screen open and shows
                // nothing.
                openAccountAPI.showEmailRegister(OARegisterActivity.this, OAEmailRegisterActivity.class, new EmailRegisterCallback() {
                    @Override
                    public void onSuccess(OpenAccountSession openAccountSession) {
                        // Closes registration once email registration succeeds, so the user does
                        // not come back to this screen.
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

    public void toAgreement() {
        // Same agreement navigation as OALoginActivity.toAgreement.
        RxActivityTool.skipActivity(OARegisterActivity.this, AgreementActivity.class);
    }

    private void tofinish() {
        finish();
    }

    @Override
    protected String getLayoutName() {
        // Layout name resolved by the SDK base register screen.
        return "activity_register_ali";
    }

}
