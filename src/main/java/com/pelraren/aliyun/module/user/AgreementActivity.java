/*
 * Shows the agreement screen inside the base toolbar activity. getLayoutToolbarId supplies the
 * layout, and initToolbarWight first tints the status bar with the main colour. It then styles the
 * centred toolbar with the agreement title, white title text, a main-colour background and a back
 * icon.
 */
package com.pelraren.aliyun.module.user;

import cn.fenvator.rui.apputil.base.activity.BaseToolbarActivity;
import cn.fenvator.rui.apputil.utils.resource.ResourceUtil;
import cn.fenvator.rui.apputil.utils.statusbar.StatusBarUtil;

import com.pelraren.aliyun.R;

public class AgreementActivity extends BaseToolbarActivity {
    @Override
    protected void initToolbarWight() {
        // Uses the same main colour that initToolbar applies to the toolbar background.
        StatusBarUtil.setColorNoTranslucent(this, getResources().getColor(R.color.cyht_main_color));
        initToolbar();
    }

    private void initToolbar() {
        // mBack is set to true just before the check below, so the back selector icon is the one
        // that gets shown.
        mBack = true;
        mToolbarCentre.setTitle(R.string.register_agreement_title);
        mToolbarCentre.setTitleTextColor(ResourceUtil.getColor(this, R.color.cyht_white_color));
        mToolbarCentre.setBackgroundColor(ResourceUtil.getColor(this, R.color.cyht_main_color));
        if (mBack) {
            mToolbarCentre.setNavigationIcon(R.drawable.cyht_back_selector);
        } else {
            mToolbarCentre.setNavigationIcon(null);
        }
    }

    @Override
    public int getLayoutToolbarId() {
        // The base toolbar activity inflates this layout.
        return R.layout.activity_agreement;
    }
}
