/*
 * Shows the provisioning failure screen with a retry button; the base class calls
 * initToolbarWight, which colours the status bar, sets up a toolbar with a back arrow and wires
 * the button. The retry button and the hardware back key both lead to the same place:
 * ChoseActivity is opened through skipActivityAndFinish.
 */
package com.pelraren.aliyun.module.config;

import android.view.KeyEvent;
import android.widget.Button;

import butterknife.BindView;

import cn.fenvator.rui.apputil.base.activity.BaseToolbarActivity;
import cn.fenvator.rui.apputil.utils.moduleutil.RxActivityTool;
import cn.fenvator.rui.apputil.utils.resource.ResourceUtil;
import cn.fenvator.rui.apputil.utils.statusbar.StatusBarUtil;

import com.pelraren.aliyun.R;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class FailedActivity extends BaseToolbarActivity {

    @BindView(R.id.btnAgain)
    Button btnAgain;

    @Override
    protected void initToolbarWight() {//设置状态栏颜色

        StatusBarUtil.setColorNoTranslucent(this, getResources().getColor(R.color.cyht_main_color));
        //初始化toolbar
        initToolbar();
        initWight();
        initClicks();

    }

    private void initToolbar() {
        // mBack is set true just before the check, so the back icon branch always runs here. This
        // method sets no navigation click listener, so only the back key is handled, in onKeyDown.
        mBack = true;
        mToolbarCentre.setTitle(R.string.config_failure_title);
        mToolbarCentre.setTitleTextColor(ResourceUtil.getColor(this, R.color.cyht_white_color));
        mToolbarCentre.setBackgroundColor(ResourceUtil.getColor(this, R.color.cyht_main_color));
        if (mBack) {
            mToolbarCentre.setNavigationIcon(R.drawable.cyht_back_selector);
        } else {
            mToolbarCentre.setNavigationIcon(null);
        }
    }


    protected void initWight() {

    }

    private void initClicks() {
        // throttleFirst passes the first click and drops any others for three seconds, so a double
        // tap opens ChoseActivity only once. bindToLifecycle ties the subscription to the
        // activity's lifecycle.
        RxView.clicks(btnAgain)
                .throttleFirst(3, TimeUnit.SECONDS)//3秒内只响应一次点击
                .compose(this.<Object>bindToLifecycle())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        toChoseActivity();
                    }
                });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first key-down of a back press is consumed. Repeats from holding the key have a
        // repeat count above zero and fall through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            tofinish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void tofinish() {
        toChoseActivity();
    }

    private void toChoseActivity() {
        RxActivityTool.skipActivityAndFinish(this, ChoseActivity.class);
    }

    /**
     * Public route to AirlinkReadyActivity, also through skipActivityAndFinish.
     */
    public void toAirlinkReady() {
        RxActivityTool.skipActivityAndFinish(this, AirlinkReadyActivity.class);
    }


    @Override
    public int getLayoutToolbarId() {
        return R.layout.activity_config_failed;
    }
}
