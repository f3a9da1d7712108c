/*
 * Shows three price-type rows and marks the type currently stored under "Type" in the shared
 * ModuleConstant.PriceSet JSON by making only that row's indicator image visible. Tapping a row
 * opens the editor screen for that type. On every resume the presenter's starPanelDevice is
 * called, and its showIotidData callback runs updateUI again, so the mark follows whatever
 * PriceSet holds at that moment. updateUI also creates an empty PriceSet when none exists yet.
 */
package com.pelraren.aliyun.module.set;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;

import cn.fenvator.rui.apputil.base.activity.BaseToolbarActivity;
import cn.fenvator.rui.apputil.utils.moduleutil.RxActivityTool;
import cn.fenvator.rui.apputil.utils.resource.ResourceUtil;
import cn.fenvator.rui.apputil.utils.statusbar.StatusBarUtil;

import com.pelraren.aliyun.R;
import com.pelraren.aliyun.di.constant.ModuleConstant;
import com.pelraren.aliyun.mvp.contract.SetPriceContract;
import com.pelraren.aliyun.mvp.presenter.SetPricePresenter;
import com.pelraren.aliyun.util.injectutil.ComponentUtil;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * desc ：电价设置-类型
 */
public class SetPriceTypeActivity extends BaseToolbarActivity<SetPricePresenter> implements SetPriceContract.SetPriceView {

    /**
     * The three rows are the tap targets, matched by index to the three ImageViews below. Despite
     * the tv_ prefix, those are images used as the selection mark.
     */
    @BindView(R.id.price_rl_type0)
    RelativeLayout rl_type0;
    @BindView(R.id.price_rl_type1)
    RelativeLayout rl_type1;
    @BindView(R.id.price_rl_type2)
    RelativeLayout rl_type2;
    @BindView(R.id.price_tv_type0)
    ImageView tv_type0;
    @BindView(R.id.price_tv_type1)
    ImageView tv_type1;
    @BindView(R.id.price_tv_type2)
    ImageView tv_type2;

    @Override
    protected void initInject() {
        ComponentUtil.getActivityComponent(this).inject(this);
    }

    @Override
    protected void initToolbarWight() {
        // Order matters: the bound views must be set up before initClick subscribes to them.
        // updateUI then shows the stored type right away, before the presenter replies.
        StatusBarUtil.setColorNoTranslucent(this, getResources().getColor(R.color.cyht_main_color));
        initToolbar();
        initClick();
        updateUI();
    }

    private void initToolbar() {
        // mBack is set to true just before the check, so the back icon is always shown here.
        mBack = true;
        mToolbarCentre.setTitle(R.string.set_price);
        mToolbarCentre.setTitleTextColor(ResourceUtil.getColor(this, R.color.cyht_white_color));
        mToolbarCentre.setBackgroundColor(ResourceUtil.getColor(this, R.color.cyht_main_color));
        if (mBack) {
            mToolbarCentre.setNavigationIcon(R.drawable.cyht_back_selector);
        } else {
            mToolbarCentre.setNavigationIcon(null);
        }
    }

    private void updateUI() {
        try {
            // When PriceSet has no "Type" key, or the type is outside 0..2, no visibility is
            // changed and the layout's initial state stays.
            if (ModuleConstant.PriceSet != null) {
                if (ModuleConstant.PriceSet.has("Type")) {
                    // getInt throws JSONException when the value cannot be read as a number. It is
                    // caught below, leaving the indicators untouched.
                    int type = ModuleConstant.PriceSet.getInt("Type");
                    if (type == 0) {
                        visible(tv_type0);
                        gone(tv_type1);
                        gone(tv_type2);
                    } else if (type == 1) {
                        gone(tv_type0);
                        visible(tv_type1);
                        gone(tv_type2);
                    } else if (type == 2) {
                        gone(tv_type0);
                        gone(tv_type1);
                        visible(tv_type2);
                    }
                }
            } else if (ModuleConstant.PriceSet == null) {
                // After this, later calls find an object with no "Type" and skip the update
                // branch.
                ModuleConstant.PriceSet = new JSONObject();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * throttleFirst lets through only the first click in each 100 ms window, so a double tap opens
     * one screen. bindToLifecycle ends each subscription along with the activity's lifecycle.
     */
    private void initClick() {
        //按日计费
        RxView.clicks(rl_type0).throttleFirst(100, TimeUnit.MILLISECONDS)
                .compose(bindToLifecycle())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        toPriceDate();
                    }
                });
        //按时间段
        RxView.clicks(rl_type1).throttleFirst(100, TimeUnit.MILLISECONDS)
                .compose(bindToLifecycle())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        toPriceTime();
                    }
                });
        //阶梯计费
        RxView.clicks(rl_type2).throttleFirst(100, TimeUnit.MILLISECONDS)
                .compose(bindToLifecycle())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        toPriceStage();
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground; the reply arrives in showIotidData.
        mPresenter.starPanelDevice(mContext);
    }

    @Override
    public void showIotidData(JSONObject jsonObject) {
        // The argument is not read. The mark is always rebuilt from ModuleConstant.PriceSet.
        updateUI();
    }

    @Override
    public void showPriceList(String page, int pageNum, int pageSize, List<Map<String, Object>> list) {

    }

    /**
     * 跳转阶梯计费界面
     */
    private void toPriceStage() {
        RxActivityTool.skipActivity(this, SetPriceStageActivity.class);
    }

    /**
     * 跳转分时计费界面
     */
    private void toPriceTime() {
        RxActivityTool.skipActivity(this, SetPriceTimeActivity.class);
    }

    /**
     * 跳转按日计费界面
     */
    private void toPriceDate() {
        RxActivityTool.skipActivity(this, SetPriceDataActivity.class);
    }


    @Override
    public int getLayoutToolbarId() {
        // Layout that holds the price_rl_* rows and price_tv_* images bound above.
        return R.layout.activity_set_pricet;
    }

}
