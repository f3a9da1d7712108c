/*
 * Lets the user choose what to export to an Excel file and then opens that file. The measure row
 * writes DeviceConstant.listfloat_measure as type 0 and opens it, and the history row opens the
 * type 2 file without writing anything. The electricity row shows a dialog whose choice goes to
 * the presenter; the view callback updateUI then writes the values it receives as type 1 and opens
 * that file. Three-phase mode, from DeployConstant.isThree, swaps the dialog and adds a phase
 * label to the sheet title.
 */
package com.pelraren.aliyun.module.set;

import android.widget.RelativeLayout;

import butterknife.BindView;

import cn.fenvator.rui.apputil.base.activity.BaseToolbarActivity;
import cn.fenvator.rui.apputil.utils.moduleutil.RxIntentTool;
import cn.fenvator.rui.apputil.utils.resource.ResourceUtil;
import cn.fenvator.rui.apputil.utils.statusbar.StatusBarUtil;
import cn.fenvator.rui.apputil.utils.text.TextUtils;
import cn.fenvator.rui.apputil.utils.time.TimeUtils;

import com.pelraren.aliyun.R;
import com.pelraren.aliyun.di.constant.DeployConstant;
import com.pelraren.aliyun.di.constant.DeviceConstant;
import com.pelraren.aliyun.mvp.contract.SetExportChoseContract;
import com.pelraren.aliyun.mvp.presenter.SetExportChosePresenter;
import com.pelraren.aliyun.util.dialog.DialogLoding;
import com.pelraren.aliyun.util.dialog.ExportDialog;
import com.pelraren.aliyun.util.dialog.ExportThreeDialog;
import com.pelraren.aliyun.util.excel.ExcleUtils;
import com.pelraren.aliyun.util.injectutil.ComponentUtil;
import com.pelraren.aliyun.util.toast.ToastUtils;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

public class SetExportChoseActivity extends BaseToolbarActivity<SetExportChosePresenter> implements SetExportChoseContract.SetExportChoseView {
    @BindView(R.id.set_layout_measure)
    RelativeLayout layout_measure;
    @BindView(R.id.set_layout_electricity)
    RelativeLayout layout_electricity;
    @BindView(R.id.set_layout_history)
    RelativeLayout layout_history;

    @Override
    protected void initInject() {
        ComponentUtil.getActivityComponent(this).inject(this);
    }

    @Override
    public int getLayoutToolbarId() {
        return R.layout.activity_set_exportchose;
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

    private void initWight() {
        // The history row is hidden when isSinge, isRent or isThree holds, and it stays visible
        // only when none of them does.
        if (DeployConstant.isSinge()){
            gone(layout_history);
        }
        if (DeployConstant.isRent()){
            gone(layout_history);
        }
        if (DeployConstant.isThree()){
            gone(layout_history);
        }
    }
    private void initClicks() {
        RxView.clicks(layout_measure)
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .compose(this.bindToLifecycle())
            .subscribe(new Consumer<Object>() {
                @Override
                public void accept(Object o) throws Exception {
                    // Writing comes first so the file opened next holds the current measure list.
                    ExcleUtils.writeMeasureListToExcel(DeviceConstant.listfloat_measure,0,mContext);
                    toExcelFile(0);
                }
            });
        RxView.clicks(layout_electricity)
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .compose(this.bindToLifecycle())
            .subscribe(new Consumer<Object>() {
                @Override
                public void accept(Object o) throws Exception {
                    String title = mContext.getString(R.string.set_export_dialog_title);
                    // Three-phase mode uses a dialog that returns type, year, month and day; the
                    // other modes use one that returns type and an index.
                    if (DeployConstant.isThree()) {
                        DialogLoding.ExportThreeDialog(mContext,title, 0, new ExportThreeDialog.OnConfirmClickListener() {
                            @Override
                            public void onConfirm(int type, int year, int month, int day) {
                                // year is passed on raised by one, so a dialog year of 0 is sent
                                // as 1.
                                mPresenter.sendThreeExport(type, year+1, month, day);
                            }
                        });
                    }else{
                        DialogLoding.ExportDialog(mContext,title, 0, new ExportDialog.OnConfirmClickListener() {
                            @Override
                            public void onConfirm(int type, int index) {
                                // index is likewise raised by one, so index 0 is sent as 1.
                                mPresenter.sendCommandExport(type, index+1);
                            }
                        });
                    }
                }
            });
        RxView.clicks(layout_history)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .compose(this.bindToLifecycle())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        toExcelFile(2);
                    }
                });
    }
    private void toExcelFile(int type) {
        // Nothing opens when getPath returns an empty path for this type; the intent is built from
        // the static ExcleUtils.path, not from the value getPath returned.
        if (!TextUtils.isEmpty(ExcleUtils.getPath(mContext, type))) {
            startActivity(RxIntentTool.getExcelFileIntent(mContext, ExcleUtils.path));
        }
    }

    @Override
    public void updateUI(double[] pus,int year,int month,int phase) {
        // year counts back from the current year, so year 0 labels the current year and year 1 the
        // one before; month follows after a dash with no zero padding.
        String time = (Integer.parseInt(TimeUtils.getCurrentTimeYear())-year)+"-"+month;
        if (DeployConstant.isThree()){
            String phas = "";
            // Phase 0 to 3 picks the A, B, C and t labels; any other value leaves the label empty,
            // although the three spaces are still added.
            switch (phase){
                case 0:
                    phas = getText(R.string.set_calibration_A).toString();
                    break;
                case 1:
                    phas = getText(R.string.set_calibration_B).toString();
                    break;
                case 2:
                    phas = getText(R.string.set_calibration_C).toString();
                    break;
                case 3:
                    phas = getText(R.string.set_calibration_t).toString();
                    break;
            }
            time +="   " +phas;
        }
        try {
            // The title row is written before the values, both as type 1.
            ExcleUtils.writeElectricityExcle(mContext,1,time);
            ExcleUtils.writeElectricityListToExcel(pus,1,mContext);
        } catch (IOException e) {
            e.printStackTrace();
            ToastUtils.showToast(R.string.set_export_toast_fail);
            return;
        }
        toExcelFile(1);
    }

}
