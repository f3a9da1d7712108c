/*
 * Customises the OpenAccount SDK email password-reset screen. After super.onCreate it restyles the
 * toolbar. On each resume it sets a default title, then swaps in the text stored under
 * "change_pass_word" when that text is non-empty.
 */
package com.pelraren.aliyun.module.user;

import android.os.Bundle;

import androidx.annotation.Nullable;

import cn.fenvator.rui.apputil.utils.storge.SPUtils;
import cn.fenvator.rui.apputil.utils.text.TextUtils;

import com.alibaba.sdk.android.openaccount.ui.ui.EmailResetPasswordActivity;
import com.pelraren.aliyun.R;

public class OAEmailResetPasswordActivity extends EmailResetPasswordActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initWidget();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mToolBar.setTitle(R.string.forget_email);
        // OALoginActivity's reset link writes this key. If the key is missing or empty, the title
        // stays forget_email; if it holds text, that text becomes the title.
        String change_pass_word = SPUtils.getInstance().getString("change_pass_word");
        if (TextUtils.isNoEmpty(change_pass_word)) {
            mToolBar.setTitle(change_pass_word);
        }
    }

    private void initWidget() {
        mToolBar.setNavigationIcon(R.drawable.cyht_back_selector);
        mToolBar.setTitleTextColor(getResources().getColor(R.color.cyht_white_color));
    }

    @Override
    protected String getLayoutName() {
        // Layout name resolved by the SDK base screen.
        return "activity_email_reset_password_ali";
    }

}
