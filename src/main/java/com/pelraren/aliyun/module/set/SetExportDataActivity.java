/*
 * Shows a list of export choices and turns a tap into either a local spreadsheet write or a
 * request to the presenter, then writes the returned data to an Excel file and opens it. initWight
 * builds one row per tag, choosing five tags when DeployConstant.isBidirectional() holds and three
 * otherwise, and each row's click passes its tag to onClicks. Month and year choices open a date
 * dialog whose confirm calls the presenter. The presenter answers through updateUI, updateList,
 * showMonth or historySuccess, which write through ExcleUtils and open the file with toExcelFile.
 * Year requests show a loading dialog that the update callbacks cancel.
 */
package com.pelraren.aliyun.module.set;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.fenvator.rui.apputil.base.activity.BaseToolbarActivity;
import cn.fenvator.rui.apputil.utils.moduleutil.RxIntentTool;
import cn.fenvator.rui.apputil.utils.resource.ResourceUtil;
import cn.fenvator.rui.apputil.utils.statusbar.StatusBarUtil;
import cn.fenvator.rui.apputil.utils.storge.SPUtils;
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

import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class SetExportDataActivity extends BaseToolbarActivity<SetExportChosePresenter> implements SetExportChoseContract.SetExportChoseView {

    /**
     * Container filled with one inflated row per export tag in initWight.
     */
    @BindView(R.id.export_lin)
    LinearLayout export_lin;

    @Override
    protected void initInject() {
        ComponentUtil.getActivityComponent(this)
                .inject(this);
    }

    @Override
    protected void initToolbarWight() {
        StatusBarUtil.setColorNoTranslucent(this, getResources().getColor(R.color.cyht_main_color));
        initToolbar();
        initWight();
    }

    private void initToolbar() {
        // mBack is forced true, so the check below always sets the back icon; the else branch only
        // matters if this assignment changes.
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

        // Tags double as the row text and as the key onClicks matches on, so renaming one here
        // needs the same change in onClicks.
        List<String> list = new ArrayList<>();
        if (DeployConstant.isBidirectional()) {
            list.add("measure_title");
            list.add("electricity_forward_yue");
            list.add("electricity_reverse_yue");
            list.add("electricity_forward_nian");
            list.add("electricity_reverse_nian");
        } else {
            list.add("measure_title");
            list.add("electricity_title_yue");
            list.add("electricity_title_nian");
        }
        for (String str : list) {
            // Inflated with no parent; the row is attached by addView below, and its icon is
            // hidden so only the text shows.
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_chose_node, null);
            ImageView img = view.findViewById(R.id.chose_device_img);
            img.setVisibility(View.GONE);
            TextView tv = view.findViewById(R.id.chose_device_tv);
            tv.setText(str);
            // The tag is read back from the clicked view in the listener, so each row carries its
            // own key.
            view.setTag(str);
            export_lin.addView(view);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String tag = (String) v.getTag();
                    onClicks(tag);
                }
            });

        }

    }

    private void onClicks(String tag) {
        // Measurement export needs no dialog: it writes the header and
        // DeviceConstant.listfloat_measure as file type 0 and opens it. If a FileNotFoundException
        // is thrown, toExcelFile is skipped.
        if ("measure_title".equals(tag)) {
            try {
                ExcleUtils.writeMeasureExcle(mContext, 0, "");
                ExcleUtils.writeMeasureListToExcel(DeviceConstant.listfloat_measure, 0, mContext);
                toExcelFile(0);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }

        } else if ("set_history_elec_title".equals(tag)) {
            //历史用电量
            toExcelFile(2);

        } else if ("measure_title_ri".equals(tag) || "measure_title_shi".equals(tag)) {
            //日、时
        } else if ("electricity_title_yue".equals(tag)) {
            //月
            String title = mContext.getString(R.string.set_export_dialog_title);
            // Three-phase devices pick year, month, day and hour; others pick only year and month.
            // In both cases the presenter gets month + 1, so a dialog month of 0 arrives as 1.
            if (DeployConstant.isThree()) {
                DialogLoding.ExportThreeDialog(mContext, title, 0, new ExportThreeDialog.OnConfirmClickListener() {
                    @Override
                    public void onConfirm(int year, int month, int day, int hour) {
                        mPresenter.sendThreeExport(year, month + 1, day, hour);
                    }
                });

            } else {
                DialogLoding.ExportDialog(mContext, title, 0, new ExportDialog.OnConfirmClickListener() {
                    @Override
                    public void onConfirm(int year, int month) {
                        mPresenter.sendCommandExport(year, month + 1);
                    }
                });
            }
        } else if ("electricity_title_nian".equals(tag)) {
            //年
            String title = mContext.getString(R.string.set_export_dialog_title);
            // The loading dialog is shown before the request and is closed by cancelConnet in
            // updateUI or updateList when the data arrives.
            DialogLoding.ExportYearDialog(mContext, title, 0, new ExportYearDialog.OnConfirmClickListener() {
                @Override
                public void onConfirm(int year) {
                    DialogLoding.showConnetLoading(mContext, getString(R.string.loading));
                    mPresenter.sendYearExport(year);
                }
            });
        } else if ("electricity_forward_yue".equals(tag)) {
            //正向月数据
            String title = mContext.getString(R.string.set_export_dialog_title);
            if (DeployConstant.isThree()) {
                DialogLoding.ExportThreeDialog(mContext, title, 0, new ExportThreeDialog.OnConfirmClickListener() {
                    @Override
                    public void onConfirm(int year, int month, int day, int hour) {
                        // The last argument picks the direction: 0 for the forward data here, 1 in
                        // the reverse branch below.
                        mPresenter.sendThreeBidExport(year, month + 1, day, hour, 0);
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
        } else if ("electricity_reverse_yue".equals(tag)) {
            //反向月数据
            String title = mContext.getString(R.string.set_export_dialog_title);
            if (DeployConstant.isThree()) {
                DialogLoding.ExportThreeDialog(mContext, title, 0, new ExportThreeDialog.OnConfirmClickListener() {
                    @Override
                    public void onConfirm(int year, int month, int day, int hour) {
                        mPresenter.sendThreeBidExport(year, month + 1, day, hour, 1);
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
        } else if ("electricity_forward_nian".equals(tag)) {
            //正向年数据
            String title = mContext.getString(R.string.set_export_dialog_title);
            // Same flow as the yearly export above, with direction 0 for forward and 1 for
            // reverse.
            DialogLoding.ExportYearDialog(mContext, title, 0, new ExportYearDialog.OnConfirmClickListener() {
                @Override
                public void onConfirm(int year) {
                    DialogLoding.showConnetLoading(mContext, getString(R.string.loading));
                    mPresenter.sendYearBidirectionalExport(year, 0);
                }
            });
        } else if ("electricity_reverse_nian".equals(tag)) {
            //反向年数据
            String title = mContext.getString(R.string.set_export_dialog_title);
            DialogLoding.ExportYearDialog(mContext, title, 0, new ExportYearDialog.OnConfirmClickListener() {
                @Override
                public void onConfirm(int year) {
                    DialogLoding.showConnetLoading(mContext, getString(R.string.loading));
                    mPresenter.sendYearBidirectionalExport(year, 1);
                }
            });
        } else if ("history_title_data".equals(tag)) {
            //历史数据
        }
    }

    private void toExcelFile(int type) {
        //打开导出的Excle文件
        String path = ExcleUtils.getPath(mContext, type);
        if (!TextUtils.isEmpty(path)) {
            startActivity(RxIntentTool.getExcelFileIntent(mContext, ExcleUtils.path));
        }
    }

    @Override
    public void updateUI(double[] d, int yearorth, int months, int type) {
        // Called with the presenter's monthly result; it closes the loading dialog first, whether
        // or not this request showed one.
        DialogLoding.cancelConnet();
        // yearorth counts back from the current year: with yearorth 1 and months 7 the label is
        // the previous year followed by "-7".
        int year = Integer.parseInt(TimeUtils.getCurrentTimeYear()) - yearorth;
        String year_mouth = year + "-" + (months);
        // For three-phase devices type 0 to 3 selects the A, B, C or t calibration label, appended
        // after three spaces; any other type appends the spaces with an empty label.
        if (DeployConstant.isThree()) {
            String chanet = "";
            switch (type) {
                case 0:
                    chanet = getText(R.string.set_calibration_A).toString();
                    break;
                case 1:
                    chanet = getText(R.string.set_calibration_B).toString();
                    break;
                case 2:
                    chanet = getText(R.string.set_calibration_C).toString();
                    break;
                case 3:
                    chanet = getText(R.string.set_calibration_t).toString();
                    break;
            }
            year_mouth += "   " + chanet;
        }
        //导出Excle
        try {
            ExcleUtils.writeElectricityExcle(mContext, 1, year_mouth);
            ExcleUtils.writeElectricityListToExcel(d, 1, mContext, year_mouth);
        } catch (IOException e) {
            e.printStackTrace();
            ToastUtils.showToast(R.string.set_export_toast_fail);
            return;
        }
        toExcelFile(1);

    }

    @Override
    public void updateList(List<double[]> d, int yearorth, int type) {
        DialogLoding.cancelConnet();
        // Yearly results come as one array per entry, so the label is just the year and a dash,
        // e.g. yearorth 0 gives the current year followed by "-".
        int year = Integer.parseInt(TimeUtils.getCurrentTimeYear()) - yearorth;
        String year_mouth = year + "-";
        if (DeployConstant.isThree()) {
            String chanet = "";
            switch (type) {
                case 0:
                    chanet = getText(R.string.set_calibration_A).toString();
                    break;
                case 1:
                    chanet = getText(R.string.set_calibration_B).toString();
                    break;
                case 2:
                    chanet = getText(R.string.set_calibration_C).toString();
                    break;
                case 3:
                    chanet = getText(R.string.set_calibration_t).toString();
                    break;
            }
            year_mouth += "   " + chanet;
        }

        try {
            ExcleUtils.writeElectricityExcle(mContext, 1, year_mouth);
            // Unlike updateUI, the label goes only to the header; the rows are written from the
            // list alone.
            ExcleUtils.writeElectricityListsToExcel(d, 1, mContext);
        } catch (IOException e) {
            e.printStackTrace();
            ToastUtils.showToast(R.string.set_export_toast_fail);
            return;
        }
        toExcelFile(1);
    }

    @Override
    public void showMonth(int month) {
        // Every "%" in the message is replaced by the month number, so a month of 3 puts "3" where
        // the % was.
        String s = getString(R.string.set_export_toast_message).replace("%", "" + month);
        ToastUtils.showToast(s);
    }

    @Override
    public void historySuccess(int[] data, int[] time) {
        // time must hold at least four entries: type, month, day and hour, in that order; data
        // holds the values written to the sheet.
        int type = time[0];
        int month = time[1];
        int day = time[2];
        int hour = time[3];
        long timeLong = 0;
        try {
            String year = TimeUtils.getCurrentTimeYear();
            // The record carries no year, so the current year is tried first; if that timestamp is
            // later than getTimeFormatLong(), the year before is used instead. If parsing fails,
            // timeLong keeps its last value, which is 0 when the first call failed.
            timeLong = TimeUtils.getYearMonthDayHour(year, month, day, hour);
            if (TimeUtils.getTimeFormatLong() < timeLong) {
                timeLong = TimeUtils.getYearMonthDayHour((Integer.parseInt(year) - 1) + "", month, day, hour);
            }
        } catch (ParseException e) {
            e.printStackTrace();

        }

        try {
            // The sheet header is day and hour joined by a dash, e.g. day 5 and hour 14 give
            // "5-14".
            String year = day + "-" + hour;
            ExcleUtils.writeElectricityExcle(mContext, 1, year);
            ExcleUtils.writeHistoryListsToExcel(data, 1, mContext, type, timeLong);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getLayoutToolbarId() {
        // Layout inflated by the base toolbar activity; it must contain export_lin for the binding
        // to succeed.
        return R.layout.activity_set_exportdata;
    }

}
