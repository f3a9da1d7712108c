/*
 * Memory-function settings screen: one ImageButton shows an open or closed icon according to the
 * static ModuleConstant.Memory flag, and a throttled click asks the presenter to send the memory
 * command. Each onResume calls the presenter's starPanelDevice. The presenter's answer in
 * showIotidData dismisses the loading dialog and repaints the icon from the flag, while showError
 * shows the message as a toast.
 */
package com.pelraren.aliyun.module.set;

import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;

import cn.fenvator.rui.apputil.base.activity.BaseToolbarActivity;
import cn.fenvator.rui.apputil.utils.resource.ResourceUtil;
import cn.fenvator.rui.apputil.utils.statusbar.StatusBarUtil;
import cn.fenvator.rui.apputil.utils.toast.ToastUtils;

import com.pelraren.aliyun.R;
import com.pelraren.aliyun.di.constant.ModuleConstant;
import com.pelraren.aliyun.mvp.contract.SetMemoryContract;
import com.pelraren.aliyun.mvp.presenter.SetMemoryPresenter;
import com.pelraren.aliyun.util.dialog.DialogLoding;
import com.pelraren.aliyun.util.injectutil.ComponentUtil;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * @ClassName SetMemoryActivity
 * 记忆功能
 **/
public class SetMemoryActivity extends BaseToolbarActivity<SetMemoryPresenter> implements SetMemoryContract.SetMemoryView {


    @BindView(R.id.set_button_tv_name)
    TextView set_button_tv_name;
    /**
     * This toggle is drawn as an icon rather than a CheckBox, so its look changes only when
     * updateUI runs.
     */
    @BindView(R.id.memory_cb_set)
    ImageButton cb_set;

    @Override
    protected void initInject() {
        ComponentUtil.getActivityComponent(this).inject(this);
    }

    @Override
    protected void initToolbarWight() {
        //设置状态栏背景路
        StatusBarUtil.setColorNoTranslucent(this, getResources().getColor(R.color.cyht_main_color));
        initToolbar();
        initWight();
        initClicks();
        // Paints the icon once at setup from the flag's current value, before any answer from the
        // presenter.
        updateUI();
    }

    private void initToolbar() {
        mBack = true;
        mToolbarCentre.setTitle(R.string.set_memory);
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
        return R.layout.activity_set_memory;
    }

    @Override
    public void onResume() {
        super.onResume();
        mPresenter.starPanelDevice(mContext);
    }

    private void updateUI() {
        // The open icon is shown only for exactly 1; any other value shows the closed icon.
        if (ModuleConstant.Memory == 1) {
            cb_set.setImageResource(R.drawable.open_butn);
        }else{
            cb_set.setImageResource(R.drawable.close_butn);
        }
    }


    private void initWight() {
    }

    private void initClicks() {
        // Taps within 1.5 s of the last forwarded tap are dropped, and the subscription is
        // disposed with the activity's lifecycle.
        RxView.clicks(cb_set).
                throttleFirst(1500, TimeUnit.MILLISECONDS).
                compose(this.bindToLifecycle()).
                subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        mPresenter.sendCommandMemory();
                    }
                });
    }


    @Override
    public void showIotidData(JSONObject jsonObject) {
        DialogLoding.cancel();
        updateUI();
    }

    @Override
    public void showError(String string) {
        ToastUtils.showToast(string);
    }

    private void tofinish() {
        finish();
    }

}
