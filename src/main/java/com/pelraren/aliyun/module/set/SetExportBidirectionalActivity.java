/*
 * Drives the export screen. Tapping a row either writes a workbook at once from data already held
 * in DeviceConstant, or opens a picker dialog whose choice is sent to the presenter. The presenter
 * answers through updateUI with one array for a month, updateList with a list of arrays for a
 * year, or showMonth with a day count; the first two write the workbook and then open its folder.
 * Deploy flags from DeployConstant decide which rows are shown and whether the three-phase picker,
 * which adds week and section, replaces the year-and-month one.
 */
package com.pelraren.aliyun.module.set;

import android.content.Intent;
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
import com.pelraren.aliyun.util.dialog.ExportYearDialog;
import com.pelraren.aliyun.util.excel.ExcleUtils;
import com.pelraren.aliyun.util.injectutil.ComponentUtil;
import com.pelraren.aliyun.util.toast.ToastUtils;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Implements the view side of SetExportChoseContract, so the presenter calls back into updateUI,
 * updateList, showMonth and historySuccess.
 */
public class SetExportBidirectionalActivity extends BaseToolbarActivity<SetExportChosePresenter> implements SetExportChoseContract.SetExportChoseView {
    @BindView(R.id.set_bidirectional_electricity)
    RelativeLayout bidirectional_electricity;
    @BindView(R.id.set_bidirectional_electricity_all)
    RelativeLayout bidirectional_electricity_all;
    @BindView(R.id.set_layout_measure)
    RelativeLayout layout_measure;
    @BindView(R.id.set_layout_electricity)
    RelativeLayout layout_electricity;
    @BindView(R.id.set_layout_electricity_all)
    RelativeLayout layout_electricity_all;
    @BindView(R.id.set_layout_history)
    RelativeLayout layout_history;

    @Override
    protected void initInject() {
        ComponentUtil.getActivityComponent(this).inject(this);
    }

    /**
     * Runs the setup in a fixed sequence: status bar colour, toolbar, row visibility, then click
     * subscriptions, all of which use the bound row fields.
     */
    @Override
    protected void initToolbarWight() {
        StatusBarUtil.setColorNoTranslucent(this, getResources().getColor(R.color.cyht_main_color));
        initToolbar();
        initWight();
        initClicks();
    }

    /**
     * 初始化title
     */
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

    /**
     * Hides the history row for single, rent and three-phase deploys; the three checks are
     * independent, so any one of them is enough. The two bidirectional rows are shown only when
     * the bidirectional flag is set, and are hidden otherwise.
     */
    private void initWight() {
        if (DeployConstant.isSinge()) {
            gone(layout_history);
        }
        if (DeployConstant.isRent()) {
            gone(layout_history);
        }
        if (DeployConstant.isThree()) {
            gone(layout_history);
        }
        if (DeployConstant.isBidirectional()) {
            visible(bidirectional_electricity);
            visible(bidirectional_electricity_all);
        } else {
            gone(bidirectional_electricity);
            gone(bidirectional_electricity_all);
        }

    }

    private void initClicks() {
        // throttleFirst passes the first click in each 500 ms window and drops the rest, so a
        // double tap opens one dialog or runs one export. bindToLifecycle ends the subscription
        // with the activity, so a late click cannot reach a finished screen.
        RxView.clicks(layout_measure)
                .throttleFirst(500, TimeUnit.MILLISECONDS)//每500ms发送一个数据          
                .compose(this.bindToLifecycle())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // Measurement export needs no dialog. It creates the sheet for type 0 with
                        // an empty name, fills it from DeviceConstant.listfloat_measure, and then
                        // opens the folder for the same type 0.
                        ExcleUtils.writeMeasureExcle(mContext, 0, "");
                        ExcleUtils.writeMeasureListToExcel(DeviceConstant.listfloat_measure, 0, mContext);
                        toExcelFile(0);
                    }
                });

        // Month export for the plain row; its handler differs from the bidirectional row's handler
        // below only in the trailing 0 passed to the presenter.
        RxView.clicks(layout_electricity)
                .throttleFirst(500, TimeUnit.MILLISECONDS)//每500ms发送一个数据          
                .compose(this.bindToLifecycle())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        String title = mContext.getString(R.string.set_export_dialog_title);
                        // Three-phase deploys use the picker that also returns week and section;
                        // all other deploys pick only year and month.
                        if (DeployConstant.isThree()) {
                            DialogLoding.ExportThreeDialog(mContext, title, 0, new ExportThreeDialog.OnConfirmClickListener() {
                                @Override
                                public void onConfirm(int year, int month, int week,int section) {
                                    // The month from the dialog is increased by one before
                                    // sending, so a picked value of 0 goes out as 1, and 11 goes
                                    // out as 12.
                                    mPresenter.sendThreeBidExport(year, month + 1, week,section,0);
                                }
                            });
                        } else {
                            DialogLoding.ExportDialog(mContext, title, 0, new ExportDialog.OnConfirmClickListener() {
                                @Override
                                public void onConfirm(int year, int month) {
                                    mPresenter.sendBidirectionalExport(year, month + 1, 0);
                                }
                            });
                        }
                    }
                });

        RxView.clicks(bidirectional_electricity)
                .throttleFirst(500, TimeUnit.MILLISECONDS)//每500ms发送一个数据          
                .compose(this.bindToLifecycle())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        String title = mContext.getString(R.string.set_export_dialog_title);
                        if (DeployConstant.isThree()) {
                            DialogLoding.ExportThreeDialog(mContext, title, 0, new ExportThreeDialog.OnConfirmClickListener() {
                                @Override
                                public void onConfirm(int year, int month, int week,int section) {
                                    // Same request as the plain row, but with 1 as the last
                                    // argument, which is the only thing in this file that tells
                                    // the presenter the request came from the bidirectional row.
                                    mPresenter.sendThreeBidExport(year, month + 1, week,section,1);
                                }
                            });
                        } else {
                            DialogLoding.ExportDialog(mContext, title, 0, new ExportDialog.OnConfirmClickListener() {
                                @Override
                                public void onConfirm(int year, int month) {
                                    mPresenter.sendBidirectionalExport(year, month + 1, 1);
                                }
                            });
                        }
                    }
                });

        // Yearly export shows only a year picker, whatever the deploy type.
        RxView.clicks(layout_electricity_all)
                .throttleFirst(500, TimeUnit.MILLISECONDS)//每500ms发送一个数据          
                .compose(this.bindToLifecycle())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        String title = mContext.getString(R.string.set_export_dialog_title);
                        DialogLoding.ExportYearDialog(mContext, title, 0, new ExportYearDialog.OnConfirmClickListener() {
                            @Override
                            public void onConfirm(int year) {
                                // The loading dialog opened here is closed by
                                // DialogLoding.cancelConnet at the start of updateUI or updateList
                                // when the presenter replies.
                                DialogLoding.showConnetLoading(mContext, getString(R.string.loading));
                                mPresenter.sendYearBidirectionalExport(year, 0);
                            }
                        });
                    }
                });

        // Bidirectional twin of the yearly row; it sends 1 instead of 0.
        RxView.clicks(bidirectional_electricity_all)
                .throttleFirst(500, TimeUnit.MILLISECONDS)//每500ms发送一个数据          
                .compose(this.bindToLifecycle())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        String title = mContext.getString(R.string.set_export_dialog_title);
                        DialogLoding.ExportYearDialog(mContext, title, 0, new ExportYearDialog.OnConfirmClickListener() {
                            @Override
                            public void onConfirm(int year) {
                                DialogLoding.showConnetLoading(mContext, getString(R.string.loading));
                                mPresenter.sendYearBidirectionalExport(year, 1);
                            }
                        });
                    }
                });

        // History export writes nothing here; it only opens the folder for type 2 when a path
        // exists for it.
        RxView.clicks(layout_history)
                .throttleFirst(500, TimeUnit.MILLISECONDS)//每500ms发送一个数据          
                .compose(this.bindToLifecycle())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        toExcelFile(2);
                    }
                });
    }


    /**
     * Opens the export folder through an intent. The path returned for type only decides whether
     * anything is launched: if getPath returns empty text, nothing happens, and the intent itself
     * is built from ExcleUtils.path.
     */
    private void toExcelFile(int type) {
        String url = ExcleUtils.getPath(mContext, type);
        if (!TextUtils.isEmpty(url)) {
            Intent intent = RxIntentTool.getParentFlieIntent(mContext, ExcleUtils.path);
            startActivity(intent);
        }
    }

    @Override
    public void historySuccess(int[] arrayof_1, int[] arrayof_2) {

    }

    @Override
    public int getLayoutToolbarId() {
        return R.layout.activity_set_exportbidirectional;
    }

    /**
     * Called by the presenter with one month's values. It closes the loading dialog, builds a file
     * name, writes the workbook with type 1, then opens the folder.
     */
    @Override
    public void updateUI(double[] arrayof, int year, int month, int type) {
        DialogLoding.cancelConnet();
        // The subtraction runs before the string joins, so the name starts with the current year
        // minus year: with a current-year value of 10, year 3 and month 5, filename is "7-5".
        String filename = Integer.parseInt(TimeUtils.getCurrentTimeYear()) - year + "-" + month;
        // In three-phase deploys, a type from 0 to 3 picks a label that is appended after three
        // spaces; any other type leaves the label empty, so the name simply ends in three spaces.
        if (DeployConstant.isThree()) {
            String Name = "";
            switch (type) {
                case 0:
                    Name = getText(R.string.set_calibration_A).toString();
                    break;
                case 1:
                    Name = getText(R.string.set_calibration_B).toString();
                    break;
                case 2:
                    Name = getText(R.string.set_calibration_C).toString();
                    break;
                case 3:
                    Name = getText(R.string.set_calibration_t).toString();
                    break;
            }
            filename = filename + "   " + Name;
        }
        // An IOException from either write is printed and shown to the user, so the second toast
        // is not shown and the folder is not opened.
        try {
            ToastUtils.showToast(R.string.set_export_toast_data);
            ExcleUtils.writeElectricityExcle(mContext, 1, filename);
            ExcleUtils.writeElectricityListToExcel(arrayof, 1, mContext, filename);
            ToastUtils.showToast(R.string.set_export_toast_excel);
        } catch (IOException e) {
            e.printStackTrace();
            ToastUtils.showToast(R.string.set_export_toast_fail);
            return;
        }
        toExcelFile(1);
    }

    /**
     * Year counterpart of updateUI. The name holds only the year offset and a trailing dash, for
     * example "7-", plus the same three-phase label.
     */
    @Override
    public void updateList(List<double[]> listDouble, int year, int type) {
        DialogLoding.cancelConnet();
        String filename = Integer.parseInt(TimeUtils.getCurrentTimeYear()) - year + "-";
        if (DeployConstant.isThree()) {
            String Name = "";
            switch (type) {
                case 0:
                    Name = getText(R.string.set_calibration_A).toString();
                    break;
                case 1:
                    Name = getText(R.string.set_calibration_B).toString();
                    break;
                case 2:
                    Name = getText(R.string.set_calibration_C).toString();
                    break;
                case 3:
                    Name = getText(R.string.set_calibration_t).toString();
                    break;
            }
            filename = filename + "   " + Name;
        }
        try {
            ToastUtils.showToast(R.string.set_export_toast_data);
            ExcleUtils.writeElectricityExcle(mContext, 1, filename);
            // Only the sheet-creation call above receives filename; this writer gets the list of
            // arrays, type 1 and the context.
            ExcleUtils.writeElectricityListsToExcel(listDouble, 1, mContext);
            ToastUtils.showToast(R.string.set_export_toast_excel);
        } catch (IOException e) {
            e.printStackTrace();
            ToastUtils.showToast(R.string.set_export_toast_fail);
            return;
        }
        toExcelFile(1);
    }

    /**
     * Reports the month being read from the presenter by replacing every % in the message text with it,
     * so month 7 turns each % into 7.
     */
    @Override
    public void showMonth(int month) {
        ToastUtils.showToast(getString(R.string.set_export_toast_message).replace("%", "" + month));
    }
}
