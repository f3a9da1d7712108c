/*
 * Reuses the SDK reset fill-password screen, changing only its layout name.
 * OAEmailResetPwdFillPwdActivity returns the same layout name.
 */
package com.pelraren.aliyun.module.user;

import com.alibaba.sdk.android.openaccount.ui.ui.ResetPasswordFillPasswordActivity;

public class OAResetPasswordFillPasswordActivity extends ResetPasswordFillPasswordActivity {
    @Override
    protected String getLayoutName() {
        return "activity_fill_reset_password_ali";
    }

}
