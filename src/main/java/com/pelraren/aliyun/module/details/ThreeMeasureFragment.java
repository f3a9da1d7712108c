package com.pelraren.aliyun.module.details;

import android.net.Uri;
import android.os.Build;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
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
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.LitePal;

import static com.pelraren.aliyun.di.constant.ModuleConstant.Ia;
import static com.pelraren.aliyun.di.constant.ModuleConstant.Ib;
import static com.pelraren.aliyun.di.constant.ModuleConstant.Ic;
import static com.pelraren.aliyun.di.constant.ModuleConstant.Pa;
import static com.pelraren.aliyun.di.constant.ModuleConstant.Pb;
import static com.pelraren.aliyun.di.constant.ModuleConstant.Pc;
import static com.pelraren.aliyun.di.constant.ModuleConstant.RT_Meas;
import static com.pelraren.aliyun.di.constant.ModuleConstant.Ua;
import static com.pelraren.aliyun.di.constant.ModuleConstant.Ub;
import static com.pelraren.aliyun.di.constant.ModuleConstant.Uc;

public class ThreeMeasureFragment extends BaseFragment<MeasurePresenter> implements MeasureContract.MeasureView {

    @BindView(R.id.measure_three_tv_time)
    TextView tv_time;

    @BindView(R.id.measure_three_tv_A_U)
    TextView tv_A_U;
    @BindView(R.id.measure_three_tv_B_U)
    TextView tv_B_U;
    @BindView(R.id.measure_three_tv_C_U)
    TextView tv_C_U;

    @BindView(R.id.measure_three_tv_A_I)
    TextView tv_A_I;
    @BindView(R.id.measure_three_tv_B_I)
    TextView tv_B_I;
    @BindView(R.id.measure_three_tv_C_I)
    TextView tv_C_I;

    @BindView(R.id.measure_three_tv_A_P)
    TextView tv_A_P;
    @BindView(R.id.measure_three_tv_B_P)
    TextView tv_B_P;
    @BindView(R.id.measure_three_tv_C_P)
    TextView tv_C_P;

    @BindView(R.id.single_tv_rt_show)
    TextView tv_rt_show;
    @BindView(R.id.single_ll_rt_show)
    RelativeLayout ll_rt_show;

    @BindView(R.id.webview_chart)
    WebView chartshow_wb;

    /**
     * Stays 0 until the first active update, then holds RT_Meas; nothing shown resets it, so the
     * database wipe runs once per fragment instance.
     */
    private int isFirst = 0;
    /**
     * rt_type and time_end come from the "rt_json" preference in showRT and stay 0 when it is
     * missing or lacks either key.
     */
    private int rt_type =0;
    private long time_end =0;
    /**
     * Time in ms of the last charted sample; 0 means none yet, which lets the first sample
     * through.
     */
    private long last_show_time =0;
    /**
     * 31 days in ms: 86,400,000 × 31L = 2,678,400,000, computed as long because the result exceeds
     * Integer.MAX_VALUE.
     */
    private long day_31 = 31L * (1000*60*60*24);

    @Override
    protected void initInject() {
        ComponentUtil.getFragmentComponent(this).inject(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_measure_three;
    }

    @Override
    public void initWidget() {
        findById();
        initClick();
        updateUI();
    }

    /**
     * JavaScript must be on for the chart page and for the addChartT/clear calls that updateUI
     * injects later.
     */
    private void findByChartId(){
        chartshow_wb.getSettings().setJavaScriptEnabled(true);
        chartshow_wb.loadUrl("file:///android_asset/echart/html/MeterLine.html");

        chartshow_wb.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Uri uri=Uri.parse(url);
                if (uri.getScheme().equals("js")) {
                    if (uri.getAuthority().equals("webview")) {
                        String key = uri.getQueryParameterNames().toArray()[0].toString();
                        String value = uri.getQueryParameter(key);
                        showSingleLayout(Integer.parseInt(value)+1);
                    }
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }
        });

    }
    private void findById() {
        findByChartId();
    }

    private void initClick() {
        // throttleFirst lets only the first tap in each second through, and bindToLifecycle ends
        // the subscription with the fragment.
        RxView.clicks(ll_rt_show)
                .throttleFirst(1, TimeUnit.SECONDS)
                .compose(this.bindToLifecycle())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // Taps do nothing while rt_type is above 1 and time_end plus 31 days is
                        // still ahead of now. Otherwise the tap opens SetRtActivity.
                        if (rt_type > 1 && time_end + day_31 > TimeUtils.getTimeFormatLong()){
                        } else {
                            toSetRt();
                        }

                    }
                });
    }
    public void updateUI() {
        // Any loading dialog is dismissed on every update, whichever branch runs.
        DialogLoding.cancel();
        showRT();
        if (RT_Meas >= 1){
            if (isFirst == 0){
                // The first active update empties the stored series and the chart. This keeps the
                // ids counted in showSingleLayout in step with this session's samples.
                LitePal.deleteDatabase("drohoolinechart");
                chartshow_wb.loadUrl("javascript:clear();");
            }
            isFirst = RT_Meas;
            long time_new = (new Date()).getTime();
            //only add a new chart point if more than 900 ms passed since the last one
            if ((last_show_time + 900 < time_new) || (last_show_time == 0) ){
                // Example: last_show_time 10,000 and time_new 10,950 passes, since 10,900 <
                // 10,950. A call at 10,800 is skipped.
                last_show_time = time_new;

                MeasureLineData data = new MeasureLineData();
                data.setTime(time_new);
                // Voltages and currents are narrowed from double to float. The powers go through
                // StringFormatW, so they are stored already divided by 1000.
                data.setUa((float) Ua);
                data.setUb((float) Ub);
                data.setUc((float) Uc);
                data.setIa((float) Ia);
                data.setIb((float) Ib);
                data.setIc((float) Ic);
                data.setPa(StringFormatW(Pa));
                data.setPb(StringFormatW(Pb));
                data.setPc(StringFormatW(Pc));
                data.save();

                // The row count is passed as the record id, so the row shown is whichever has id
                // equal to the count.
                showSingleLayout(LitePal.count(MeasureLineData.class));

                // evaluateJavascript exists only from API 19 (KITKAT). Older devices run the same
                // call as a javascript: URL instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    // Arguments in order: time in ms, a fixed 0, the three voltages, the three
                    // currents, then the three powers scaled by StringFormatW. The chart gets the
                    // raw doubles, not the float values saved above.
                    chartshow_wb.evaluateJavascript("javascript:addChartT("
                            +time_new+","
                            +"0"+","
                            +Ua+","
                            +Ub+","
                            +Uc+","
                            +Ia+","
                            +Ib+","
                            +Ic+","
                            +StringFormatW(Pa)+","
                            +StringFormatW(Pb)+","
                            +StringFormatW(Pc)
                            +");", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {

                        }
                    });
                } else {
                    chartshow_wb.loadUrl("javascript:addChartT("
                            +time_new+","
                            +"0"+","
                            +Ua+","
                            +Ub+","
                            +Uc+","
                            +Ia+","
                            +Ib+","
                            +Ic+","
                            +StringFormatW(Pa)+","
                            +StringFormatW(Pb)+","
                            +StringFormatW(Pc)
                            +");");
                }
            }
        } else {
            // A fresh list replaces the shared one on every export, so earlier exports never
            // accumulate.
            DeviceConstant.listfloat_measure = new ArrayList<>();
            List<MeasureLineData> times = LitePal.findAll(MeasureLineData.class);
            int iRecord = 0;
            // Only the newest 100 rows are exported. With 250 rows, iRecord starts at 150 and
            // covers indices 150–249; with 100 or fewer it starts at 0.
            if (times.size() > 100){
                iRecord = times.size() - 100;
            }
            for(;iRecord < times.size(); iRecord++) {
                MeasureLineData data = times.get(iRecord);
                JSONObject json = new JSONObject();
                try {
                    // "U", "I" and "P" repeat phase A values. These String.format calls use the
                    // default locale, unlike StringFormatW.
                    json.put("U", String.format("%.1f", data.getUa()));
                    json.put("I", String.format("%.3f", data.getIa()));
                    json.put("P", String.format("%.1f", data.getPa()));

                    json.put("Ua", String.format("%.1f", data.getUa()));
                    json.put("Ub", String.format("%.1f", data.getUb()));
                    json.put("Uc", String.format("%.1f", data.getUc()));
                    json.put("Ia", String.format("%.3f", data.getIa()));
                    json.put("Ib", String.format("%.3f", data.getIb()));
                    json.put("Ic", String.format("%.3f", data.getIc()));
                    json.put("Pa", String.format("%.3f", data.getPa()));
                    json.put("Pb", String.format("%.3f", data.getPb()));
                    json.put("Pc", String.format("%.3f", data.getPc()));

                    json.put("Time", data.getTime());
                    DeviceConstant.listfloat_measure.add(json);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            try {
                // Failure to write the file is reported by a toast. The list built above stays in
                // DeviceConstant either way.
                ExcleUtils.writeMeasureExcle(mContext, 0, TimeUtils.getNowTimeStrLeft());
            } catch (IOException e) {
                e.printStackTrace();
                ToastUtils.showToast(R.string.set_export_toast_fail);
            }
        }

    }

    private void showRT() {
        //显示RT
        String rt_json = SPUtils.getInstance().getString("rt_json");
        // Malformed JSON, or JSON missing rt_End or rt_Type, leaves rt_type and time_end at their
        // previous values.
        if (TextUtils.isNoEmpty(rt_json)){
            try {
                JSONObject jsonRT = new JSONObject(rt_json);
                if (jsonRT.has("rt_End") && jsonRT.has("rt_Type")){
                    rt_type = jsonRT.getInt("rt_Type");
                    time_end = jsonRT.getLong("rt_End");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Here only time_end is compared with now, though the displayed expiry is time_end plus 31
        // days.
        if (rt_type > 1 && time_end > TimeUtils.getTimeFormatLong()){
            if (RT_Meas >= 1){
                // Example: RT_Meas 2 gives rt_s 5, shown with the measure_show_message format.
                int rt_s =(7-RT_Meas);
                tv_rt_show.setText(String.format(getString(R.string.measure_show_message),rt_s) + String.format(getString(R.string.measure_show_time),TimeUtils.getCurrentTimeStrLong(time_end + day_31)));
            } else {
                tv_rt_show.setText(String.format(getString(R.string.measure_show_time),TimeUtils.getCurrentTimeStrLong(time_end + day_31)));
            }
        } else {
            // Without a qualifying RT setting, the message always shows the count 5.
            int rt_s =5;
            tv_rt_show.setText(String.format(getString(R.string.measure_show_message),rt_s));
        }
    }

    private void showSingleLayout(long recordId) {
        // A row with this id must exist; LitePal.find returns null otherwise and data.getTime()
        // would then throw.
        MeasureLineData data = LitePal.find(MeasureLineData.class, recordId);
        // The left part is built from the current time and the right part from the record's own
        // timestamp.
        String timestr = TimeUtils.getNowTimeStrLeft()+"\n"+ TimeUtils.getNowTimeStrRight(new Date(data.getTime()));
        tv_time.setText(timestr);

        tv_A_U.setText(String.format("%.1f", data.getUa()));
        tv_B_U.setText(String.format("%.1f", data.getUb()));
        tv_C_U.setText(String.format("%.1f", data.getUc()));
        tv_A_I.setText(String.format("%.3f", data.getIa()));
        tv_B_I.setText(String.format("%.3f", data.getIb()));
        tv_C_I.setText(String.format("%.3f", data.getIc()));
        // Powers are already divided by 1000 at save time, so three decimals here show the
        // StringFormatW scale.
        tv_A_P.setText(String.format("%.3f", data.getPa()));
        tv_B_P.setText(String.format("%.3f", data.getPb()));
        tv_C_P.setText(String.format("%.3f", data.getPc()));
    }

    @Override
    public void onDestroy() {
        // The WebView is torn down before the base class is destroyed.
        finishWebView();
        super.onDestroy();
    }

    /**
     * Divides by 1000 and keeps fewer decimals as the magnitude grows. Example: 999 gives 0.9990,
     * 2500 gives 2.500 (parsed as 2.5), and 12340 gives 12.34. Every negative value takes the
     * first branch.
     */
    private float StringFormatW(double eff){
        String formt_str;
        if (eff < 1000){
            formt_str = "%.4f";
        } else if (eff >= 1000 && eff < 10000){
            formt_str = "%.3f";
        } else if (eff >=10000 && eff < 100000){
            formt_str = "%.2f";
        } else {
            formt_str = "%.1f";
        }
        // Locale.US keeps the decimal point parseable by Float.parseFloat
        return Float.parseFloat(String.format(Locale.US, formt_str,(eff/1000)));
    }
    private void finishWebView() {
        if (chartshow_wb != null){
            // The WebView is blanked and detached from its parent before destroy(). The cast
            // assumes that parent is a ViewGroup.
            chartshow_wb.loadUrl("about:blank");
            ViewParent viewParent =  chartshow_wb.getParent();
            if (viewParent != null){
                ((ViewGroup)viewParent).removeView(chartshow_wb);
            }
            chartshow_wb.stopLoading();
            WebSettings webSetting = chartshow_wb.getSettings();
            webSetting.setJavaScriptEnabled(false);
            chartshow_wb.clearHistory();
            chartshow_wb.clearView();
            chartshow_wb.removeAllViews();
            chartshow_wb.destroy();
        }
    }

    private void toSetRt() {
        RxActivityTool.skipActivity(mContext, SetRtActivity.class);
    }
}
