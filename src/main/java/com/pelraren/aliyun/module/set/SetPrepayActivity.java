/*
 * Shows one prepay checkbox whose state comes from ModuleConstant.Prepay, and asks the presenter
 * to switch it when tapped. The box is set once, when the screen is built. Taps call
 * sendCommandButton, keeping only the first in each 1.5 s, and presenter errors appear as toasts.
 * Each resume calls starPanelDevice.
 */
package com.pelraren.aliyun.module.set;

import android.widget.CheckBox;

import butterknife.BindView;

import cn.fenvator.rui.apputil.base.activity.BaseToolbarActivity;
import cn.fenvator.rui.apputil.utils.resource.ResourceUtil;
import cn.fenvator.rui.apputil.utils.statusbar.StatusBarUtil;
import cn.fenvator.rui.apputil.utils.toast.ToastUtils;

import com.pelraren.aliyun.R;
import com.pelraren.aliyun.di.constant.ModuleConstant;
import com.pelraren.aliyun.mvp.contract.SetPrepayContract;
import com.pelraren.aliyun.mvp.presenter.SetPrepayPresenter;
import com.pelraren.aliyun.util.injectutil.ComponentUtil;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class SetPrepayActivity extends BaseToolbarActivity<SetPrepayPresenter> implements
        SetPrepayContract.SetPrepayView {

    @BindView(R.id.prepay_cb_set)
    CheckBox prepay_cb_set;

    @Override
    protected void initInject() {
        ComponentUtil.getActivityComponent(this).inject(this);
    }

    @Override
    public int getLayoutToolbarId() {
        return R.layout.activity_set_prepay;
    }

    @Override
    protected void initToolbarWight() {
        StatusBarUtil.setColorNoTranslucent(this, getResources().getColor(R.color.cyht_main_color));
        initToolbar();
        initClicks();
        updateUI();
    }

    private void initToolbar() {
        mBack = true;
        mToolbarCentre.setTitle(R.string.set_prepay);
        mToolbarCentre.setTitleTextColor(ResourceUtil.getColor(this, R.color.cyht_white_color));
        mToolbarCentre.setBackgroundColor(ResourceUtil.getColor(this, R.color.cyht_main_color));
        if (mBack == true) {
            mToolbarCentre.setNavigationIcon(R.drawable.cyht_back_selector);
        } else {
            mToolbarCentre.setNavigationIcon(null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mPresenter.starPanelDevice(mContext);
    }

    private void initClicks() {
        // A CheckBox flips its own checked state before click listeners run. So the box shows the
        // new state before the presenter answers, and taps dropped by the 1500 ms throttle still
        // flip it without sending anything.
        RxView.clicks(prepay_cb_set).throttleFirst(1500, TimeUnit.MILLISECONDS).compose(bindToLifecycle())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        mPresenter.sendCommandButton();
                    }
                });
    }

    private void updateUI() {
        // Only the value 1 checks the box; 0 or any other value leaves it unchecked. This runs
        // only from initToolbarWight, so later changes to ModuleConstant.Prepay reach the box only
        // when the screen is built again.
        if (ModuleConstant.Prepay == 1) {
            prepay_cb_set.setChecked(true);
        } else {
            prepay_cb_set.setChecked(false);
        }
    }

    @Override
    public void showError(String message) {
        // Presenter errors are shown as a toast, and the checkbox keeps whatever state the tap
        // gave it.
        ToastUtils.showToast(message);
    }

    @Override
    public void showIotidData(JSONObject data) {

    }

    private void tofinish(){
        finish();
    }
}
