/*
 * Find-function settings screen with one CheckBox whose checked state mirrors the static
 * ModuleConstant.Find flag. initToolbarWight styles the bars, wires a throttled click that asks
 * the presenter to send the find command, and then sets the box. Each onResume calls the
 * presenter's starPanelDevice, and showIotidData reads the flag back into the box.
 */
package com.pelraren.aliyun.module.set;

import android.widget.CheckBox;

import butterknife.BindView;

import cn.fenvator.rui.apputil.base.activity.BaseToolbarActivity;
import cn.fenvator.rui.apputil.utils.resource.ResourceUtil;
import cn.fenvator.rui.apputil.utils.statusbar.StatusBarUtil;

import com.pelraren.aliyun.R;
import com.pelraren.aliyun.di.constant.ModuleConstant;
import com.pelraren.aliyun.mvp.contract.SetLookUpTableContract;
import com.pelraren.aliyun.mvp.presenter.SetLookUpTablePresenter;
import com.pelraren.aliyun.util.injectutil.ComponentUtil;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * @ClassName SetLookUpTableActivity
 * 查找
 **/
public class SetLookUpTableActivity extends BaseToolbarActivity<SetLookUpTablePresenter> implements SetLookUpTableContract.SetLookUpTableView {

    @BindView(R.id.set_lookuptable_cb)
    CheckBox lookuptable_cb;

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
        updateUI();
    }

    private void initToolbar() {
        mBack = true;
        mToolbarCentre.setTitle(R.string.set_lookuptable_title);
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
        return R.layout.activity_set_lookuptable;
    }

    private void initWight() {

    }

    private void initClicks() {
        // At most one find command is sent per 1.5 s window; other taps inside that window are
        // dropped. A tap also toggles the CheckBox locally, and that toggled state stays until
        // updateUI runs again.
        RxView.clicks(lookuptable_cb).
                throttleFirst(1500, TimeUnit.MILLISECONDS).
                compose(this.bindToLifecycle()).
                subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        mPresenter.sendCommandFind();
                    }
                });
    }


    private void updateUI() {
        // Only the exact value 1 checks the box; any other value, including 0, unchecks it.
        if (ModuleConstant.Find == 1) {
            lookuptable_cb.setChecked(true);
        } else {
            lookuptable_cb.setChecked(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mPresenter.starPanelDevice(mContext);
    }

    @Override
    public void showIotidData(JSONObject jsonObject) {
        updateUI();
    }


    private void tofinish() {
        finish();
    }
}
