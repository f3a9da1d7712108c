/*
 * Shows four device permission rows and lets the user request a change on each. A tap shows a
 * loading dialog and sends the presenter a permission command numbered 1 to 4. updateUI reads the
 * shared JSON object ModuleConstant.Permission and shows each row as open or closed. updateUI runs
 * once when the screen is built and again on every showIotidData call, and it closes the loading
 * dialog first. As a result, the dialog opened by a tap is closed the next time data is delivered
 * through showIotidData.
 */
package com.pelraren.aliyun.module.set;

import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.fenvator.rui.apputil.base.activity.BaseToolbarActivity;
import cn.fenvator.rui.apputil.utils.resource.ResourceUtil;
import cn.fenvator.rui.apputil.utils.statusbar.StatusBarUtil;

import com.pelraren.aliyun.R;
import com.pelraren.aliyun.di.constant.ModuleConstant;
import com.pelraren.aliyun.mvp.contract.SetPermissionContract;
import com.pelraren.aliyun.mvp.presenter.SetPermissionPresenter;
import com.pelraren.aliyun.util.dialog.DialogLoding;
import com.pelraren.aliyun.util.injectutil.ComponentUtil;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class SetPermissionActivity extends BaseToolbarActivity<SetPermissionPresenter> implements
        SetPermissionContract.SetPermissionView {
    /**
     * These row and label fields are filled by SetPermissionActivity_ViewBinding. They are null
     * before binding and after unbind.
     */
    @BindView(R.id.set_layout_type04)
    RelativeLayout set_layout_type04;
    @BindView(R.id.set_layout_type03)
    RelativeLayout set_layout_type03;
    @BindView(R.id.set_layout_type02)
    RelativeLayout set_layout_type02;
    @BindView(R.id.set_layout_type01)
    RelativeLayout set_layout_type01;

    @BindView(R.id.set_tv_type04)
    TextView set_tv_type04;
    @BindView(R.id.set_tv_type03)
    TextView set_tv_type03;
    @BindView(R.id.set_tv_type02)
    TextView set_tv_type02;
    @BindView(R.id.set_tv_type01)
    TextView set_tv_type01;

    @Override
    protected void initInject() {
        ComponentUtil.getActivityComponent(this).inject(this);
    }

    @Override
    public int getLayoutToolbarId() {
        return R.layout.activity_set_permission;
    }

    @Override
    protected void initToolbarWight() {
        StatusBarUtil.setColorNoTranslucent(this, getResources().getColor(R.color.cyht_main_color));
        initToolbar();
        initWight();
        initClicks();
        updateUI();
    }

    private void initToolbar() {
        mBack = true;
        mToolbarCentre.setTitle(R.string.set_permission_title);
        mToolbarCentre.setTitleTextColor(ResourceUtil.getColor(this, R.color.cyht_white_color));
        mToolbarCentre.setBackgroundColor(ResourceUtil.getColor(this, R.color.cyht_main_color));
        if (mBack == true) {
            mToolbarCentre.setNavigationIcon(R.drawable.cyht_back_selector);
        } else {
            mToolbarCentre.setNavigationIcon(null);
        }
    }

    private void initWight() {

    }

    private void initClicks() {
        // Each row sends a fixed number: type04 sends 4, type03 sends 3, type02 sends 2 and type01
        // sends 1. throttleFirst keeps only the first tap in each 500 ms window. bindToLifecycle
        // ends the subscription with the activity's lifecycle.
        RxView.clicks(set_layout_type04).throttleFirst(500, TimeUnit.MILLISECONDS).compose(bindToLifecycle())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // The dialog is opened before the command is sent, and only updateUI in
                        // this class closes it.
                        DialogLoding.showConnetLoading(mContext, "");
                        mPresenter.sendCommandPermission(4);
                    }
                });
        RxView.clicks(set_layout_type03).throttleFirst(500, TimeUnit.MILLISECONDS).compose(bindToLifecycle())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        DialogLoding.showConnetLoading(mContext, "");
                        mPresenter.sendCommandPermission(3);
                    }
                });
        RxView.clicks(set_layout_type02).throttleFirst(500, TimeUnit.MILLISECONDS).compose(bindToLifecycle())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        DialogLoding.showConnetLoading(mContext, "");
                        mPresenter.sendCommandPermission(2);
                    }
                });
        RxView.clicks(set_layout_type01).throttleFirst(500, TimeUnit.MILLISECONDS).compose(bindToLifecycle())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        DialogLoding.showConnetLoading(mContext, "");
                        mPresenter.sendCommandPermission(1);
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back to this screen repeats the presenter's
        // starPanelDevice call.
        mPresenter.starPanelDevice(mContext);
    }

    public void updateUI() {
        // Closes any loading dialog before repainting, including on the first call from
        // initToolbarWight, when no tap has opened one.
        DialogLoding.cancelConnet();
        if (ModuleConstant.Permission == null) {
            // A missing shared object is replaced by an empty one. No key then matches, and every
            // label keeps the text from its layout.
            ModuleConstant.Permission = new JSONObject();
        }
        if (ModuleConstant.Permission != null) {
            try {
                // Keys map to rows as SWperm to type02, AllPerm to type01, FP to type03 and Clean
                // to type04. An absent key leaves its row's label untouched.
                if (ModuleConstant.Permission.has("SWperm")) {
                    // Only the value 1 shows open in the main colour. Any other integer, such as 0
                    // or 2, shows closed in red.
                    if (ModuleConstant.Permission.getInt("SWperm") == 1) {
                        set_tv_type02.setText(R.string.set_permission_open);
                        set_tv_type02.setTextColor(getResources().getColor(R.color.cyht_main_color));
                    } else {
                        set_tv_type02.setText(R.string.set_permission_close);
                        set_tv_type02.setTextColor(getResources().getColor(R.color.red));
                    }
                }
                if (ModuleConstant.Permission.has("AllPerm")) {
                    if (ModuleConstant.Permission.getInt("AllPerm") == 1) {
                        set_tv_type01.setText(R.string.set_permission_open);
                        set_tv_type01.setTextColor(getResources().getColor(R.color.cyht_main_color));
                    } else {
                        set_tv_type01.setText(R.string.set_permission_close);
                        set_tv_type01.setTextColor(getResources().getColor(R.color.red));
                    }
                }
                if (ModuleConstant.Permission.has("FP")) {
                    if (ModuleConstant.Permission.getInt("FP") == 1) {
                        set_tv_type03.setText(R.string.set_permission_open);
                        set_tv_type03.setTextColor(getResources().getColor(R.color.cyht_main_color));
                    } else {
                        set_tv_type03.setText(R.string.set_permission_close);
                        set_tv_type03.setTextColor(getResources().getColor(R.color.red));
                    }
                }
                if (ModuleConstant.Permission.has("Clean")) {
                    if (ModuleConstant.Permission.getInt("Clean") == 1) {
                        set_tv_type04.setText(R.string.set_permission_open);
                        set_tv_type04.setTextColor(getResources().getColor(R.color.cyht_main_color));
                    } else {
                        set_tv_type04.setText(R.string.set_permission_close);
                        set_tv_type04.setTextColor(getResources().getColor(R.color.red));
                    }
                }
            } catch (JSONException e) {
                // getInt throws when a value cannot be read as an int. The catch then skips the
                // remaining keys, so later rows keep their previous text.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void showIotidData(JSONObject data) {
        // Incoming data only triggers a repaint from ModuleConstant.Permission; the data argument
        // itself is not read.
        updateUI();
    }
}
