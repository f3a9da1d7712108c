// Stand-in for the account SDK's (OpenAccount) new-password screen of the reset flow: sets the account's
// password to the one given and answers the reset flow.
package com.alibaba.sdk.android.openaccount.ui.ui;

import com.alibaba.sdk.android.openaccount.AccountStore;
import com.alibaba.sdk.android.openaccount.ui.OpenAccountUIService;

public abstract class EmailResetPwdFillPwdActivity extends BaseAppCompatActivity {

    @Override
    void onForm(String account, String password) {
        AccountStore.setPassword(this, account, password);
        completeFlow(OpenAccountUIService.RESET);
    }
}
