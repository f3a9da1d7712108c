/*
 * Screen for the data-saving option and the way into data export. The check box mirrors the shared
 * flag ModuleConstant.SaveData: tapping it calls the presenter's sendExport, and the view callback
 * showIotidData sets the box from SaveData again. The confirm button asks for storage write
 * permission and opens SetExportChoseActivity once that permission is granted. Both clicks are
 * throttled and tied to the activity lifecycle, and the presenter gets starPanelDevice on every
 * resume.
 */
package com.pelraren.aliyun.module.set;

import android.Manifest;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;

import cn.fenvator.rui.apputil.base.activity.BaseToolbarActivity;
import cn.fenvator.rui.apputil.utils.moduleutil.RxActivityTool;
import cn.fenvator.rui.apputil.utils.resource.ResourceUtil;
import cn.fenvator.rui.apputil.utils.statusbar.StatusBarUtil;
import cn.fenvator.rui.apputil.utils.storge.SPUtils;

import com.pelraren.aliyun.R;
import com.pelraren.aliyun.di.constant.ModuleConstant;
import com.pelraren.aliyun.mvp.contract.SetExportContract;
import com.pelraren.aliyun.mvp.presenter.SetExportPresenter;
import com.pelraren.aliyun.util.injectutil.ComponentUtil;
import com.pelraren.aliyun.util.toast.ToastUtils;
import com.jakewharton.rxbinding2.view.RxView;
import com.tbruyelle.rxpermissions2.Permission;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class SetExportActivity extends BaseToolbarActivity<SetExportPresenter> implements SetExportContract.SetExportView {
    @BindView(R.id.set_export_tv_message)
    TextView tv_message;
    @BindView(R.id.set_export_cb_first)
    CheckBox cb_first;
    @BindView(R.id.set_export_btn_confirm)
    Button btn_confirm;

    @Override
    protected void initInject() {
        ComponentUtil.getActivityComponent(this).inject(this);
    }

    @Override
    public int getLayoutToolbarId() {
        return R.layout.activity_set_export;
    }
    @Override
    protected void initToolbarWight() {
        StatusBarUtil.setColorNoTranslucent(this, getResources().getColor(R.color.cyht_main_color));
        initToolbar();
        initWight();
        initClicks();
    }


    private void initToolbar() {
        mBack = true;
        mToolbarCentre.setTitle(R.string.set_export_save);
        mToolbarCentre.setTitleTextColor(ResourceUtil.getColor(this, R.color.cyht_white_color));
        mToolbarCentre.setBackgroundColor(ResourceUtil.getColor(this, R.color.cyht_main_color));
        if (mBack) {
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
    private void initWight() {
        // The box shows as checked only when SaveData is exactly 1; any other value reads as
        // unchecked.
        if(ModuleConstant.SaveData == 1)
            cb_first.setChecked(true);
        else
            cb_first.setChecked(false);
        // A stored product key that matches one of the two listed keys swaps in a different
        // message; for any other key the layout's own text stays.
        String panelKey = SPUtils.getInstance().getString("product_key");
        if (panelKey.equals("a1NBiRutFd8") || panelKey.equals("a1gI8vgljdk")) {
            tv_message.setText(R.string.set_export_save_messaage);
        }
    }

    private void initClicks() {
        // throttleFirst lets the first click in each 500 ms window through and drops the rest, so
        // a double tap sends one request; bindToLifecycle ends the subscription along with the
        // activity's lifecycle.
        RxView.clicks(cb_first)
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .compose(this.bindToLifecycle())
            .subscribe(new Consumer<Object>() {
                @Override
                public void accept(Object o) throws Exception {
                    toCheckBox();
                }
            });
        RxView.clicks(btn_confirm)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .compose(this.bindToLifecycle())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        toChoseExport();
                    }
                });
    }

    private void toCheckBox() {
        // The tap toggles the box by itself; showIotidData later sets it from SaveData so it
        // matches the shared value.
        mPresenter.sendExport();
    }

    @Override
    public void showIotidData() {
        if(ModuleConstant.SaveData == 1)
            cb_first.setChecked(true);
        else
            cb_first.setChecked(false);
    }

    private void toChoseExport() {
        requestPermissions(new Consumer<Permission>() {
            @Override
            public void accept(Permission permission) throws Exception {
                // Only a granted result for the write-storage permission opens the export choice
                // screen.
                if (permission.granted) {
                    if (permission.name.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        RxActivityTool.skipActivity(mContext, SetExportChoseActivity.class);
                    }
                } else if (!permission.shouldShowRequestPermissionRationale) {
                    ToastUtils.showToast(R.string.toast_all_permission);
                }
            }
        }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private void tofinish() {
        finish();
    }
}
