/*
 * Customises the OpenAccount SDK email registration screen. It reports its own layout name,
 * restyles the inherited toolbar once super.onCreate has returned, and sets the title on every
 * resume.
 */
package com.pelraren.aliyun.module.user;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.alibaba.sdk.android.openaccount.ui.ui.EmailRegisterActivity;
import com.pelraren.aliyun.R;

public class OAEmailRegisterActivity extends EmailRegisterActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initWidget touches the inherited mToolBar, so it runs only after super.onCreate.
        initWidget();
    }

    private void initWidget() {
        mToolBar.setNavigationIcon(R.drawable.cyht_back_selector);
        mToolBar.setTitleTextColor(getResources().getColor(R.color.cyht_white_color));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Setting the title in onResume reapplies it each time the screen returns to the front.
        mToolBar.setTitle(R.string.register_email);
    }

    @Override
    protected String getLayoutName() {
        // The layout is given as a resource name string rather than an R id.
        return "activity_email_register_ali";
    }

}
