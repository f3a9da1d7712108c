/*
 * Shows a device's history for a chosen period, either as a chart in a local WebView page or as an
 * exported Excel file. Tapping the button opens SetHistoryChoseActivity with the current start
 * time and duration. A result with code 2 stores the new period and export flag and asks the
 * presenter for the log. The contract's historySuccess callback passes the reply to updateUI.
 * updateUI unpacks each packed 32-bit sample into current, resistance and energy, sorts them into
 * three interleaved series, then either calls the page's createChartT script or writes and opens a
 * spreadsheet, depending on isExport.
 */
package com.pelraren.aliyun.module.set;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import androidx.annotation.Nullable;

import butterknife.BindView;

import cn.fenvator.rui.apputil.base.activity.BaseToolbarActivity;
import cn.fenvator.rui.apputil.utils.moduleutil.RxActivityTool;
import cn.fenvator.rui.apputil.utils.moduleutil.RxIntentTool;
import cn.fenvator.rui.apputil.utils.resource.ResourceUtil;
import cn.fenvator.rui.apputil.utils.statusbar.StatusBarUtil;
import cn.fenvator.rui.apputil.utils.text.HexStrUtils;
import cn.fenvator.rui.apputil.utils.text.TextUtils;
import cn.fenvator.rui.apputil.utils.time.TimeUtils;

import com.pelraren.aliyun.R;
import com.pelraren.aliyun.di.constant.ModuleConstant;
import com.pelraren.aliyun.mvp.contract.HistoryDataContract;
import com.pelraren.aliyun.mvp.presenter.HistoryDataPresenter;
import com.pelraren.aliyun.util.dialog.DialogLoding;
import com.pelraren.aliyun.util.excel.ExcleUtils;
import com.pelraren.aliyun.util.injectutil.ComponentUtil;
import com.pelraren.aliyun.util.toast.ToastUtils;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;

public class SetHistoryDataActivity extends BaseToolbarActivity<HistoryDataPresenter> implements HistoryDataContract.HistoryDataView {

    @BindView(R.id.tv_type_show)
    Button tv_type_show;

    @BindView(R.id.webview_chart)
    WebView chartshow_wb;

    /**
     * Start of the queried period in seconds; findById sets it from today's value divided by 1000,
     * and the picker's result replaces it.
     */
    private long choseTime = 0;
    private int duration = 0; // 查询时间段
    /**
     * When true, updateUI writes and opens an Excel file instead of drawing the chart; it is set
     * only from the picker's result.
     */
    private boolean isExport = false;

    @Override
    protected void initInject() {
        ComponentUtil.getActivityComponent(this).inject(this);
    }

    @Override
    public int getLayoutToolbarId() {
        return R.layout.activity_measure_history;
    }

    @Override
    protected void initToolbarWight() {
        // Order matters: findById loads the chart page and sets choseTime before initClick lets
        // the user open the picker with that value.
        StatusBarUtil.setColorNoTranslucent(this, getResources().getColor(R.color.cyht_main_color));
        initToolbar();
        findById();
        initClick();
    }

    /**
     * description：初始化ToolBar
     */
    private void initToolbar() {
        mBack = true;
        mToolbarCentre.setTitle(R.string.set_data_title);
        mToolbarCentre.setTitleTextColor(ResourceUtil.getColor(this, R.color.cyht_white_color));
        mToolbarCentre.setBackgroundColor(ResourceUtil.getColor(this, R.color.cyht_main_color));
        if (mBack) {
            mToolbarCentre.setNavigationIcon(R.drawable.cyht_back_selector);

        } else {
            mToolbarCentre.setNavigationIcon(null);
        }
    }

    private void findByChartId() {
        // Loads the bundled chart page once; updateUI later draws into it by calling its
        // createChartT function, which relies on the JavaScript setting enabled below.
        chartshow_wb.loadUrl("file:///android_asset/echart/html/HistoryLine.html");
        chartshow_wb.getSettings().setAllowFileAccess(true);
        chartshow_wb.getSettings().setDefaultTextEncodingName("utf-8");
        // 启用本地缓存
        chartshow_wb.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        chartshow_wb.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
            }
        });
        chartshow_wb.setWebViewClient(new WebViewClient());
        chartshow_wb.getSettings().setJavaScriptEnabled(true);
        // 开启DOM存储
        chartshow_wb.getSettings().setDomStorageEnabled(true);

    }

    private void findById() {
        findByChartId();
        tv_type_show.setText(R.string.set_data_show);
        // Stored in seconds, matching updateUI, which multiplies the reply's start time by 1000
        // before formatting it.
        choseTime = TimeUtils.getTimeLongZero() / 1000;
    }

    private void initClick() {
        // throttleFirst keeps only the first tap in each second, so a double tap cannot open the
        // picker twice; bindToLifecycle ends the subscription with the activity's lifecycle.
        RxView.clicks(tv_type_show).throttleFirst(1, TimeUnit.SECONDS).compose(this.<Object>bindToLifecycle())
              .subscribe(new Consumer<Object>() {
                  @Override
                  public void accept(Object o) throws Exception {
                      toHistoryChose();
                  }
              });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 2 starts a query; the stored period is also reused the next time the
        // picker opens.
        if (resultCode == 1) {
            data.getIntExtra("Re", 0);
        } else if (resultCode == 2) {
            choseTime = data.getLongExtra("choseTime", 0);
            duration = data.getIntExtra("duration", 0);
            isExport = data.getBooleanExtra("isExport", false);
            mPresenter.sendDataLog(choseTime, duration, 1);
        }
    }

    @Override
    public void historySuccess(int[] datas, int[] msges, int msgCnt) {
        updateUI(datas, msges, msgCnt);
    }

    public void updateUI(int[] datas, int[] msges, int msgCnt) {
        DialogLoding.cancel();

        // msges holds the reply header: index 0 is the start time in seconds, 1 the length in
        // minutes, and 4 the seconds between sample triples.
        long nTm = msges[0];
        int duration = msges[1];
        tv_type_show.setText(TimeUtils.getMonthDay(nTm * 1000) + "  " + duration + getString(R.string.set_history_minutes));
        // Integer division turns minutes into whole days: 2880 minutes gives 2, so the label
        // switches to days, while 1000 minutes gives 0 and the minute label stays.
        int day = ((duration / 60) / 24);
        if (day >= 1) {
            tv_type_show.setText(TimeUtils.getMonthDay(nTm * 1000) + "  " + day + getString(R.string.set_history_day));
        }

        int cycle = msges[4];
        int resNum = msges[5];
        List<Float> cList = new ArrayList<>();
        List<Float> vList = new ArrayList<>();
        List<Float> jList = new ArrayList<>();
        List<Float> cResList = new ArrayList<>();
        List<Float> vResList = new ArrayList<>();
        List<Float> jResList = new ArrayList<>();
        List<Float> powerList = new ArrayList<>();
        List<Float> cPowerList = new ArrayList<>();
        List<Float> jPowerList = new ArrayList<>();
        List<Long> cTimeList = new ArrayList<>();

        long time = nTm;
        // msgCnt, not datas.length, sets how many samples are read, so it must not exceed the
        // array length.
        for (int i = 0; i < msgCnt; i++) {
            long close_res = datas[i];
            // A sample with the top bit set arrives as a negative int; adding 2^32 restores its
            // unsigned value before the bits are read.
            if (datas[i] < 0) {
                // 按无符号32位处理
                close_res = close_res + 4294967296L;
            }
            String binaryStr = HexStrUtils.getBinaryStrFromInt(close_res);

            // The substrings treat the string as 32 characters: 0-9 hold raw current, 10-19 raw
            // resistance, 20-29 duration, 30 the energy sign and 31 a flag.
            String flagBit = binaryStr.substring(31, 32);
            String signBit = binaryStr.substring(30, 31);
            String duBits = binaryStr.substring(20, 30);
            String resVBits = binaryStr.substring(10, 20);
            String resCBits = binaryStr.substring(0, 10);

            try {
                int du = Integer.parseInt(duBits, 2);
                int res_c = Integer.parseInt(resCBits, 2);
                // res_c * 3 is computed in int before the division by 10.0, so a raw value of 100
                // gives 30.0. Resistance is the raw value over 100, multiplied by the first
                // ModuleConstant.Ratio entry and divided by the second.
                double current = res_c * 3 / 10.0;
                int res_v = Integer.parseInt(resVBits, 2);
                double r = (res_v / 100.0) * ModuleConstant.Ratio.getInt(0) / ModuleConstant.Ratio.getInt(1);

                // Energy is current × resistance × duration / 1000, negated when the sign
                // character is 1; StringFormatW then divides it by 1000 again for the lists.
                double joule = current * r * du / 1000.0;
                if (signBit.equals("1")) {
                    joule = 0 - joule;
                }

                // Samples come in triples that share one timestamp. Position 0 fills cList, vList,
                // powerList and the time list; 1 fills the Res/cPower lists; 2 fills the j lists
                // and then advances time by cycle. With nTm 1000 and cycle 60, samples 0-2 are
                // stamped 1000000 ms and samples 3-5 1060000 ms.
                if (i % 3 == 0) {
                    cList.add((float) current);
                    vList.add((float) r);
                    powerList.add(StringFormatW(joule));
                    cTimeList.add(time * 1000);
                } else {
                    if (i % 3 == 1) {
                        cResList.add((float) current);
                        vResList.add((float) r);
                        cPowerList.add(StringFormatW(joule));
                    } else if (i % 3 == 2) {
                        jList.add((float) current);
                        jResList.add((float) r);
                        jPowerList.add(StringFormatW(joule));
                        time = time + cycle;
                    }
                }

            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }

        // Both branches use the same ten lists, so the chart and the spreadsheet carry the same
        // series.
        if (isExport) {
            try {
                ExcleUtils.writeElectricityExcle(mContext, 4, TimeUtils.getCurrentTimeStr03() + " ");
                ExcleUtils.writeDataListsToExcel(cTimeList, cList, cResList, jList, vList, vResList, jResList,
                        powerList, cPowerList, jPowerList, mContext);
                toExcelFile(4);
            } catch (IOException e) {
                e.printStackTrace();
                ToastUtils.showToast(R.string.set_export_toast_fail);
            }
        } else {
            // List.toString renders each list as [a, b, ...], which the page reads as JavaScript
            // array literals; the argument order must match createChartT's parameters.
            chartshow_wb.loadUrl("javascript:createChartT(" + cTimeList + ",0," + cList + "," + cResList + ","
                    + jList + "," + vList + "," + vResList + "," + jResList + "," + powerList + "," + cPowerList + "," + jPowerList + ");");
        }
    }

    @Override
    public void onDestroy() {
        // The WebView is torn down before super.onDestroy, while the activity still holds its
        // reference.
        finishWebView();
        super.onDestroy();
    }

    /**
     * Converts an energy value to thousandths, keeping more decimals for smaller values: 500
     * becomes 0.5 via %.4f, 2500 becomes 2.5 via %.3f, and 250000 becomes 250.0 via %.1f. Negative
     * values always take the %.4f branch.
     */
    private float StringFormatW(double res) {
        String sWatt = "%.2f";
        if (res < 1000) {
            sWatt = "%.4f";
        } else if (res >= 1000 && res < 10000) {
            sWatt = "%.3f";
        } else if (res >= 10000 && res < 100000) {
            sWatt = "%.2f";
        } else {
            sWatt = "%.1f";
        }
        return Float.parseFloat(String.format(Locale.US, sWatt, (res / 1000.0)));
    }

    private String getHourMin(long j) {

        Date date = new Date(j);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH时mm分");

        return simpleDateFormat.format(date);
    }

    private void finishWebView() {
        if (chartshow_wb != null) {
            // Replacing the chart page with a blank one comes first; destroy() comes last because
            // the WebView cannot be used after it.
            chartshow_wb.loadUrl("about:blank");
            ViewParent viewParent = chartshow_wb.getParent();
            // Detaching from the parent before destroy() keeps a destroyed WebView out of the view
            // hierarchy.
            if (viewParent != null) {
                ((ViewGroup) viewParent).removeView(chartshow_wb);
            }
            chartshow_wb.stopLoading();
            chartshow_wb.getSettings().setJavaScriptEnabled(false);
            chartshow_wb.clearHistory();
            chartshow_wb.clearView();
            chartshow_wb.removeAllViews();
            chartshow_wb.destroy();
        }
    }

    private void toHistoryChose() {
        Bundle mbundle = new Bundle();
        mbundle.putLong("choseTime", choseTime);
        mbundle.putInt("duration", duration);
        // Request code 2; the picker must return result code 2 with the choseTime, duration and
        // isExport extras for onActivityResult to act on it.
        RxActivityTool.skipActivityForResult(SetHistoryDataActivity.this,
                SetHistoryChoseActivity.class, mbundle, 2);
    }

    private void toExcelFile(int Type) {
        String path = ExcleUtils.getPath(mContext, Type);
        // An external viewer intent is started only when ExcleUtils reports a non-empty path for
        // this type.
        if (!TextUtils.isEmpty(path)) {
            startActivity(RxIntentTool.getExcelFileIntent(mContext, ExcleUtils.path));
        }
    }
}
