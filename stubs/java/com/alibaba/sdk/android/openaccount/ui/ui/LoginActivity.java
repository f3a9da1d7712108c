// Stand-in for the account SDK's (OpenAccount) sign-in screen: any non-empty account and password signs in
// (the session is kept by AccountStore); Back answers the sign-in flow with a failure.
package com.alibaba.sdk.android.openaccount.ui.ui;

import android.widget.TextView;

import com.alibaba.sdk.android.openaccount.AccountStore;
import com.alibaba.sdk.android.openaccount.callback.LoginCallback;
import com.alibaba.sdk.android.openaccount.model.OpenAccountSession;
import com.alibaba.sdk.android.openaccount.ui.OpenAccountUIService;

public abstract class LoginActivity extends BaseAppCompatActivity {

    protected TextView registerTV;
    protected TextView resetPasswordTV;

    @Override
    void onForm(String account, String password) {
        AccountStore.signIn(this, account);
        completeFlow(OpenAccountUIService.LOGIN);
    }

    /** For the register screen opened from here: a completed registration (already signed in) signs in here. */
    protected LoginCallback getRegisterLoginCallback() {
        return new LoginCallback() {
            @Override
            public void onSuccess(OpenAccountSession session) {
                if (!answered) {
                    completeFlow(OpenAccountUIService.LOGIN);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        };
    }

    @Override
    public void onBackPressed() {
        if (!answered) {
            answered = true;
            service().fail(OpenAccountUIService.LOGIN, -1, "Login cancelled");
        }
        super.onBackPressed();
    }
}
