/*
 * Shows electricity readings for a meter in a screen with a chart, built from an embedded WebView
 * chart page, period and phase selectors, and text summaries. The period buttons, the chip rows,
 * the phase views and the two toggles all write shared fields (TimeType, Year, Month, Date, Week,
 * Index, DataType, EType). They then ask the presenter for data with sendThreeBidElectricity. The
 * reply arrives in updateBidirectionalUI, which slices the value array, pushes it to the page
 * through a javascript: URL and writes the totals text. A separate start/end hour range goes out
 * through sendDirectionThreeTime, and TQEUI feeds its totals into showLongTime. Nothing is
 * requested until the chart page finishes loading and clicks the day button.
 */
package com.pelraren.aliyun.module.details;

import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.BindView;

import cn.fenvator.rui.apputil.base.fragment.BaseFragment;
import cn.fenvator.rui.apputil.utils.text.TextUtils;
import cn.fenvator.rui.apputil.utils.time.TimeUtils;

import com.pelraren.aliyun.R;
import com.pelraren.aliyun.di.constant.DeviceConstant;
import com.pelraren.aliyun.di.constant.ModuleConstant;
import com.pelraren.aliyun.mvp.contract.ElectricityContract;
import com.pelraren.aliyun.mvp.presenter.ElectricityPresenter;
import com.pelraren.aliyun.util.dialog.BidirectionalDialog;
import com.pelraren.aliyun.util.dialog.DialogLoding;
import com.pelraren.aliyun.util.dialog.StDialog;
import com.pelraren.aliyun.util.injectutil.ComponentUtil;
import com.pelraren.aliyun.util.toast.ToastUtils;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * View half of ElectricityContract. Every request goes through the injected presenter, and results
 * come back through the contract callbacks TQEUI, updateUI and updateBidirectionalUI.
 */
public class ThreeBidElectricityFragment extends BaseFragment<ElectricityPresenter> implements ElectricityContract.ElectricityView {

    /**
     * Hosts the local chart page; data reaches it only through javascript: URLs loaded in
     * updateBidirectionalUI.
     */
    @BindView(R.id.electricity_chart)
    WebView chartshow_wb;
    @BindView(R.id.electricity_tv_startime)
    Button tv_startime;
    @BindView(R.id.electricity_tv_endtime)
    Button tv_endtime;
    @BindView(R.id.electricity_tv_bidirectional)
    Button tv_bidirectional;
    /**
     * Receives the start/end hour labels' companion text, the range totals written by
     * showLongTime.
     */
    @BindView(R.id.electricity_tv_showtv)
    TextView tv_showtv;
    /**
     * Receives the two-section summary built by showAverAndAllText for the current period.
     */
    @BindView(R.id.electricity_single_tv_all)
    TextView single_tv_all;

    /**
     * The first row holds year or month chips, and the second holds day or week chips; sendCommond
     * hides the second row in year and month modes.
     */
    @BindView(R.id.electricity_hscroll_first)
    HorizontalScrollView hscroll_first;
    @BindView(R.id.electricity_hscroll_secnd)
    HorizontalScrollView hscroll_secnd;
    @BindView(R.id.electricity_layout_first)
    LinearLayout layout_first;
    @BindView(R.id.electricity_layout_second)
    LinearLayout layout_second;

    /**
     * Only one of the four period buttons is selected at a time, and updateBtn derives which one
     * from TimeType.
     */
    @BindView(R.id.electricity_btn_year)
    ImageButton btn_year;
    @BindView(R.id.electricity_btn_month)
    ImageButton btn_month;
    @BindView(R.id.electricity_btn_week)
    ImageButton btn_week;
    @BindView(R.id.electricity_btn_day)
    ImageButton btn_day;

    /**
     * The four phase views map to Index 0, 1, 2 and 3; setSelected keeps exactly one of them
     * selected.
     */
    @BindView(R.id.electricity_prompt_A)
    TextView electricity_prompt_A;
    @BindView(R.id.electricity_prompt_B)
    TextView electricity_prompt_B;
    @BindView(R.id.electricity_prompt_C)
    TextView electricity_prompt_C;
    @BindView(R.id.electricity_prompt_us)
    TextView electricity_prompt_us;

    /**
     * Each toggle is selected while its value (DataType for cb_right, EType for cb_left) is 0 and
     * unselected when it is 1.
     */
    @BindView(R.id.electricity_cb_right)
    ImageButton cb_right;
    @BindView(R.id.electricity_cb_left)
    ImageButton cb_left;
    /**
     * Parent scroller that setTouch tells to stop intercepting touches during horizontal drags on
     * the chart.
     */
    @BindView(R.id.electricity_scrollview)
    NestedScrollView scrollview;
    //控制触摸是否发生横向滑动
    private int startX;
    private int startY;
    //电费价格类型  0统一设置1峰平谷
    private int priceType = 0;
    //时间参数,按年，月，周，日排序
    private int TimeType = 0;
    //数据类型，电量或者电费
    private int DataType = 0;
    //年份偏移，0是当前年份
    private int Year = 0;
    //月份
    private int Month = 0;
    //日期
    private int Date = 0;
    //周数
    private int Week = 0;
    /**
     * Phase selection sent with every request; the default 3 matches electricity_prompt_us being
     * the one selected in findById.
     */
    private int Index = 3;
    /**
     * Flips between 0 and 1 via cb_left, and is also overwritten from dtype[7] when a reply array
     * has more than seven entries.
     */
    private int EType = 0;
    //双向电能表---是否正向
    private int bidirectional = 0;
    //双向电能表---选择电能表---起始时间
    private long starLong = 0;
    //双向电能表---选择电能表---结束时间
    private long endLong = 0;

    /**
     * Time of the last accepted click; clickInterval rejects clicks less than 1000 ms after it,
     * and the initial 0 lets the first click through.
     */
    private long lastLong = 0;

    @Override
    protected void initInject() {
        ComponentUtil.getFragmentComponent(this).inject(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_electricity_t;
    }

    @Override
    public void initWidget() {
        // findById must start the page load first: when the page reports full progress it clicks
        // btn_day, and that click only acts through the RxView subscription that initClicks sets
        // up.
        findById();
        initClicks();
    }

    /**
     * 初始化图表WebView
     */
    private void findByChartId() {
        chartshow_wb.loadUrl("file:///android_asset/echart/html/MeterStatistic.html");
        WebSettings chartwebSettings = chartshow_wb.getSettings();
        chartwebSettings.setAllowFileAccess(true);
        chartwebSettings.setDefaultTextEncodingName("utf-8");
        //设置 缓存模式
        chartwebSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        // Progress 100 means the page and its chart functions are ready, so the first data request
        // is triggered here by clicking the day button. Repeated 100 reports are absorbed by the
        // 500 ms throttle and clickInterval.
        chartshow_wb.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress == 100)
                {
                    if(btn_day != null)
                    {
                        btn_day.performClick();
                    }
                }
            }
        });
        // Installing a WebViewClient keeps navigation inside this WebView instead of handing URLs
        // to an external browser.
        chartshow_wb.setWebViewClient(new WebViewClient());
        //设置JavaScript可用
        chartshow_wb.getSettings().setJavaScriptEnabled(true);
        // 开启 DOM storage API 功能
        chartshow_wb.getSettings().setDomStorageEnabled(true);
    }

    private void findById() {
        findByChartId();
        setTouch(chartshow_wb,scrollview);
        electricity_prompt_A.setSelected(false);
        electricity_prompt_B.setSelected(false);
        electricity_prompt_C.setSelected(false);
        electricity_prompt_us.setSelected(true);
        // Integer division to whole hours, then multiplying back, truncates the current time to
        // the hour; e.g. 10:37:12.500 becomes 10:00:00.000. Start and end therefore begin equal.
        starLong = TimeUtils.getTimeFormatLong()/1000/60/60*60*60*1000;
        endLong = TimeUtils.getTimeFormatLong()/1000/60/60*60*60*1000;
        // Zero totals for the first render; showLongTime reads only indexes 0 to 4, so the array
        // length just has to cover those.
        double[] d = new double[]{0.0, 0.0, 0.0, 0.0, 0.0,0.0, 0.0, 0.0, 0.0, 0.0,0.0, 0.0, 0.0};
        showLongTime(d);
        if (tv_bidirectional != null) {
            String left = mContext.getString(R.string.control_forward);
            String right = mContext.getString(R.string.control_reverse);
            tv_bidirectional.setText(bidirectional == 0 ? left : right);
            tv_bidirectional.setVisibility(View.VISIBLE);
        }
    }
    /**
     *  手动处理当前WebView的touch事件
     * @param webView
     */
    private void setTouch(WebView webView, NestedScrollView mScrollView)
    {
        // The listener returns false so the WebView still gets every event; it only decides
        // whether the parent NestedScrollView may steal the gesture.
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction())
                {
                    case MotionEvent.ACTION_DOWN:
                        startX = (int) event.getX();
                        startY = (int) event.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        mScrollView.requestDisallowInterceptTouchEvent(false);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        int disX = (int) (event.getX() - startX);
                        int disY = (int) (event.getY() - startY);
                        // The dominant axis decides; e.g. a move of 40 px right and 10 px down
                        // blocks the parent so the chart pans, while 10 px right and 40 px down
                        // lets the page scroll.
                        if (Math.abs(disX) > Math.abs(disY))
                        {
                            mScrollView.requestDisallowInterceptTouchEvent(true);
                        }
                        else
                        {
                            mScrollView.requestDisallowInterceptTouchEvent(false);
                        }
                        break;
                    // Any other action, such as ACTION_CANCEL or multi-pointer events, also keeps
                    // the parent from intercepting, until the next ACTION_UP or vertical move.
                    default:
                        mScrollView.requestDisallowInterceptTouchEvent(true);
                        break;
                }
                return false;
            }
        });
    }

    private void initClicks() {

        // Day mode is TimeType 2. The 500 ms throttle drops rapid taps on this button, and
        // clickInterval adds a 1000 ms gate shared with all the other chips and buttons.
        RxView.clicks(btn_day).throttleFirst(500, TimeUnit.MILLISECONDS).compose(bindToLifecycle()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                if(clickInterval()) {
                    TimeType = 2;
                    // Month 0 means no month has been chosen yet, so day mode falls back to the
                    // current year and month. Date is refilled from
                    // TimeUtils.getActualMaximumNowDay whenever it is 0, which month mode and year
                    // chips cause.
                    if (Month == 0) {
                        Year = 0;
                        Month = TimeUtils.NowMonth(Year);
                        Date = TimeUtils.getActualMaximumNowDay(TimeUtils.getLastYear("yyyy", Year), Month);
                    } else if (Date == 0) {
                        Date = TimeUtils.getActualMaximumNowDay(TimeUtils.getLastYear("yyyy", Year), Month);
                    }
                    sendCommond();
                    lastLong = TimeUtils.getTimeFormatLong();
                }
            }
        });
        RxView.clicks(btn_week).throttleFirst(500, TimeUnit.MILLISECONDS).compose(bindToLifecycle()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                if(clickInterval()) {
                    // Week is recomputed only when entering week mode, so tapping the week button
                    // again keeps the chosen week; Year is left as it was.
                    if (TimeType != 3) {
                        Week = TimeUtils.getWeekMaximum(TimeUtils.getLastYear("yyyy", Year));
                    }
                    TimeType = 3;
                    sendCommond();
                    lastLong = TimeUtils.getTimeFormatLong();
                }
            }
        });
        // Month mode is TimeType 1; it seeds the current month only when none is set, and it keeps
        // Date.
        RxView.clicks(btn_month).throttleFirst(500, TimeUnit.MILLISECONDS).compose(bindToLifecycle()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                if(clickInterval()) {
                    TimeType = 1;
                    if (Month == 0) {
                        Year = 0;
                        Month = TimeUtils.NowMonth(Year);

                    }
                    sendCommond();
                    lastLong = TimeUtils.getTimeFormatLong();
                }
            }
        });
        // Year mode is TimeType 0; the existing Year offset stays selected.
        RxView.clicks(btn_year).throttleFirst(500, TimeUnit.MILLISECONDS).compose(bindToLifecycle()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                if(clickInterval()) {
                    TimeType = 0;
                    sendCommond();
                    lastLong = TimeUtils.getTimeFormatLong();
                }
            }
        });

        // Toggling the data type sends a request straight away without rebuilding the chip rows;
        // the reply's dtype[1] sets DataType and the toggle again.
        RxView.clicks(cb_right).throttleFirst(1000, TimeUnit.MILLISECONDS).compose(bindToLifecycle())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        if(clickInterval()) {
                            if(DataType == 0){
                                DataType = 1;
                                cb_right.setSelected(false);
                            }else {
                                DataType = 0;
                                cb_right.setSelected(true);
                            }
                            mPresenter.sendThreeBidElectricity(TimeType,DataType,Year,Month,Date,Week,  Index,EType,0);
                            lastLong = TimeUtils.getTimeFormatLong();
                        }
                    }
                });
        // Same pattern for EType; the reply may overwrite it from dtype[7].
        RxView.clicks(cb_left).throttleFirst(1000, TimeUnit.MILLISECONDS).compose(bindToLifecycle())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        if(clickInterval()) {
                            if(EType == 0){
                                EType = 1;
                                cb_left.setSelected(false);
                            }else {
                                EType = 0;
                                cb_left.setSelected(true);
                            }
                            mPresenter.sendThreeBidElectricity(TimeType,DataType,Year,Month,Date,Week,  Index,EType,0);
                            lastLong = TimeUtils.getTimeFormatLong();
                        }
                    }
                });

        // Each phase view stores its Index and lets setSelected both redraw the highlight and send
        // the request.
        RxView.clicks(electricity_prompt_A).throttleFirst(1000, TimeUnit.MILLISECONDS).compose(bindToLifecycle())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        if(clickInterval()) {
                            Index = 0;
                            setSelected();
                            lastLong = TimeUtils.getTimeFormatLong();
                        }
                    }
                });
        RxView.clicks(electricity_prompt_B).throttleFirst(1000, TimeUnit.MILLISECONDS).compose(bindToLifecycle())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        if(clickInterval()) {
                            Index = 1;
                            setSelected();
                            lastLong = TimeUtils.getTimeFormatLong();
                        }
                    }
                });
        RxView.clicks(electricity_prompt_C).throttleFirst(1000, TimeUnit.MILLISECONDS).compose(bindToLifecycle())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        if(clickInterval()) {
                            Index = 2;
                            setSelected();
                            lastLong = TimeUtils.getTimeFormatLong();
                        }
                    }
                });
        RxView.clicks(electricity_prompt_us).throttleFirst(1000, TimeUnit.MILLISECONDS).compose(bindToLifecycle())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        if(clickInterval()) {
                            Index = 3;
                            setSelected();
                            lastLong = TimeUtils.getTimeFormatLong();
                        }
                    }
                });

        //起始时间
        RxView.clicks(tv_startime).throttleFirst(2000, TimeUnit.MILLISECONDS).compose(bindToLifecycle()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                String title = getString(R.string.set_total_e_start);
                // The start picker is given the current time minus a fixed millisecond offset, the
                // current endLong and the current starLong. These handlers skip clickInterval and
                // rely only on the 2000 ms throttle.
                DialogLoding.StDialog(mContext, title, TimeUtils.getTimeFormatLong()-63072000000L,endLong,starLong,
                        new StDialog.OnConfirmClickListener() {
                            @Override
                            public void onConfirm(long long1) {
                                // A start equal to endLong is refused with a message and the old
                                // start is kept. Otherwise the range request is sent, and the
                                // button text changes only when showLongTime runs again.
                                if(endLong == long1){
                                    ToastUtils.showToast(R.string.set_total_e_message);
                                }else{
                                    starLong = long1;
                                    mPresenter.sendDirectionThreeTime(starLong,endLong,DataType,Index,EType, bidirectional);
                                }
                            }
                        });
            }
        });
        //结束时间
        RxView.clicks(tv_endtime).throttleFirst(2000, TimeUnit.MILLISECONDS).compose(bindToLifecycle()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                String title = getString(R.string.set_total_e_end);
                // The end picker is given starLong and the current time together with the current
                // endLong; confirming a value equal to starLong is refused the same way.
                DialogLoding.StDialog(mContext, title, starLong,TimeUtils.getTimeFormatLong(),endLong,
                        new StDialog.OnConfirmClickListener() {
                            @Override
                            public void onConfirm(long long1) {
                                if(starLong == long1){
                                    ToastUtils.showToast(R.string.set_total_e_message);
                                }else{
                                    endLong = long1;
                                    mPresenter.sendDirectionThreeTime(starLong,endLong,DataType,Index,EType,bidirectional);
                                }
                            }
                        });
            }
        });

        //双向电能表
        RxView.clicks(tv_bidirectional).throttleFirst(2000, TimeUnit.MILLISECONDS).compose(bindToLifecycle())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        String title1 =getString(R.string.control_bidirectional_electricity);
                        // Choosing a direction only stores it and relabels the button. The new
                        // value leaves the app with the next start or end time request, because
                        // the period requests do not carry it.
                        DialogLoding.BidirectionalDialog(mContext, title1, bidirectional, new BidirectionalDialog.OnConfirmClickListener() {
                            @Override
                            public void onConfirm(int i) {
                                bidirectional = i;
                                    String left = mContext.getString(R.string.control_forward);  //顺向：
                                    String right = mContext.getString(R.string.control_reverse);//反向：
                                    tv_bidirectional.setText(bidirectional == 0 ? left : right);
                            }
                        });
                    }
                });
    }

    /**
     * True once at least 1000 ms have passed since lastLong; e.g. with lastLong 5000, a click at
     * 5999 gives 4999 >= 5000, false, while a click at 6000 passes.
     */
    private boolean clickInterval()
    {
        return  TimeUtils.getTimeFormatLong()-1000>=lastLong;
    }
    /**
     * Clears all four phase views, then selects the one for Index; a value outside 0 to 3 leaves
     * none selected. It then requests data for the current period without rebuilding the chip
     * rows.
     */
    private void setSelected() {
        electricity_prompt_A.setSelected(false);
        electricity_prompt_B.setSelected(false);
        electricity_prompt_C.setSelected(false);
        electricity_prompt_us.setSelected(false);
        switch (Index){
            case 0:
                electricity_prompt_A.setSelected(true);
                break;
            case 1:
                electricity_prompt_B.setSelected(true);
                break;
            case 2:
                electricity_prompt_C.setSelected(true);
                break;
            case 3:
                electricity_prompt_us.setSelected(true);
                break;
            default:
                break;
        }
        mPresenter.sendThreeBidElectricity(TimeType,DataType,Year,Month,Date,Week,Index,EType,0);
    }

    /**
     * Rebuilds the chip rows for TimeType: 0 puts years in the first row, 1 puts months (text size
     * 15), 2 puts months (size 12) then the days of the chosen month, and 3 puts years then that
     * year's weeks. It then syncs the period buttons and sends the request.
     */
    private void sendCommond() {
        if (TimeType == 0) {
            // Rows are emptied before refilling, otherwise each rebuild would append a second set
            // of chips.
            layout_first.removeAllViews();
            addYearView(layout_first, hscroll_first);
            showYearView(layout_first);
            hscroll_secnd.setVisibility(View.GONE);
        } else if (TimeType == 1) {
            layout_first.removeAllViews();
            addMonthView(layout_first,hscroll_first,15);
            showMonthView(layout_first,hscroll_first);
            hscroll_secnd.setVisibility(View.GONE);
        } else if (TimeType == 2) {
            layout_first.removeAllViews();
            layout_second.removeAllViews();
            addMonthView(layout_first,hscroll_first,12);
            showMonthView(layout_first,hscroll_first);
            addDayView(layout_second,hscroll_secnd);
            showDayView(layout_second,hscroll_secnd);
        } else if (TimeType == 3) {
            layout_first.removeAllViews();
            layout_second.removeAllViews();
            addYearView(layout_first, hscroll_first);
            showYearView(layout_first);
            addWeekView(layout_second,  hscroll_secnd);
            showWeekView(layout_second, hscroll_secnd);
        }
        updateBtn();
        mPresenter.sendThreeBidElectricity(TimeType,DataType,Year,Month,Date,Week,Index,EType,0);
    }


    /**
     * Every chip carries exactly one tag, and the tag key decides which field the tap changes. Any
     * tap ends in sendCommond, which rebuilds all chips and so re-registers these listeners on
     * fresh views.
     */
    private void initSetClicks(final View view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(clickInterval()) {
                // A year chip stores its offset in Year; in year mode it also clears Date and
                // Week, so later day or week mode derives them again.
                if (view.getTag(R.id.key_tag_year) != null) {
                    Year = (int) view.getTag(R.id.key_tag_year);
                    if (TimeType == 0) {
                        Date = 0;
                        Week = 0;
                    }else if (TimeType == 3){
                        Week = TimeUtils.getWeekMaximum(TimeUtils.getLastYear("yyyy",Year));
                    }
                } else if (view.getTag(R.id.key_tag_month) != null) {
                    // A month chip's tag counts months back from now. Year becomes the difference
                    // between the yyyy values TimeUtils.getLastMonthYear gives for offset 0 and
                    // for this offset, and Month becomes the parsed MM value; e.g. year Y at
                    // offset 0 and Y-1 at the chip's offset give Year = 1.
                    int monthint = (int) view.getTag(R.id.key_tag_month);
                    String year = TimeUtils.getLastMonthYear("yyyy",monthint);
                    Year = Integer.parseInt(TimeUtils.getLastMonthYear("yyyy",0)) - Integer.parseInt(year);
                    Month = Integer.parseInt(TimeUtils.getLastMonthYear("MM",monthint));
                    if(TimeType == 1){
                        // Month mode clears Date so a later switch to day mode re-derives it,
                        // while day mode re-derives it at once for the new month.
                        Date = 0;
                    }else if(TimeType == 2){
                        Date = TimeUtils.getActualMaximumNowDay(year, Month);
                    }
                } else if (view.getTag(R.id.key_tag_day) != null) {
                    Date = (int) view.getTag(R.id.key_tag_day);
                } else if (view.getTag(R.id.key_tag_week) != null) {
                    Week = (int) view.getTag(R.id.key_tag_week);
                }
                sendCommond();
                lastLong = TimeUtils.getTimeFormatLong();
            }
            }
        });
    }

    /**
     * Adds three chips with offsets 2, 1 and 0, oldest on the left, so the tag means the same as
     * the Year field (0 is the current year).
     */
    private void addYearView(LinearLayout layout, HorizontalScrollView hsView) {
        for (int i = 3 - 1; i >= 0; i--) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.layout_electricity_scroll, null);
            TextView tv = (TextView) view.findViewById(R.id.layout_electricity_text);
            tv.setText(TimeUtils.getLastYear("yyyy", i));
            tv.setTag(R.id.key_tag_year, i);
            initSetClicks(tv);
            layout.addView(view);
        }
        hsView.setVisibility(View.VISIBLE);
    }

    /**
     * Highlights the chip whose offset equals Year; an offset outside 0 to 2 leaves every chip
     * unselected.
     */
    private void showYearView(LinearLayout layout) {
        for (int i = 0; i < layout.getChildCount(); i++) {
            View child = layout.getChildAt(i);
            TextView tv = (TextView) child.findViewById(R.id.layout_electricity_text);
            View line = child.findViewById(R.id.layout_electricity_line);
            int year = (int) tv.getTag(R.id.key_tag_year);
            if (year == Year) {
                tv.setSelected(true);
                line.setSelected(true);
            } else {
                tv.setSelected(false);
                line.setSelected(false);
            }
        }
    }

    /**
     * Adds 24 month chips with offsets 23 down to 0, so the current month is rightmost; each label
     * is the yyyy and MM strings joined by a newline.
     */
    private void addMonthView(LinearLayout layout, HorizontalScrollView hsView, float textsize) {
        for (int i = 24 - 1; i >= 0; i--) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.layout_electricity_scroll, null);
            TextView tv = (TextView) view.findViewById(R.id.layout_electricity_text);
            tv.setText(TimeUtils.getLastMonthYear("yyyy",i)+"\n"+TimeUtils.getLastMonthYear("MM",i));
            tv.setTextSize(textsize);
            tv.setTag(R.id.key_tag_month, i);
            initSetClicks(tv);
            layout.addView(view);
        }
        hsView.setVisibility(View.VISIBLE);
    }

    /**
     * Matching is by label text, so year and month are rebuilt the same way the labels were:
     * getLastYear for the Year offset, and Month widened to two characters by
     * TextUtils.decimaSizeRight.
     */
    private void showMonthView(LinearLayout layout, HorizontalScrollView hsView) {
        int lastMonth = 0;
        String year = TimeUtils.getLastYear("yyyy", Year);
        String month =  TextUtils.decimaSizeRight(2,""+Month);
        for (int i = 0; i < layout.getChildCount(); i++) {
            View child = layout.getChildAt(i);
            TextView tv = (TextView) child.findViewById(R.id.layout_electricity_text);
            View line = child.findViewById(R.id.layout_electricity_line);
            int month2 = (int) tv.getTag(R.id.key_tag_month);
            if (tv.getText().equals(year+"\n"+month)) {
                tv.setSelected(true);
                line.setSelected(true);
                lastMonth = i;
            } else {
                tv.setSelected(false);
                line.setSelected(false);
            }
        }
        // Only when the match is the rightmost chip does the row jump to its end. Posting defers
        // fullScroll until after layout, when the new children have widths.
        if(lastMonth == layout.getChildCount()-1){
            hsView.post(new Runnable() {
                @Override
                public void run() {
                    hsView.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
                }
            });
        }
    }

    /**
     * Adds one chip per day of the chosen month, with the count from
     * TimeUtils.getActualMaximumNowDay for the Year offset's year and Month; a count of 0 or less
     * adds none.
     */
    private void addDayView(LinearLayout layout, HorizontalScrollView hsView) {
        int daynon = 0;
        int maxDay =  TimeUtils.getActualMaximumNowDay(TimeUtils.getLastYear("yyyy",Year), Month);
        for (int i = maxDay - 1; i >= 0; i--) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.layout_electricity_scroll, null);
            TextView tv = (TextView) view.findViewById(R.id.layout_electricity_text);
            // Counting i down makes the days ascend left to right; e.g. with 30 days, i = 29 gives
            // day 1 and i = 0 gives day 30.
            daynon = maxDay - i;
            tv.setText(daynon + "");
            tv.setTag(R.id.key_tag_day, daynon);
            initSetClicks(tv);
            layout.addView(view);
        }
        hsView.setVisibility(View.VISIBLE);
    }

    /**
     * Highlights the chip equal to Date and scrolls fully right when that chip is the last day.
     */
    private void showDayView(LinearLayout layout, HorizontalScrollView hsView) {
        int lastDay = 0;
        for (int i = 0; i < layout.getChildCount(); i++) {
            View child = layout.getChildAt(i);
            TextView tv = (TextView) child.findViewById(R.id.layout_electricity_text);
            View line = child.findViewById(R.id.layout_electricity_line);
            int day = (int) tv.getTag(R.id.key_tag_day);
            if (day == Date) {
                tv.setSelected(true);
                line.setSelected(true);
                lastDay = i;
            } else {
                tv.setSelected(false);
                line.setSelected(false);
            }
        }
        if(lastDay == layout.getChildCount()-1){
            hsView.post(new Runnable() {
                @Override
                public void run() {
                    hsView.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
                }
            });
        }
    }

    /**
     * Adds week chips from start to the week count TimeUtils.getWeekMaximum gives for the Year
     * offset's year; if start exceeds that count, the row stays empty.
     */
    private void addWeekView(LinearLayout layout,  HorizontalScrollView hsView) {
        int weeknon = 0;
        int w_max = TimeUtils.getWeekMaximum(TimeUtils.getLastYear("yyyy",Year));
        int start = 1;
        // With Year 3 the row begins at the current year's week count instead of week 1.
        if (Year == 3) {
            start = TimeUtils.getWeekMaximum(TimeUtils.getLastYear("yyyy",0));
        }
        for (int i = start; i <= w_max; i++) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.layout_electricity_scroll, null);
            TextView tv = (TextView) view.findViewById(R.id.layout_electricity_text);
            weeknon = i;
            tv.setText(weeknon + "");
            tv.setTag(R.id.key_tag_week, weeknon);
            initSetClicks(tv);
            layout.addView(view);
        }
        hsView.setVisibility(View.VISIBLE);
    }

    /**
     * Highlights the chip equal to Week and scrolls fully right when it is the last one in the
     * row.
     */
    private void showWeekView(LinearLayout layout, HorizontalScrollView hsView) {
        int lastWeek = 0;
        for (int i = 0; i < layout.getChildCount(); i++) {
            View child = layout.getChildAt(i);
            TextView tv = (TextView) child.findViewById(R.id.layout_electricity_text);
            View line = child.findViewById(R.id.layout_electricity_line);
            int week = (int) tv.getTag(R.id.key_tag_week);
            if (week == Week) {
                tv.setSelected(true);
                line.setSelected(true);
                lastWeek = i;
            } else {
                tv.setSelected(false);
                line.setSelected(false);
            }
        }
        if(lastWeek == layout.getChildCount()-1){
            hsView.post(new Runnable() {
                @Override
                public void run() {
                    hsView.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
                }
            });
        }
    }

    /**
     * Maps TimeType to a button: 0 year, 1 month, 2 day, 3 week; any other value leaves all four
     * unselected.
     */
    private void updateBtn() {
        btn_day.setSelected(false);
        btn_week.setSelected(false);
        btn_month.setSelected(false);
        btn_year.setSelected(false);
        if (TimeType == 0) {
            btn_year.setSelected(true);
        }  else if (TimeType == 1) {
            btn_month.setSelected(true);
        } else if (TimeType == 2) {
            btn_day.setSelected(true);
        } else if (TimeType == 3) {
            btn_week.setSelected(true);
        }
    }


    /**
     * Range totals go straight to showLongTime, which needs dlie[0] and, with priceType 1, dlie[1]
     * to dlie[4].
     */
    @Override
    public void TQEUI(double[] dlie) {
        showLongTime(dlie);
    }

    @Override
    public void updateUI(double[] IV0, double[] IV1, int[] dtype) {
    }

    /**
     * Draws a period reply from IV1, with dtype supplying DataType and optionally EType. The slice
     * layout depends on TimeType, so IV1 must be at least as long as the highest index the current
     * mode reads (32, 70, 56 or 22).
     */
    @Override
    public void updateBidirectionalUI(double[] ET0, double[] IV1, double[] Ek, int[] dtype) {
        try {
            // priceType is read from the shared ModuleConstant.PriceSet; an empty object is
            // created when it is null so later readers find a value, and a JSONException leaves
            // priceType unchanged.
            if(ModuleConstant.PriceSet != null){
                if(ModuleConstant.PriceSet.has("Type") ){
                    priceType = ModuleConstant.PriceSet.getInt("Type");
                }
            }else if (ModuleConstant.PriceSet == null){
                ModuleConstant.PriceSet =  new JSONObject();
            }
        } catch (JSONException e) {
            e.printStackTrace();

        }
        // The reply's own data type wins over the toggle state, so both the toggle and the number
        // format follow the device.
        DataType = dtype[1];
        if (DataType == 1) {
            cb_right.setSelected(false);
        }else{
            cb_right.setSelected(true);
        }
        if (dtype.length>7){
            EType = dtype[7];
            if (EType == 1) {
                cb_left.setSelected(false);
            }else{
                cb_left.setSelected(true);
            }
        }
        List<Double> list0 =new ArrayList<>();
        // Each mode has four slices: the main series (listfloat0), a negated series (stored in the
        // shared DeviceConstant.listfloat_energy), and two four-value blocks (listfloat2 and
        // listfloat3). Year mode uses 0-12, 16-28, 12-16 and 28-32.
        if (TimeType == 0) {
            DeviceConstant.listfloat_energy = getListFloat(IV1, 16, 28, 1);
            List<Double>  listfloat0 = getListFloat(IV1, 0, 12, 0);
            List<Double>  listfloat2 = getListFloat(IV1, 12, 16, 0);
            List<Double>  listfloat3 = getListFloat(IV1, 28, 32, 0);
            // List.toString produces bracketed comma lists such as [1.0, 2.5], which the chart
            // page receives as JavaScript array literals in createBidChart.
            chartshow_wb.loadUrl("javascript:createBidChart("+Year+","+Month+","+Date+","+DataType+","+0+","+listfloat0 + "," +  DeviceConstant.listfloat_energy+");");
            showAverAndAllText(single_tv_all,listfloat0, DeviceConstant.listfloat_energy, listfloat2,listfloat3, TimeType,DataType);
        } else if (TimeType == 1) {
            // The number of daily slots comes from TimeUtils.getActualMaximum with Year and Month;
            // it sets the width of both daily slices, starting at 0 and at 35, while the blocks
            // sit at fixed 31-35 and 66-70.
            int maxDay = TimeUtils.getActualMaximum(TimeUtils.getLastYear("yyyy", Year), Month);
            DeviceConstant.listfloat_energy = getListFloat(IV1, 35, 35 + maxDay, 1);
            List<Double>  listfloat0 = getListFloat(IV1, 0, maxDay, 0);
            List<Double>  listfloat2 = getListFloat(IV1, 31, 35, 0);
            List<Double>  listfloat3 = getListFloat(IV1, 66,70, 0);
            chartshow_wb.loadUrl("javascript:createBidChart("+Year+","+Month+","+Date+","+DataType+","+0+","+listfloat0 + "," +  DeviceConstant.listfloat_energy+");");
            showAverAndAllText(single_tv_all,listfloat0, DeviceConstant.listfloat_energy, listfloat2,listfloat3, TimeType,DataType);
        } else if (TimeType == 2) {
            // Day mode uses 24 hourly slots: series 0-24, negated 28-52, blocks 24-28 and 52-56.
            DeviceConstant.listfloat_energy = getListFloat(IV1, 28, 52, 1);
            List<Double>  listfloat0 = getListFloat(IV1, 0, 24, 0);
            List<Double>  listfloat2 = getListFloat(IV1, 24, 28, 0);
            List<Double>  listfloat3 = getListFloat(IV1, 52, 56, 0);
            chartshow_wb.loadUrl("javascript:createBidChart("+Year+","+Month+","+Date+","+DataType+","+0+","+listfloat0 + "," +  DeviceConstant.listfloat_energy+");");
            showAverAndAllText(single_tv_all,listfloat0, DeviceConstant.listfloat_energy, listfloat2,listfloat3, TimeType,DataType);
        } else if (TimeType == 3) {
            // Week mode uses 7 daily slots: series 0-7, negated 11-18, blocks 7-11 and 18-22. Week
            // takes Date's place as the third chart argument.
            DeviceConstant.listfloat_energy = getListFloat(IV1, 11, 18, 1);
            List<Double>  listfloat0 = getListFloat(IV1, 0, 7, 0);
            List<Double>  listfloat2 = getListFloat(IV1, 7, 11, 0);
            List<Double>  listfloat3 = getListFloat(IV1, 18, 22, 0);
            chartshow_wb.loadUrl("javascript:createBidChart("+Year+","+Month+","+Week+","+DataType+","+0+","+listfloat0 + "," +  DeviceConstant.listfloat_energy+");");
            showAverAndAllText(single_tv_all,listfloat0, DeviceConstant.listfloat_energy, listfloat2,listfloat3, TimeType,DataType);
        }
        updateBtn();
    }

    /**
     * Builds two sections, labelled control_forward and control_reverse, each with a period total
     * and, for priceType 1, four rows labelled tip, peak, flat and valley from the matching block.
     * Units are du for data types 0 and 2 and yuan for 1 and 3.
     */
    private void showAverAndAllText(TextView tv, List<Double> listfloat0, List<Double> listfloat1, List<Double> listfloat2,List<Double> listfloat3, int timetype,int datatype) {
        List<Double> list0 =new ArrayList<>();
        List<Double> list1 =new ArrayList<>();
        list0.addAll(getAvailableList(listfloat0));
        list1.addAll(getAvailableList(listfloat1));

        double all = 0.0;
        double eneall = 0.0;
        String text = mContext.getResources().getText(R.string.electricity_du).toString();
        if (list0.size() > 0) {
            for (int j = 0; j < list0.size(); j++) {
                all += list0.get(j);
            }
        }
        if (list1.size() > 0) {
            for (int j = 0; j < list1.size(); j++) {
                eneall += list1.get(j);
            }
        }
        // The second list was negated by getListFloat, so negating its sum shows a positive total;
        // e.g. raw 1.5 and 2.0 become -1.5 and -2.0, sum -3.5, shown as 3.5.
        double xxeneall = 0.0-eneall;
        if (datatype == 0 || datatype == 2) {
            text = mContext.getResources().getText(R.string.electricity_du).toString();
        } else if (datatype == 1 ||datatype == 3 ) {
            text = mContext.getResources().getText(R.string.electricity_yuan).toString();
        }

        String pub = mContext.getResources().getText(R.string.electricity_public).toString();
        String totals =  mContext.getResources().getText(R.string.electricity_totals).toString();
        String average = mContext.getResources().getText(R.string.electricity_average).toString();
        String year = mContext.getResources().getText(R.string.year).toString();
        String month = mContext.getResources().getText(R.string.month).toString();
        String week = mContext.getResources().getText(R.string.week).toString();
        String day = mContext.getResources().getText(R.string.day).toString();
        String hour = mContext.getResources().getText(R.string.hour).toString();
        String left = mContext.getString(R.string.control_forward);
        String right = mContext.getString(R.string.control_reverse);
        String s = "";
        // The decimal count follows the DataType field rather than the datatype argument: four
        // places for type 0 and two for type 1.
        if (DataType == 0) {
            s = "%.4f";
        } else if (DataType == 1) {
            s = "%.2f";
        }
        if (timetype == 0) {
            left += year + totals + "：" + String.format(s, all) + text + "\n";
        } else if (timetype == 1) {
            left += month + totals + "：" + String.format(s, all) + text + "\n";
        } else if (timetype == 2) {
            left += day + totals + "：" + String.format(s, all)  + text + "\n";
        } else if (timetype == 3) {
            left += week + totals + "：" + String.format(s, all) +  text + "\n";
        }
        // The block values are printed as sliced, without the zero filtering applied to the
        // totals; each block must hold four entries.
        if(priceType==1){
            left +=
                    getString(R.string.electricity_tip)+totals + "：" + String.format(s, listfloat2.get(0)) + text + "\n" +
                    getString(R.string.electricity_peak)+totals + "：" + String.format(s, listfloat2.get(1)) + text + "\n" +
                    getString(R.string.electricity_flat)+totals + "：" + String.format(s, listfloat2.get(2)) + text + "\n" +
                    getString(R.string.electricity_valley)+totals + "：" + String.format(s, listfloat2.get(3)) + text + "\n"+"\n";
        }
        left +=right;
        if (timetype == 0) {
            left += year + totals + "：" + String.format(s, xxeneall) + text + "\n";
        } else if (timetype == 1) {
            left += month + totals + "：" + String.format(s, xxeneall) + text + "\n";
        } else if (timetype == 2) {
            left += day + totals + "：" + String.format(s, xxeneall) + text + "\n";
        } else if (timetype == 3) {
            left += week + totals + "：" + String.format(s, xxeneall) + text + "\n";
        }
        if(priceType==1){
            left +=
                    getString(R.string.electricity_tip)+ totals + "：" + String.format(s, listfloat3.get(0)) + text + "\n" +
                    getString(R.string.electricity_peak)+totals + "：" + String.format(s, listfloat3.get(1)) + text + "\n" +
                    getString(R.string.electricity_flat)+totals + "：" + String.format(s, listfloat3.get(2)) + text + "\n" +
                    getString(R.string.electricity_valley)+totals + "：" + String.format(s, listfloat3.get(3)) + text + "\n" ;
        }
        tv.setText(left);
    }

    /**
     * 显示阶段时间和总电量
     */
    private void showLongTime(double[] dlie) {
        // The start and end button labels are refreshed only here, so a newly confirmed time shows
        // after the next TQEUI. Values are appended with Double's default string form rather than
        // a fixed number of decimals.
        String timeS1 = getString(R.string.set_total_e_start);
        String timeS2 = getString(R.string.set_total_e_end);
        String text = getString(R.string.electricity_du);
        String totals =  getString(R.string.electricity_totals);
        String hour = mContext.getString(R.string.hour);
        if (DataType == 0 || DataType == 2) {
            text = getString(R.string.electricity_du);
        } else if (DataType == 1  || DataType == 3) {
            text = getString(R.string.electricity_yuan);
        }
        tv_startime.setText(timeS1+"："+TimeUtils.getYearMonthDayHour(starLong)+hour);
        tv_endtime.setText(timeS2+"："+TimeUtils.getYearMonthDayHour(endLong)+hour);
        String  str =totals+"：" + dlie[0] + text;
        if(priceType==1){
            str +="\n"+getText(R.string.electricity_tip)+"："+ dlie[1] + text+"\n"+
                    getText(R.string.electricity_peak)+"："+ dlie[2] + text+"\n"+
                    getText(R.string.electricity_flat)+"："+ dlie[3] + text+"\n"+
                    getText(R.string.electricity_valley)+"："+ dlie[4] + text;
        }
        tv_showtv.setText(str);
    }

    /**
     * 截取区间数据并保留四位小数，bidir为1时取反
     */
    private List<Double> getListFloat(double[] h14IV, int start, int end, int bidir) {
        // Copies h14IV from start up to but not including end. It needs 0 <= start <= end <=
        // h14IV.length, or the array creation or arraycopy throws. Each value is rounded to four
        // decimals through the pattern and parsed back, then negated when bidir is 1; e.g. 1.23456
        // becomes 1.2346, or -1.2346.
        DecimalFormat df = new DecimalFormat("######0.0000", new DecimalFormatSymbols(Locale.US));
        List<Double> listfloat = new ArrayList<>();
        double[] h14fl = new double[end - start];
        System.arraycopy(h14IV, start, h14fl, 0, h14fl.length);
        for (int i = 0; i < h14fl.length; i++) {
            if (bidir == 1)
                listfloat.add(0.0-Double.parseDouble(df.format(h14fl[i])));
            else
                listfloat.add(Double.parseDouble(df.format(h14fl[i])));
        }
        return listfloat;
    }

    /**
     * 过滤首尾为0以及相邻为0的无效数据
     */
    private List<Double> getAvailableList(List<Double> list) {
        // Non-zero values are always kept. A zero is dropped at either end of a list longer than
        // one, or inside it when a neighbour is also zero. E.g. [0, 3, 0, 0, 5, 0] gives [3, 5],
        // while [2, 0, 4] is kept whole, and a one-element list is returned unchanged.
        List<Double> availablelist = new ArrayList<Double>();
        for (int i = 0; i < list.size(); i++) {
            if (i == 0 && list.size() > 1) {
                if (list.get(i).doubleValue() != 0.0) {
                    availablelist.add(list.get(i));
                }
            } else if ((list.size() - 1) == i && list.size() > 1) {
                if (list.get(i).doubleValue() != 0.0) {
                    availablelist.add(list.get(i));
                }
            } else {
                if (!(list.get(i).doubleValue() == 0.0 && list.size() > 1 && list.get(i - 1).doubleValue() == 0.0)
                        && !(list.get(i).doubleValue() == 0.0 && list.size() > 1 && list.get(i + 1).doubleValue() == 0.0)) {
                    availablelist.add(list.get(i));
                }
            }
        }
        return availablelist;
    }
}
