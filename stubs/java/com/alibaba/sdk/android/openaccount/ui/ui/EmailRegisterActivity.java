// Stand-in for the account SDK's (OpenAccount) register screen (by e-mail): creates the user with the account and
// password given, signs it in, and answers the register flow.
package com.alibaba.sdk.android.openaccount.ui.ui;

import com.alibaba.sdk.android.openaccount.AccountStore;
import com.alibaba.sdk.android.openaccount.ui.OpenAccountUIService;

public abstract class EmailRegisterActivity extends BaseAppCompatActivity {

    @Override
    void onForm(String account, String password) {
        AccountStore.setPassword(this, account, password);
        AccountStore.signIn(this, account);
        completeFlow(OpenAccountUIService.REGISTER);
    }
}
