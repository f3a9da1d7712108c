/*
 * Reuses the SDK email reset fill-password screen, changing only the layout name it reports.
 */
package com.pelraren.aliyun.module.user;

import com.alibaba.sdk.android.openaccount.ui.ui.EmailResetPwdFillPwdActivity;

public class OAEmailResetPwdFillPwdActivity extends EmailResetPwdFillPwdActivity {
    @Override
    protected String getLayoutName() {
        // OAResetPasswordFillPasswordActivity returns the same layout name.
        return "activity_fill_reset_password_ali";
    }

}
