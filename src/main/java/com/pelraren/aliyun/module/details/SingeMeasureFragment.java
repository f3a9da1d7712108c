package com.pelraren.aliyun.module.details;

import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.fenvator.rui.apputil.base.fragment.BaseFragment;
import cn.fenvator.rui.apputil.utils.moduleutil.RxActivityTool;
import cn.fenvator.rui.apputil.utils.storge.SPUtils;
import cn.fenvator.rui.apputil.utils.text.TextUtils;
import cn.fenvator.rui.apputil.utils.time.TimeUtils;

import com.pelraren.aliyun.R;
import com.pelraren.aliyun.di.bean.MeasureLineData;
import com.pelraren.aliyun.di.constant.DeviceConstant;
import com.pelraren.aliyun.di.constant.ModuleConstant;
import com.pelraren.aliyun.module.set.SetRtActivity;
import com.pelraren.aliyun.mvp.contract.MeasureContract;
import com.pelraren.aliyun.mvp.presenter.MeasurePresenter;
import com.pelraren.aliyun.util.dialog.DialogLoding;
import com.pelraren.aliyun.util.excel.ExcleUtils;
import com.pelraren.aliyun.util.injectutil.ComponentUtil;
import com.pelraren.aliyun.util.toast.ToastUtils;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.LitePal;

public class SingeMeasureFragment extends BaseFragment<MeasurePresenter> implements MeasureContract.MeasureView {

    @BindView(R.id.single_ll_rt_show)
    RelativeLayout ll_rt_show;
    @BindView(R.id.single_tv_rt_show)
    TextView tv_rt_show;

    @BindView(R.id.measure_layout_single)
    LinearLayout layout_single;
    @BindView(R.id.measure_single_tv_time)
    TextView single_tv_time;
    @BindView(R.id.measure_single_tv_voltage)
    TextView single_tv_voltage;
    @BindView(R.id.measure_single_tv_electricity)
    TextView single_tv_electricity;
    @BindView(R.id.measure_single_tv_power)
    TextView single_tv_power;



    @BindView(R.id.webview_chart)
    WebView chartshow_wb;

    /**
     * Zero until the first measuring update, then set to the RT_Meas value seen there (at least
     * 1), so the database wipe and chart clear in updateUI run once per fragment instance.
     */
    private int isFirst = 0;

    /**
     * Filled by showRT from the stored rt_json entry, and left at 0 when that entry is absent or
     * lacks either key; both values decide the status text and whether a click opens
     * SetRtActivity.
     */
    private int rt_type = 0;
    private long time_end = 0;

    /**
     * Millisecond time of the last saved sample; 0 means none yet, which lets the first sample
     * through regardless of the 900 ms gap.
     */
    private long last_show_time = 0;
    /**
     * 31 days in milliseconds, 31 × 86,400,000 = 2,678,400,000; the L on the last factor makes
     * that final multiply long.
     */
    private long day_31 = 31 * 24 * 60 * 60 * 1000L;

    @Override
    public int getLayoutId() {
        return R.layout.activity_measure;
    }

    @Override
    protected void initInject() {
        ComponentUtil.getFragmentComponent(this).inject(this);
    }

    @Override
    public void initWidget() {
        // Views are prepared before updateUI, which writes to both the WebView and the text
        // fields.
        findById();

        initClick();

        updateUI();
    }


    private void findByChartId() {

        // JavaScript has to be on because updateUI drives the page through clear() and
        // addChart(...) calls.
        chartshow_wb.getSettings().setJavaScriptEnabled(true);
        chartshow_wb.loadUrl("file:///android_asset/echart/html/MeterLine.html");
        chartshow_wb.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //当链接地址为js://webview时，才响应接口
                //格式如下js://类名/方法名?参数
                //如js://webview/add?1&2
                final Uri uri = Uri.parse(url);
                if (uri.getScheme().equals("js")) {
                    if (uri.getAuthority().equals("webview")) {
                        //类名相同 webview/
                        Set<String> collection = uri.getQueryParameterNames();
                        String index = uri.getQueryParameter(collection.toArray()[0].toString());
                        showSingleLayout(Integer.parseInt(index) + 1);
                    }
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
    }

    private void findById() {
        findByChartId();
        visible(new View[]{layout_single});
    }

    private void initClick() {

        // Clicks on the status area pass at most once per second and are bound to the fragment's
        // lifecycle, so the subscription ends with it.
        RxView.clicks(ll_rt_show)
                .throttleFirst(1, TimeUnit.SECONDS)
                .compose(this.bindToLifecycle())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // Only when rt_type is above 1 and time_end plus 31 days is still later
                        // than TimeUtils.getTimeFormatLong() does a click do nothing; every other
                        // case opens SetRtActivity.
                        if (rt_type > 1 && time_end + day_31 > TimeUtils.getTimeFormatLong()) {


                        } else {

                            toSetRt();
                        }
                    }
                });
    }

    public void updateUI() {

        // The loading dialog is dismissed and the status text refreshed first, which also reloads
        // rt_type and time_end, before either branch runs.
        DialogLoding.cancel();
        showRT();


        if (ModuleConstant.RT_Meas >= 1) {

            // First measuring update for this instance: the LitePal database named here is deleted
            // and the page's chart is cleared, so the new run starts from empty data.
            if (isFirst == 0) {


                LitePal.deleteDatabase("drohoolinechart");
                String cmd = "javascript:clear();";
                chartshow_wb.loadUrl(cmd);
            }
            isFirst = ModuleConstant.RT_Meas;

            visible(new View[]{layout_single});

            long time = new Date().getTime();
            // Samples are saved at most every 900 ms. With last_show_time 10,000, a call at 10,500
            // is skipped because 10,900 is not below it, while a call at 10,901 saves a sample.
            if ((last_show_time + 900 < time) || (last_show_time == 0)) {
                last_show_time = time;

                MeasureLineData lineData = new MeasureLineData();
                lineData.setTime(time);
                lineData.setUa((float) ModuleConstant.U);
                lineData.setIa((float) ModuleConstant.I);
                lineData.setPa((float) ModuleConstant.P);
                lineData.save();

                // The row count is passed on as the id of the row just saved, which holds while
                // ids run from 1 to count without gaps.
                long count = LitePal.count(MeasureLineData.class);

                showSingleLayout(count);

                // evaluateJavascript exists from API 19 (KITKAT); older devices run the same
                // addChart call through loadUrl, and the second argument is 0 in both.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

                    chartshow_wb.evaluateJavascript("javascript:addChart(" + time + ",0," + (float) (ModuleConstant.U) + "," + (float) (ModuleConstant.I) + "," + (float) (ModuleConstant.P) + ");", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String s) {
                        }
                    });
                } else {

                    chartshow_wb.loadUrl("javascript:addChart(" + time + ",0," + (float) (ModuleConstant.U) + "," + (float) (ModuleConstant.I) + "," + (float) (ModuleConstant.P) + ");");
                }


            }

        } else {

            // Not measuring: the shared list is replaced with a new one holding one JSON entry per
            // stored row, limited to the newest 100.
            DeviceConstant.listfloat_measure = new ArrayList<JSONObject>();

            List<MeasureLineData> lineDatas = LitePal.findAll(MeasureLineData.class);

            int start = 0;
            // With 250 stored rows, start is 150, so rows 150 to 249 are copied; with 60 rows,
            // start stays 0 and all are copied.
            if ((lineDatas.size() - 100) > 0) {

                start = lineDatas.size() - 100;
            }


            for (int i = start; i < lineDatas.size(); i++) {

                MeasureLineData line = lineDatas.get(i);

                JSONObject faData1 = new JSONObject();
                try {
                    faData1.put("U", String.format("%.1f", line.getUa()));
                    faData1.put("I", String.format("%.3f", line.getIa()));
                    faData1.put("P", String.format("%.1f", line.getPa()));
                    faData1.put("Time", line.getTime());

                    DeviceConstant.listfloat_measure.add(faData1);

                } catch (JSONException e) {
                    // An entry whose put fails is skipped and the loop continues with the next
                    // row.
                    e.printStackTrace();
                }
            }

            try {
                // The export runs only after the list is complete; an IOException is logged and
                // reported with a failure toast.
                ExcleUtils.writeMeasureExcle(mContext, 0, TimeUtils.getNowTimeStrLeft());
            } catch (IOException e) {
                e.printStackTrace();
                ToastUtils.showToast(R.string.set_export_toast_fail);
            }

        }


    }

    private void showRT() {
        // rt_type and time_end change only when rt_json parses and holds both rt_Type and rt_End;
        // otherwise the earlier values stay.
        String spjson = SPUtils.getInstance().getString("rt_json");
        if (TextUtils.isNoEmpty(spjson)) {

            try {
                JSONObject jsonObject = new JSONObject(spjson);
                if (jsonObject.has("rt_End") && jsonObject.has("rt_Type")) {
                    rt_type = jsonObject.getInt("rt_Type");
                    time_end = jsonObject.getLong("rt_End");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        // Active case: rt_type is above 1 and time_end itself is later than
        // TimeUtils.getTimeFormatLong(), and the shown end time is time_end plus 31 days; the
        // click handler instead adds the 31 days before comparing.
        if (rt_type > 1 && time_end > TimeUtils.getTimeFormatLong()) {
            if (ModuleConstant.RT_Meas >= 1) {

                // For example, RT_Meas 2 puts 5 into the message.
                int num = 7 - ModuleConstant.RT_Meas;
                String info = String.format(getString(R.string.measure_show_message), num)
                        + String.format(getString(R.string.measure_show_time), TimeUtils.getCurrentTimeStrLong(time_end + day_31));

                tv_rt_show.setText(info);
            } else {
                String info = String.format(getString(R.string.measure_show_time), TimeUtils.getCurrentTimeStrLong(time_end + day_31));
                tv_rt_show.setText(info);
            }


        } else {

            // Any inactive case fills the message with the fixed value 5.
            tv_rt_show.setText(String.format(getString(R.string.measure_show_message), 5));
        }
    }


    private void showSingleLayout(long count) {

        // Looks up the row whose id equals count. Callers pass either the row count after a save
        // or the chart page's index plus one. The time text puts TimeUtils.getNowTimeStrLeft() on
        // the first line and the row's own time, via getNowTimeStrRight, on the second.
        MeasureLineData lineData = LitePal.find(MeasureLineData.class, count);
        String time = TimeUtils.getNowTimeStrLeft() + "\n" + TimeUtils.getNowTimeStrRight(new Date(lineData.getTime()));
        single_tv_time.setText(time);
        single_tv_voltage.setText(String.format(getString(R.string.voltage_value_format), lineData.getUa()));
        single_tv_electricity.setText(String.format(getString(R.string.electricity_value_format3), lineData.getIa()));
        single_tv_power.setText(String.format(getString(R.string.power_value_format), lineData.getPa()));


    }

    @Override
    public void onDestroy() {
        // The WebView is released before the base class's destroy handling runs.
        finishWebView();
        super.onDestroy();
    }


    /**
     * 解决webview导致的内存泄露
     */
    private void finishWebView() {
        // Skipped entirely once unbind has set chartshow_wb to null.
        if (chartshow_wb != null) {
            chartshow_wb.loadUrl("about:blank");
            // The WebView is detached from its parent before destroy(), because a WebView should
            // not be destroyed while still attached to a view hierarchy.
            ViewParent parent = chartshow_wb.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(chartshow_wb);
            }
            chartshow_wb.stopLoading();
            chartshow_wb.getSettings().setJavaScriptEnabled(false);
            chartshow_wb.clearHistory();
            chartshow_wb.clearView();
            chartshow_wb.removeAllViews();
            chartshow_wb.destroy();
        }


    }


    /**
     * Reached from the status-area click whenever the gate in initClick fails.
     */
    private void toSetRt() {
        RxActivityTool.skipActivity(mContext, SetRtActivity.class);
    }


}
