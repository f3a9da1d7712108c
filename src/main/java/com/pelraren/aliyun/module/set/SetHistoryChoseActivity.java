/*
 * Lets the user pick a start time and a sampling interval for history data, then hands both back
 * to the calling screen, either to apply them or to export. initToolbarWight sets up the toolbar,
 * then findById reads the incoming extras and builds the day and interval tables, then initClick
 * wires the buttons; the pickers index into those tables, so this order is required. The chosen
 * values live in choseTime (seconds) and duration (minutes) until save() packs them, with
 * isExport, into the activity result. Export first goes through a storage permission check and
 * request.
 */
package com.pelraren.aliyun.module.set;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import butterknife.BindView;

import cn.fenvator.rui.apputil.base.activity.BaseToolbarActivity;
import cn.fenvator.rui.apputil.utils.resource.ResourceUtil;
import cn.fenvator.rui.apputil.utils.statusbar.StatusBarUtil;
import cn.fenvator.rui.apputil.utils.time.TimeUtils;

import com.pelraren.aliyun.R;
import com.pelraren.aliyun.mvp.contract.HistoryDataContract;
import com.pelraren.aliyun.mvp.presenter.HistoryDataPresenter;
import com.pelraren.aliyun.util.dialog.ArrayDialog;
import com.pelraren.aliyun.util.dialog.CustomDialog;
import com.pelraren.aliyun.util.dialog.DialogLoding;
import com.pelraren.aliyun.util.dialog.MeasureHistoryDialog;
import com.pelraren.aliyun.util.injectutil.ComponentUtil;
import com.pelraren.aliyun.util.toast.ToastUtils;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 *  设置选择历史数据总界面
 */
public class SetHistoryChoseActivity extends BaseToolbarActivity<HistoryDataPresenter> implements HistoryDataContract.HistoryDataView {

    @BindView(R.id.tv_type_show)
    Button tv_type_show;
    @BindView(R.id.tv_time_show)
    Button tv_time_show;
    @BindView(R.id.tv_true_show)
    Button tv_true_show;
    @BindView(R.id.tv_export_show)
    Button tv_export_show;

    /**
     * Filled in findById; the click handlers index into these arrays with dialog positions, so
     * they must be populated before initClick runs.
     */
    private long longArray[] = new long[0];
    private int intArray[] = new int[0];

    private int duration = 5;// 分钟 默认是5分钟 数据格式
    /**
     * Computed in findById but read nowhere else on this screen.
     */
    private long startTime = 0;// 当天0时, 单位秒

    private long choseTime = 0;// 单位秒
    private boolean isExport = false;


    @Override
    protected void initInject() { ComponentUtil.getActivityComponent(this).inject(this); }

    @Override
    protected void initToolbarWight() {
        StatusBarUtil.setColorNoTranslucent(this, getResources().getColor(R.color.cyht_main_color));
        initToolbar();
        findById();
        initClick();
    }

    private void initToolbar() {
        mBack = true;
        mToolbarCentre.setTitle(R.string.set_data_title);
        mToolbarCentre.setTitleTextColor(ResourceUtil.getColor(SetHistoryChoseActivity.this, R.color.cyht_white_color));
        mToolbarCentre.setBackgroundColor(ResourceUtil.getColor(SetHistoryChoseActivity.this, R.color.cyht_main_color));
        if (mBack) mToolbarCentre.setNavigationIcon(R.drawable.cyht_back_selector);
        else mToolbarCentre.setNavigationIcon(null);
    }

    private void findById() {
        tv_true_show.setText(getString(R.string.set_data_ok));
        tv_export_show.setText(R.string.set_export_save);

        Bundle bundle = getIntent().getExtras();
        // Missing extras give 0, which the checks below replace with defaults.
        duration = bundle.getInt("duration", 0);
        choseTime = bundle.getLong("choseTime", 0);

        long time = TimeUtils.getTimeLongZero();
        // With no valid incoming time, falls back to the TimeUtils value converted from
        // milliseconds to seconds.
        if(choseTime <= 0) choseTime = time/1000;
        // choseTime is scaled to milliseconds for TimeUtils and the result scaled back to seconds.
        startTime = TimeUtils.getTimeLongZero(choseTime * 1000) / 1000;
        tv_time_show.setText(getString(R.string.set_total_e_start) + getMonthDay(choseTime * 1000));

        // Fifteen day anchors in milliseconds, each 86,400,000 ms (one day) earlier than the
        // previous, so index n is n days back; the largest offset, 1,209,600,000, still fits in an
        // int.
        longArray = new long[]{time,
                time - 86400000,
                time - 86400000 * 2,
                time - 86400000 * 3,
                time - 86400000 * 4,
                time - 86400000 * 5,
                time - 86400000 * 6,
                time - 86400000 * 7,
                time - 86400000 * 8,
                time - 86400000 * 9,
                time - 86400000 * 10,
                time - 86400000 * 11,
                time - 86400000 * 12,
                time - 86400000 * 13,
                time - 86400000 * 14};
        // Interval choices in minutes; 60 * 24 = 1440 is one day.
        intArray = new int[]{5, 15, 60, 60 * 24};
        if(duration <= 0) duration = intArray[0];
        // Whole days are shown when duration reaches 1440: 1440 / 24 / 60 = 1 gives a day label,
        // while 60 / 24 / 60 = 0 keeps the minute label "60".
        tv_type_show.setText(getString(R.string.set_data_type) +
                (duration / 24 / 60 >= 1 ? duration / 24 / 60 + getString(R.string.set_history_day) : duration + getString(R.string.set_history_minutes)));
    }

    private void initClick() {
        // throttleFirst ignores further clicks for one second after the first, so a double tap
        // opens only one dialog.
        RxView.clicks(tv_time_show).throttleFirst(1, TimeUnit.SECONDS).compose(bindToLifecycle()).subscribe(new Consumer<Object>() {
            @Override public void accept(Object o) throws Exception {
                DialogLoding.MeasureHistoryDialog(mContext, getString(R.string.set_data_title),new MeasureHistoryDialog.OnConfirmClickListener() {
                    @Override public void onConfirm(int dayPosition, int hourPosition, int minutePosition) {
                        // Seconds since epoch: the day anchor plus the picker positions taken as
                        // hours and minutes; day 1, hour 8, minute 30 gives longArray[1] / 1000 +
                        // 28800 + 1800.
                        long total = (longArray[dayPosition]/1000) + hourPosition * 60 * 60 + minutePosition * 60;
                        choseTime = total;
                        tv_time_show.setText(getString(R.string.set_total_e_start) + getMonthDay(choseTime * 1000));
                    }
                });
            }
        });
        RxView.clicks(tv_type_show).throttleFirst(1, TimeUnit.SECONDS).compose(bindToLifecycle()).subscribe(new Consumer<Object>() {
            @Override public void accept(Object o) throws Exception {
                // Labels use the same day or minute rule as findById and share indexes with
                // intArray, so the picked position maps straight back to a duration.
                String strings[] = new String[intArray.length];
                for (int i = 0; i < strings.length; i++) {
                    strings[i] = intArray[i] + getString(R.string.set_history_minutes);
                    if(intArray[i] / 24 / 60 >= 1) strings[i] = (intArray[i] / 24 / 60) + getString(R.string.set_history_day);
                }
                DialogLoding.ArrayDialog(mContext, getString(R.string.set_data_title), 0, strings, new ArrayDialog.OnConfirmClickListener() {
                    @Override public void onConfirm(int position, String[] arrayString) {
                        tv_type_show.setText(getString(R.string.set_data_type) + arrayString[position]);
                        duration = intArray[position];
                    }
                });
            }
        });
        RxView.clicks(tv_true_show).throttleFirst(1, TimeUnit.SECONDS).compose(bindToLifecycle()).subscribe(new Consumer<Object>() {
            @Override public void accept(Object o) throws Exception {
                // save() copies isExport into the result, so the flag must be set before calling
                // it.
                isExport = false;
                save();
            }
        });
        RxView.clicks(tv_export_show).throttleFirst(1, TimeUnit.SECONDS).compose(bindToLifecycle()).subscribe(new Consumer<Object>() {
            @Override public void accept(Object o) throws Exception {
                isExport = true;
                toChoseExport();
            }
        });
    }

    // 格式化数据
    private float StringFormatW(double milliSecond){
        String pattern = "";
        if(milliSecond < 1000) {
            pattern = "%.4f";
        } else if(milliSecond >= 1000 && milliSecond < 10000) {
            pattern = "%.3f";
        } else if(milliSecond >= 10000 && milliSecond < 100000) {
            pattern = "%.2f";
        } else {
            pattern = "%.1f";
        }
        return Float.parseFloat(String.format(Locale.US, pattern,milliSecond/1000));
    }

    private String getMonthDay(long time) {
        Date date = new Date(time);
        // Formatted in the device's default time zone as month-day and hour:minute.
        SimpleDateFormat sdr = new SimpleDateFormat("MM-dd HH:mm");
        return sdr.format(date);
    }
    private String getHourMin(long time) {
        Date date = new Date(time);
        SimpleDateFormat sdr = new SimpleDateFormat("HH时mm分");
        return sdr.format(date);
    }

    private void save() {
        Intent intent = new Intent();
        intent.putExtra("choseTime", choseTime);
        intent.putExtra("duration", duration);
        intent.putExtra("isExport", isExport);
        // Result code 2 carries choseTime in seconds, duration in minutes and the export flag;
        // finishing right after returns them to the caller.
        setResult(2, intent);
        tofinish(); }

    private void toChoseExport() {
        // Already granted goes straight to save(); otherwise an explanation dialog is shown first
        // and the request only starts once it is confirmed.
        if(XXPermissions.isGranted(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
            save();
        } else {
            String text = getString(R.string.permission_title);
            String content = getString(R.string.permission_WRITE_EXTERNAL_STORAGE);
            DialogLoding.CustomDialog(mContext, text, content, new CustomDialog.CustomDialogConfirmListener() {
                @Override public void onConfirm() {
                    XXPermissions.with(mContext).permission("android.permission.WRITE_EXTERNAL_STORAGE").request(new OnPermissionCallback() {
                        @Override public void onGranted(@NonNull List<String> permissions, boolean all) {
                            // Only a full grant saves and closes the screen; a partial grant just
                            // shows a toast and the user stays here.
                            if (!all) ToastUtils.showLongToast("获取部分权限成功，但部分权限未正常授予"); else {
                                save();
                                ToastUtils.showLongToast("获取权限成功");
                            }
                        }
                        @Override public void onDenied(@NonNull List<String> permissions, boolean never) {
                            // A permanent denial opens the permission settings page for the denied
                            // permissions, since asking again would not show a prompt.
                            if (never) {
                                ToastUtils.showLongToast("被永久拒绝授权，请手动授予权限");
                                XXPermissions.startPermissionActivity((Context) mContext, permissions);
                            } else ToastUtils.showLongToast("获取权限失败");
                        }
                    });
                }
                @Override public void onCancel() { ToastUtils.showLongToast(R.string.permission_refuse); }
            });
        }
    }

    /**
     * Empty body, so any history data delivered to this view has no effect on this screen.
     */
    @Override public void historySuccess(int[] dates, int[] c2, int size) { }

    @Override public int getLayoutToolbarId() {
        return R.layout.activity_history_chose;
    }

    private void tofinish() { finish(); }

}
