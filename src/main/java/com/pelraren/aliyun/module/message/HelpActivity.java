/*
 * Shows a static help screen: the activity_help layout under a toolbar with the help title, a
 * status bar in the main color, and a back icon.
 */
package com.pelraren.aliyun.module.message;

import cn.fenvator.rui.apputil.base.activity.BaseToolbarActivity;
import cn.fenvator.rui.apputil.utils.resource.ResourceUtil;
import cn.fenvator.rui.apputil.utils.statusbar.StatusBarUtil;

import com.pelraren.aliyun.R;

public class HelpActivity extends BaseToolbarActivity{
    @Override
    protected void initToolbarWight() {
        StatusBarUtil.setColorNoTranslucent(this,
                getResources().getColor(R.color.cyht_main_color));
        initToolbar();
        initWight();
    }

    private void initToolbar() {
        mBack = true;
        mToolbarCentre.setTitle(R.string.center_item_help);
        mToolbarCentre.setTitleTextColor(ResourceUtil.getColor(this,R.color.cyht_white_color));
        mToolbarCentre.setBackgroundColor(ResourceUtil.getColor(this,R.color.cyht_main_color));
        // mBack is set to true just above, so the back icon is always set here.
        if(mBack){
            mToolbarCentre.setNavigationIcon(R.drawable.cyht_back_selector);
        }else{
            mToolbarCentre.setNavigationIcon(null);
        }
    }
    private void initWight() {
    }
    @Override
    public int getLayoutToolbarId() {
        return R.layout.activity_help;
    }
}
