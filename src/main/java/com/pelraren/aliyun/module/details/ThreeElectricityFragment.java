/*
 * Shows electricity statistics for three channels plus a combined view ("us"), drawing a chart in
 * a WebView and writing totals into text views. After the local chart page finishes loading, a
 * programmatic click on btn_day sets the time fields and calls sendCommond, which rebuilds the
 * horizontal selector strips and asks mPresenter for data via sendThreeElectricity. The reply
 * arrives in updateUI, which slices the value array into chart points and four tier values, passes
 * the points to the page's createChart script and writes the summary. The start/end range buttons
 * take a separate path, sendCommandThreeTime, whose result returns through TQEUI to showLongTime.
 * The query state (TimeType, DataType, Year, Month, Date, Week, Index, EType) is shared by all
 * handlers, and lastLong lets through at most one action per second across them.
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
 * 三路电量统计
 */
public class ThreeElectricityFragment extends BaseFragment<ElectricityPresenter> implements ElectricityContract.ElectricityView {


    /**
     * Holds the first selector strip: years in year and week modes, months in month and day modes.
     */
    @BindView(R.id.electricity_layout_first)
    LinearLayout layout_first;
    /**
     * Holds the second selector strip: days in day mode, weeks in week mode; unused otherwise.
     */
    @BindView(R.id.electricity_layout_second)
    LinearLayout layout_second;
    @BindView(R.id.electricity_chart)
    WebView chartshow_wb; //表的webview
    /**
     * Wraps layout_first; the add* methods make it visible, and the show* methods may scroll it
     * fully right.
     */
    @BindView(R.id.electricity_hscroll_first)
    HorizontalScrollView hscroll_first;
    /**
     * Wraps layout_second and is set to GONE in year and month modes, where there is no second
     * strip.
     */
    @BindView(R.id.electricity_hscroll_secnd)
    HorizontalScrollView hscroll_secnd;
    /**
     * Toggles DataType; it is selected exactly when DataType is 0, both after a click and after
     * updateUI.
     */
    @BindView(R.id.electricity_cb_right)
    ImageButton cb_right;
    /**
     * Toggles EType; it is selected exactly when EType is 0.
     */
    @BindView(R.id.electricity_cb_left)
    ImageButton cb_left;
    /**
     * The four period buttons set TimeType; updateBtn keeps exactly one of them selected when
     * TimeType is 0 to 3.
     */
    @BindView(R.id.electricity_btn_day)
    ImageButton btn_day;
    @BindView(R.id.electricity_btn_week)
    ImageButton btn_week;
    @BindView(R.id.electricity_btn_month)
    ImageButton btn_month;
    @BindView(R.id.electricity_btn_year)
    ImageButton btn_year;
    /**
     * Parent scroller whose touch interception setTouch switches on and off while the chart is
     * dragged.
     */
    @BindView(R.id.electricity_scrollview)
    NestedScrollView scrollview;
    /**
     * The four channel prompts map to Index: A is 0, B is 1, C is 2 and us is 3; setSelected keeps
     * one highlighted.
     */
    @BindView(R.id.electricity_prompt_us)
    TextView electricity_prompt_us;
    @BindView(R.id.electricity_prompt_A)
    TextView electricity_prompt_A;
    @BindView(R.id.electricity_prompt_B)
    TextView electricity_prompt_B;
    @BindView(R.id.electricity_prompt_C)
    TextView electricity_prompt_C;
    @BindView(R.id.electricity_single_tv_all)
    TextView single_tv_all; // 电量看板显示
    /**
     * Both range buttons show their bound as a date and hour and open a picker that changes
     * starLong or endLong.
     */
    @BindView(R.id.electricity_tv_startime)
    Button tv_startime;
    @BindView(R.id.electricity_tv_endtime)
    Button tv_endtime;
    /**
     * Receives the total (and tier lines) for the custom start/end range, written by showLongTime.
     */
    @BindView(R.id.electricity_tv_showtv)
    TextView tv_showtv;
    /**
     * Copied from the "Type" key of ModuleConstant.PriceSet in updateUI; when it is 1 both
     * summaries add four tier lines.
     */
    private int priceType = 0;
    /**
     * Chooses which strips sendCommond builds and how updateUI slices the returned array.
     */
    private int TimeType = 0;   //0年 1月 2日 3周
    /**
     * Also overwritten from Setting[1] on every reply, and picks 4 decimals (0) or 2 decimals (1)
     * in the summary.
     */
    private int DataType = 0;//0查询电量 1查询金额
    /**
     * An offset in years passed to TimeUtils.getLastYear; the year strip offers 0 to 2, and 0 is
     * the value every tag-less default uses.
     */
    private int Year = 0;
    /**
     * Month number used with the year offset; 0 means not yet chosen, which makes the day and
     * month buttons fill in TimeUtils.NowMonth.
     */
    private int Month = 0;
    /**
     * Day of the month for day mode; 0 means none, and year or month selections reset it to 0.
     */
    private int Date = 0;
    /**
     * Week number within the selected year, matched against the week strip's tags.
     */
    private int Week = 0;
    /**
     * Starts at 3 to match findById, which highlights the us prompt.
     */
    private int Index = 3;  //第几路
    /**
     * Toggled by cb_left and overwritten from Setting[7] when the reply carries at least eight
     * settings.
     */
    private int EType = 0;  //数据类型

    /**
     * Bounds of the custom range in epoch milliseconds, both rounded down to the current hour at
     * start-up.
     */
    private long starLong = 0;
    private long endLong = 0;
    /**
     * Time of the last accepted action; clickInterval rejects anything less than 1000 ms later.
     */
    private long lastLong = 0;

    /**
     * Touch-down position in the chart, used on each move to tell horizontal drags from vertical
     * ones.
     */
    private int startX;
    private int startY;


    @Override
    public int getLayoutId() {
        return R.layout.activity_electricity_t;
    }

    @Override
    protected void initInject() {
        ComponentUtil.getFragmentComponent(this).inject(this);
    }

    @Override
    public void initWidget() {
        // Runs before initClicks, but the day click that starts the first query only happens once
        // the page has loaded, by which time the btn_day subscription exists.
        findById();
        initClicks();
    }

    private void findByChartId() {

        // Every updateUI calls createChart in this page, so data is only requested after it
        // reports full progress below.
        chartshow_wb.loadUrl("file:///android_asset/echart/html/MeterStatistic.html");
        chartshow_wb.getSettings().setAllowFileAccess(true);
        chartshow_wb.getSettings().setDefaultTextEncodingName("utf-8");// 设置编码格式
        chartshow_wb.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK); // 优先使用缓存
        chartshow_wb.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Each progress report of 100 clicks btn_day, so the first query is for a day; the
                // throttle and clickInterval drop repeats within a second. The null check covers a
                // callback arriving after the views are unbound.
                if (newProgress == 100) {
                    // 网页加载完成
                    if (btn_day != null) {
                        //表加载完成之后，获取数据 default today
                        btn_day.performClick();
                    }
                }
            }
        });
        //网页内打开链接，不调用系统浏览器
        chartshow_wb.setWebViewClient(new WebViewClient());
        WebSettings webSettings = chartshow_wb.getSettings();
        //下面这些代码是使js方法或者变量可用
        webSettings.setJavaScriptEnabled(true);
        // Lets the page's scripts use DOM storage.
        webSettings.setDomStorageEnabled(true);
    }

    private void findById() {
        findByChartId();

        // Lets the chart keep horizontal drags while vertical drags still scroll the page.
        setTouch(chartshow_wb, scrollview);
        electricity_prompt_A.setSelected(false);
        electricity_prompt_B.setSelected(false);
        electricity_prompt_C.setSelected(false);
        // Only the combined prompt starts highlighted, matching Index = 3.
        electricity_prompt_us.setSelected(true);

        // Integer division drops minutes, seconds and milliseconds: a time of 10:37:12.500 becomes
        // 10:00:00.000. Start and end start out equal, so the first pick that lands on the other
        // bound is rejected by the pickers.
        starLong = (TimeUtils.getTimeFormatLong() / (1000 * 60 * 60)) * 60 * 60 * 1000;
        endLong = (TimeUtils.getTimeFormatLong() / (1000 * 60 * 60)) * 60 * 60 * 1000;

        // A zero placeholder until TQEUI delivers real values; showLongTime reads at most the
        // first five entries.
        showLongTime(new double[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0});
    }

    private void setTouch(final WebView webview, final NestedScrollView mScrollView) {

        // Returns false in every case so the WebView still handles the gesture itself; only the
        // parent's interception is changed.
        webview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        startX = (int) event.getX();
                        startY = (int) event.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        // 将父容器中的ScrollView的滑动拦截事件并为false
                        mScrollView.requestDisallowInterceptTouchEvent(false);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        int disX = (int) (event.getX() - startX);
                        int disY = (int) (event.getY() - startY);

                        // Example: a move of dx = 40, dy = 10 counts as horizontal, so the parent
                        // may not intercept and the chart pans; dx = 10, dy = 40 lets the page
                        // scroll.
                        if (Math.abs(disX) > Math.abs(disY)) {
                            mScrollView.requestDisallowInterceptTouchEvent(true);
                        } else {
                            mScrollView.requestDisallowInterceptTouchEvent(false);
                        }

                        break;
                    default:
                        // Any other action (for example a cancel or a second pointer) also blocks
                        // the parent from intercepting.
                        mScrollView.requestDisallowInterceptTouchEvent(true);
                }
                return false;
            }
        });
    }

    private void initClicks() {

        // Every handler is throttled by RxView and bound to the fragment lifecycle, then passes
        // through clickInterval, which shares one 1-second gate across all buttons and strip
        // items. Day mode: on first use (Month 0) it resets Year to 0, takes Month from
        // TimeUtils.NowMonth and Date from getActualMaximumNowDay; if a month was chosen but Date
        // is 0, only Date is filled in.
        RxView.clicks(btn_day).throttleFirst(500, TimeUnit.MILLISECONDS).compose(this.<Object>bindToLifecycle())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        if (clickInterval()) {
                            TimeType = 2;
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
        // Week is recomputed only when switching into week mode, so clicking week again keeps the
        // week picked on the strip.
        RxView.clicks(btn_week).throttleFirst(500, TimeUnit.MILLISECONDS).compose(this.<Object>bindToLifecycle())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        if (clickInterval()) {
                            if (TimeType != 3) {
                                Week = TimeUtils.getWeekMaximum(TimeUtils.getLastYear("yyyy", Year));
                            }
                            TimeType = 3;
                            sendCommond();
                            lastLong = TimeUtils.getTimeFormatLong();
                        }
                    }
                });
        // Fills Month only on first use; Date is left as it is, and sendCommond redraws the strip.
        RxView.clicks(btn_month).throttleFirst(500, TimeUnit.MILLISECONDS).compose(this.<Object>bindToLifecycle())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        if (clickInterval()) {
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
        // Only switches mode; Year, Month and Date keep their values for a later return to other
        // modes.
        RxView.clicks(btn_year).throttleFirst(500, TimeUnit.MILLISECONDS).compose(this.<Object>bindToLifecycle())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        if (clickInterval()) {
                            TimeType = 0;
                            sendCommond();
                            lastLong = TimeUtils.getTimeFormatLong();
                        }
                    }
                });
        // Queries directly without rebuilding the strips. The reply's Setting[1] then overwrites
        // DataType in updateUI, so the device's answer sets the final state of this button.
        RxView.clicks(cb_right).throttleFirst(1000, TimeUnit.MILLISECONDS).compose(this.<Object>bindToLifecycle())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        if (clickInterval()) {
                            if (DataType == 0) {
                                DataType = 1;
                                cb_right.setSelected(false);
                            } else {
                                DataType = 0;
                                cb_right.setSelected(true);
                            }

                            mPresenter.sendThreeElectricity(TimeType, DataType, Year, Month, Date, Week, Index, EType);
                            lastLong = TimeUtils.getTimeFormatLong();
                        }
                    }
                });
        // Same pattern as cb_right for EType; Setting[7] in the reply may overwrite the toggled
        // value.
        RxView.clicks(cb_left).throttleFirst(1000, TimeUnit.MILLISECONDS).compose(this.<Object>bindToLifecycle())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        if (clickInterval()) {
                            if (EType == 0) {
                                EType = 1;
                                cb_left.setSelected(false);
                            } else {
                                EType = 0;
                                cb_left.setSelected(true);
                            }

                            mPresenter.sendThreeElectricity(TimeType, DataType, Year, Month, Date, Week, Index, EType);
                            lastLong = TimeUtils.getTimeFormatLong();
                        }
                    }
                });
        // The channel prompts only change Index; setSelected redraws the highlight and repeats the
        // query with the current period.
        RxView.clicks(electricity_prompt_A).throttleFirst(1000, TimeUnit.MILLISECONDS).compose(this.<Object>bindToLifecycle())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        if (clickInterval()) {
                            Index = 0;
                            setSelected();
                            lastLong = TimeUtils.getTimeFormatLong();
                        }
                    }
                });
        RxView.clicks(electricity_prompt_B).throttleFirst(1000, TimeUnit.MILLISECONDS).compose(this.<Object>bindToLifecycle())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        if (clickInterval()) {
                            Index = 1;
                            setSelected();
                            lastLong = TimeUtils.getTimeFormatLong();
                        }
                    }
                });
        RxView.clicks(electricity_prompt_C).throttleFirst(1000, TimeUnit.MILLISECONDS).compose(this.<Object>bindToLifecycle())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        if (clickInterval()) {
                            Index = 2;
                            setSelected();
                            lastLong = TimeUtils.getTimeFormatLong();
                        }
                    }
                });
        RxView.clicks(electricity_prompt_us).throttleFirst(1000, TimeUnit.MILLISECONDS).compose(this.<Object>bindToLifecycle())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        if (clickInterval()) {
                            Index = 3;
                            setSelected();
                            lastLong = TimeUtils.getTimeFormatLong();
                        }
                    }
                });
        // Not gated by clickInterval and does not update lastLong; only the 2-second throttle
        // limits it. The dialog receives a time two years before now (24 * 60 * 60 * 365 * 2 *
        // 1000 = 63,072,000,000 ms), endLong and the current starLong. A pick equal to endLong
        // only shows a message and keeps the old start.
        RxView.clicks(tv_startime).throttleFirst(2000, TimeUnit.MILLISECONDS).compose(this.<Object>bindToLifecycle())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        String str = getString(R.string.set_total_e_start);
                        DialogLoding.StDialog(mContext, str, TimeUtils.getTimeFormatLong() - (24L * 60 * 60 * 365 * 2 * 1000), endLong, starLong,
                                new StDialog.OnConfirmClickListener() {
                                    @Override
                                    public void onConfirm(long value) {
                                        if (endLong == value) {
                                            ToastUtils.showToast(R.string.set_total_e_message);
                                        } else {
                                            starLong = value;
                                            // 发送总电量命令
                                            mPresenter.sendCommandThreeTime(starLong, endLong, DataType, Index, EType);
                                        }
                                    }
                                });
                    }
                });
        // Mirror of the start picker: it receives starLong, the current time and the current
        // endLong, and rejects a pick equal to starLong.
        RxView.clicks(tv_endtime).throttleFirst(2000, TimeUnit.MILLISECONDS).compose(this.<Object>bindToLifecycle())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        String str = getString(R.string.set_total_e_end);
                        DialogLoding.StDialog(mContext, str, starLong, TimeUtils.getTimeFormatLong(), endLong,
                                new StDialog.OnConfirmClickListener() {
                                    @Override
                                    public void onConfirm(long value) {
                                        if (starLong == value) {
                                            ToastUtils.showToast(R.string.set_total_e_message);
                                        } else {
                                            endLong = value;
                                            // 发送总电量命令
                                            mPresenter.sendCommandThreeTime(starLong, endLong, DataType, Index, EType);
                                        }

                                    }
                                });
                    }
                });
    }

    /**
     * Example: with lastLong = 5000, now = 5999 gives 4999 < 5000 and is refused, while now = 6000
     * passes. lastLong starts at 0, so the first action always passes.
     */
    private boolean clickInterval() {
        long now = TimeUtils.getTimeFormatLong();
        if (now - 1000 >= lastLong) {
            return true;
        }
        return false;
    }

    /**
     * Clears all four prompts before highlighting the one matching Index, so an Index outside 0 to
     * 3 leaves none highlighted. It then queries with the current period state without rebuilding
     * the strips.
     */
    private void setSelected() {
        electricity_prompt_A.setSelected(false);
        electricity_prompt_B.setSelected(false);
        electricity_prompt_C.setSelected(false);
        electricity_prompt_us.setSelected(false);
        switch (Index) {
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
        }
        mPresenter.sendThreeElectricity(TimeType, DataType, Year, Month, Date, Week, Index, EType);
    }

    /***
     * 重建时间选择布局并发送查询命令
     */
    private void sendCommond() {
        // Each branch empties the layouts before adding so repeated calls never stack duplicate
        // items, and each add runs before its show because the show methods read the tags of the
        // new children. Month items use text size 15 when alone and 12 when the day strip sits
        // below them.
        if (TimeType == 0) {
            layout_first.removeAllViews();
            addYearView(layout_first, hscroll_first);
            showYearView(layout_first);
            hscroll_secnd.setVisibility(View.GONE);
        } else if (TimeType == 1) {
            layout_first.removeAllViews();
            addMonthView(layout_first, hscroll_first, 15);
            showMonthView(layout_first, hscroll_first);
            hscroll_secnd.setVisibility(View.GONE);
        } else if (TimeType == 2) {
            layout_first.removeAllViews();
            layout_second.removeAllViews();
            addMonthView(layout_first, hscroll_first, 12);
            showMonthView(layout_first, hscroll_first);
            addDayView(layout_second, hscroll_secnd);
            showDayView(layout_second, hscroll_secnd);
        } else if (TimeType == 3) {
            layout_first.removeAllViews();
            layout_second.removeAllViews();
            addYearView(layout_first, hscroll_first);
            showYearView(layout_first);
            addWeekView(layout_second, hscroll_secnd);
            showWeekView(layout_second, hscroll_secnd);
        }
        updateBtn();
        mPresenter.sendThreeElectricity(TimeType, DataType, Year, Month, Date, Week, Index, EType);

    }

    /***
     * 设置单击事件view
     */
    private void initSetClicks(final View view) {
        // The tag on the tapped view decides which field changes, and sendCommond then rebuilds
        // every strip, including this one. A month tag i counts months back: Year becomes the
        // current year minus the year of that month, so a month that falls in the previous
        // calendar year gives Year = 1. In day mode Date is set from getActualMaximumNowDay for
        // that year and month.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickInterval()) {
                    if (view.getTag(R.id.key_tag_year) != null) {
                        Year = (int) view.getTag(R.id.key_tag_year);
                        if (TimeType == 0) {
                            Date = 0;
                            Week = 0;
                        } else if (TimeType == 3) {
                            Week = TimeUtils.getWeekMaximum(TimeUtils.getLastYear("yyyy", Year));
                        }

                    } else if (view.getTag(R.id.key_tag_month) != null) {
                        int monthsBack = (int) view.getTag(R.id.key_tag_month);
                        String yearStr = TimeUtils.getLastMonthYear("yyyy", monthsBack);
                        Year = Integer.parseInt(TimeUtils.getLastMonthYear("yyyy", 0)) - Integer.parseInt(yearStr);
                        Month = Integer.parseInt(TimeUtils.getLastMonthYear("MM", monthsBack));
                        if (TimeType == 1) {
                            Date = 0;
                        } else if (TimeType == 2) {
                            Date = TimeUtils.getActualMaximumNowDay(yearStr, Month);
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

    /***
     * 添加年份布局
     */
    private void addYearView(LinearLayout fLayout, HorizontalScrollView hscrollView) {
        // Counts i down from 2 so the oldest year is on the left and offset 0 on the right; the
        // tag holds the offset, which showYearView compares with Year.
        for (int i = 2; i >= 0; i--) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.layout_electricity_scroll, null);
            TextView tv = (TextView) view.findViewById(R.id.layout_electricity_text);
            tv.setText(TimeUtils.getLastYear("yyyy", i));
            tv.setTag(R.id.key_tag_year, i);
            initSetClicks(tv);
            fLayout.addView(view);
        }
        hscrollView.setVisibility(View.VISIBLE);
    }

    /**
     * 添加年份时的选中
     */
    private void showYearView(final LinearLayout fLayout) {
        // Highlights the item whose year tag equals Year; unlike the other strips it never
        // scrolls.
        for (int i = 0; i < fLayout.getChildCount(); i++) {
            View view = fLayout.getChildAt(i);
            TextView tv = (TextView) view.findViewById(R.id.layout_electricity_text);
            View line = view.findViewById(R.id.layout_electricity_line);
            if ((int) tv.getTag(R.id.key_tag_year) == Year) {
                tv.setSelected(true);
                line.setSelected(true);
            } else {
                tv.setSelected(false);
                line.setSelected(false);
            }

        }
    }

    /**
     * 添加近24个月的布局
     */
    private void addMonthView(LinearLayout fLayout, HorizontalScrollView hscrollView, float size) {
        // Adds 24 items from 23 months back down to the current month, each labelled with the year
        // and "MM" text on two lines; showMonthView matches that exact text, so the label format
        // and the match must change together.
        for (int i = 23; i >= 0; i--) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.layout_electricity_scroll, null);
            TextView tv = (TextView) view.findViewById(R.id.layout_electricity_text);
            tv.setText(TimeUtils.getLastMonthYear("yyyy", i) + "\n" + TimeUtils.getLastMonthYear("MM", i));
            tv.setTextSize(size);
            tv.setTag(R.id.key_tag_month, i);
            initSetClicks(tv);
            fLayout.addView(view);
        }
        hscrollView.setVisibility(View.VISIBLE);
    }

    /**
     * 显示月份时的布局
     */
    private void showMonthView(final LinearLayout fLayout, final HorizontalScrollView hscrollView) {
        // Builds the expected label from the Year offset and Month (passed through
        // TextUtils.decimaSizeRight) and highlights the matching item. count stays 0 when nothing
        // matches, so the strip only scrolls when the match is the newest, rightmost item.
        String year = TimeUtils.getLastYear("yyyy", Year);
        String month = TextUtils.decimaSizeRight(2, Month + "");
        int count = 0;
        for (int i = 0; i < fLayout.getChildCount(); i++) {
            View view = fLayout.getChildAt(i);
            TextView tv = (TextView) view.findViewById(R.id.layout_electricity_text);
            View line = view.findViewById(R.id.layout_electricity_line);
            int lastyear = (int) tv.getTag(R.id.key_tag_month);
            if (tv.getText().equals(year + "\n" + month)) {
                tv.setSelected(true);
                line.setSelected(true);
                count = i;
            } else {
                tv.setSelected(false);
                line.setSelected(false);
            }
        }
        if (count == fLayout.getChildCount() - 1) {
            // Posted so the scroll runs after the freshly added children are laid out and the
            // strip has its full width.
            hscrollView.post(new Runnable() {
                @Override
                public void run() {
                    hscrollView.fullScroll(View.FOCUS_RIGHT);
                }
            });
        }
    }

    /**
     * 添加日的布局
     */
    private void addDayView(LinearLayout fLayout, HorizontalScrollView hscrollView) {

        // Writes count - i while i falls, so labels and tags run 1, 2, …, count left to right; for
        // count = 30, i = 29 gives day 1 and i = 0 gives day 30.
        int count = TimeUtils.getActualMaximumNowDay(TimeUtils.getLastYear("yyyy", Year), Month);
        for (int i = count - 1; i >= 0; i--) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.layout_electricity_scroll, null);
            TextView tv = (TextView) view.findViewById(R.id.layout_electricity_text);
            tv.setText((count - i) + "");
            tv.setTag(R.id.key_tag_day, (count - i));
            initSetClicks(tv);
            fLayout.addView(view);
        }
        hscrollView.setVisibility(View.VISIBLE);
    }

    /**
     * Same pattern as showMonthView, matching the day tag against Date; with Date 0 nothing is
     * highlighted and no scroll happens.
     */
    private void showDayView(final LinearLayout fLayout, final HorizontalScrollView hscrollView) {
        int count = 0;
        for (int i = 0; i < fLayout.getChildCount(); i++) {
            View view = fLayout.getChildAt(i);
            TextView tv = (TextView) view.findViewById(R.id.layout_electricity_text);
            View line = view.findViewById(R.id.layout_electricity_line);
            if ((int) tv.getTag(R.id.key_tag_day) == Date) {
                tv.setSelected(true);
                line.setSelected(true);
                count = i;
            } else {
                tv.setSelected(false);
                line.setSelected(false);
            }
        }
        if (count == fLayout.getChildCount() - 1) {
            hscrollView.post(new Runnable() {
                @Override
                public void run() {
                    hscrollView.fullScroll(View.FOCUS_RIGHT);
                }
            });
        }
    }


    /**
     * 添加周布局
     */
    private void addWeekView(LinearLayout fLayout, HorizontalScrollView hscrollView) {
        // Adds weeks from count up to the getWeekMaximum value for the selected year; count is 1
        // unless Year is 3, when it starts at the current year's getWeekMaximum value.
        int maxWeek = TimeUtils.getWeekMaximum(TimeUtils.getLastYear("yyyy", Year));
        int count = 1;
        if (Year == 3) {
            count = TimeUtils.getWeekMaximum(TimeUtils.getLastYear("yyyy", 0));
        }
        for (int i = count; i <= maxWeek; i++) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.layout_electricity_scroll, null);
            TextView tv = (TextView) view.findViewById(R.id.layout_electricity_text);
            tv.setText(i + "");
            tv.setTag(R.id.key_tag_week, i);
            initSetClicks(tv);
            fLayout.addView(view);
        }
        hscrollView.setVisibility(View.VISIBLE);
    }

    /**
     * 显示周布局
     */
    private void showWeekView(final LinearLayout fLayout, final HorizontalScrollView hscrollView) {
        // Highlights the item whose week tag equals Week and scrolls fully right when that item is
        // the last one.
        int count = 0;
        for (int i = 0; i < fLayout.getChildCount(); i++) {
            View view = fLayout.getChildAt(i);
            TextView tv = (TextView) view.findViewById(R.id.layout_electricity_text);
            View line = view.findViewById(R.id.layout_electricity_line);
            if ((int) tv.getTag(R.id.key_tag_week) == Week) {
                tv.setSelected(true);
                line.setSelected(true);
                count = i;
            } else {
                tv.setSelected(false);
                line.setSelected(false);
            }
        }
        if (count == fLayout.getChildCount() - 1) {
            hscrollView.post(new Runnable() {
                @Override
                public void run() {
                    hscrollView.fullScroll(View.FOCUS_RIGHT);
                }
            });
        }
    }


    /**
     * 修改 btn_day,btn_week,btn_month,btn_year选中状态
     */
    private void updateBtn() {
        // Called both after sendCommond and after every reply, so the period buttons follow
        // TimeType even if a reply arrives late.
        btn_day.setSelected(false);
        btn_week.setSelected(false);
        btn_month.setSelected(false);
        btn_year.setSelected(false);

        if (TimeType == 0) {
            btn_year.setSelected(true);
        } else if (TimeType == 1) {
            btn_month.setSelected(true);
        } else if (TimeType == 2) {
            btn_day.setSelected(true);
        } else if (TimeType == 3) {
            btn_week.setSelected(true);
        }
    }

    /**
     * 更新UI，数据
     */
    @Override
    public void updateUI(double AllData[], double PriceData[], int Setting[]) {
        // When PriceSet is null an empty object is stored, so other readers of
        // ModuleConstant.PriceSet find an object and priceType keeps its previous value.
        try {
            if (ModuleConstant.PriceSet != null) {
                if (ModuleConstant.PriceSet.has("Type")) {
                    priceType = ModuleConstant.PriceSet.getInt("Type");
                }
            } else {
                if (ModuleConstant.PriceSet == null) {
                    ModuleConstant.PriceSet = new JSONObject();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        DataType = Setting[1];
        if (DataType == 1) {
            cb_right.setSelected(false);
        } else {
            cb_right.setSelected(true);
        }
        // Only replies with at least eight settings carry EType; shorter ones leave it unchanged.
        if (Setting.length>7){
            EType = Setting[7];
            if (EType == 1) {
                cb_left.setSelected(false);
            } else {
                cb_left.setSelected(true);
            }
        }

        // Each mode takes the first N values as chart points and the next four as tier values:
        // year 12 + 4, month num + 4, day 24 + 4, week 7 + 4. A shorter AllData makes
        // System.arraycopy in getListFloat throw. The list's toString yields "[a, b, …]", which
        // the page reads as a JavaScript array.
        List<Double> listdata = new ArrayList<>();
        if (TimeType == 0) {
            DeviceConstant.listfloat_energy = getListFloat(AllData, 0, 12);
            List<Double> price = getListFloat(AllData, 12, 16);
            chartshow_wb.loadUrl("javascript:createChart(" + Year + "," + Month + "," + Date + "," + DataType + ",0," + DeviceConstant.listfloat_energy + ");");
            showAverAndAllText(single_tv_all, DeviceConstant.listfloat_energy, price, TimeType, DataType);
        } else if (TimeType == 1) {
            int num = TimeUtils.getActualMaximum(TimeUtils.getLastYear("yyyy", Year), Month);
            DeviceConstant.listfloat_energy = getListFloat(AllData, 0, num);
            List<Double> price = getListFloat(AllData, num, num + 4);
            chartshow_wb.loadUrl("javascript:createChart(" + Year + "," + Month + "," + Date + "," + DataType + ",0," + DeviceConstant.listfloat_energy + ");");
            showAverAndAllText(single_tv_all, DeviceConstant.listfloat_energy, price, TimeType, DataType);
        } else if (TimeType == 2) {
            DeviceConstant.listfloat_energy = getListFloat(AllData, 0, 24);
            List<Double> price = getListFloat(AllData, 24, 28);
            chartshow_wb.loadUrl("javascript:createChart(" + Year + "," + Month + "," + Date + "," + DataType + ",0," + DeviceConstant.listfloat_energy + ");");
            showAverAndAllText(single_tv_all, DeviceConstant.listfloat_energy, price, TimeType, DataType);
        } else if (TimeType == 3) {
            DeviceConstant.listfloat_energy = getListFloat(AllData, 0, 7);
            List<Double> price = getListFloat(AllData, 7, 11);
            // Week mode passes Week in the third argument of createChart where the other modes
            // pass Date.
            chartshow_wb.loadUrl("javascript:createChart(" + Year + "," + Month + "," + Week + "," + DataType + ",0," + DeviceConstant.listfloat_energy + ");");
            showAverAndAllText(single_tv_all, DeviceConstant.listfloat_energy, price, TimeType, DataType);
        }
        updateBtn();
    }

    @Override
    public void TQEUI(double[] data) {
        showLongTime(data);
    }

    /**
     * 分别设置 看板 总电量
     */
    private void showAverAndAllText(TextView tv_all, List<Double> data, List<Double> price, int timeType, int type) {
        // Sums only the values kept by getAvailableList: for points [0, 3, 0, 5, 0, 0, 2, 0] the
        // kept list is [3, 0, 5, 2] and the total is 10. The unit is electricity_du for type 0 or
        // 2 and electricity_yuan for 1 or 3.
        List<Double> listDate = new ArrayList<>();
        listDate.addAll(getAvailableList(data));
        String str = mContext.getResources().getText(R.string.electricity_du).toString();
        double all = 0;
        double aver = 0;
        if (listDate.size() > 0) { //求和
            for (int i = 0; i < listDate.size(); i++) {
                all += listDate.get(i);
            }
            aver = listDate.size();
        }
        if (type == 0 || type == 2) {
            str = mContext.getResources().getText(R.string.electricity_du).toString();
        } else if (type == 1 || type == 3) {
            str = mContext.getResources().getText(R.string.electricity_yuan).toString();
        }
        String str_pub = mContext.getResources().getText(R.string.electricity_public).toString();
        String str_all = mContext.getResources().getText(R.string.electricity_totals).toString();
        String str_aver = mContext.getResources().getText(R.string.electricity_average).toString();
        String str_year = mContext.getResources().getText(R.string.year).toString();
        String str_month = mContext.getResources().getText(R.string.month).toString();
        String str_week = mContext.getResources().getText(R.string.week).toString();
        String str_day = mContext.getResources().getText(R.string.day).toString();
        String str_hour = mContext.getResources().getText(R.string.hour).toString();
        String showStr = "";
        String decimal = "";
        // Precision follows the field DataType, not the type parameter: 4 decimals when 0, 2 when
        // 1.
        if (DataType == 0) {
            decimal = "%.4f";
        } else if (DataType == 1) {
            decimal = "%.2f";
        }
        if (timeType == 0) {
            showStr = str_year + str_all + "：" + String.format(decimal, all) + str + "\n";
        } else if (timeType == 1) {
            showStr = str_month + str_all + "：" + String.format(decimal, all) + str + "\n";
        } else if (timeType == 2) {
            showStr = str_day + str_all + "：" + String.format(decimal, all) + str + "\n";
        } else if (timeType == 3) {
            showStr = str_week + str_all + "：" + String.format(decimal, all) + str + "\n";
        }
        // Tier values are appended as plain Double text without the precision applied to the total
        // above.
        if (priceType == 1) {
            showStr += "\n" + getText(R.string.electricity_tip) + str_all + "：" + price.get(0) + str + "\n" + getText(R.string.electricity_peak)
                    + str_all + "：" + price.get(1) + str + "\n" + getText(R.string.electricity_flat) + str_all + "："
                    + price.get(2) + str + "\n" + getText(R.string.electricity_valley) + str_all + "：" + price.get(3) + str;
        }
        tv_all.setText(showStr);
    }

    /**
     * The unit comes from DataType as in showAverAndAllText; data[0] is the total and, when
     * priceType is 1, data[1] to data[4] are the four tiers, so such arrays need at least five
     * entries.
     */
    private void showLongTime(final double[] data) {
        String str_start = getString(R.string.set_total_e_start);
        String str_end = getString(R.string.set_total_e_end);
        String str = getString(R.string.electricity_du);
        String str_all = getString(R.string.electricity_totals);
        String str_hour = mContext.getString(R.string.hour);
        if (DataType == 0 || DataType == 2) {
            str = getString(R.string.electricity_du);
        } else if (DataType == 1 || DataType == 3) {
            str = getString(R.string.electricity_yuan);
        }
        // Both bounds are formatted with getYearMonthDayHour and followed by the hour label,
        // matching the hour rounding done in findById.
        tv_startime.setText(str_start + "：" + TimeUtils.getYearMonthDayHour(starLong) + str_hour);
        tv_endtime.setText(str_end + "：" + TimeUtils.getYearMonthDayHour(endLong) + str_hour);
        String showStr = str_all + "：" + data[0] + str;

        if (priceType == 1) {
            showStr += "\n" + getText(R.string.electricity_tip) + "：" + data[1] + str + "\n" + getText(R.string.electricity_peak) + "："
                    + data[2] + str + "\n" + getText(R.string.electricity_flat) + "："
                    + data[3] + str + "\n" + getText(R.string.electricity_valley) + "：" + data[4] + str;
        }
        tv_showtv.setText(showStr);
    }


    /***
     * 截取 start 到 end 的数据 转换成list 保留四位小数
     */
    private List<Double> getListFloat(double[] data, int start, int end) {
        // Copies data[start, end) and rounds each value by formatting it with four decimals and
        // parsing it back: 1.234567 becomes "1.2346" and then 1.2346. An end beyond data.length
        // makes arraycopy throw, and end < start gives a negative array size.
        int dataType = DataType;

        DecimalFormat decimal = new DecimalFormat("######0.0000", new DecimalFormatSymbols(Locale.US));

        List<Double> floatList = new ArrayList<>();
        double[] dou = new double[end - start];
        System.arraycopy(data, start, dou, 0, dou.length);
        for (int i = 0; i < dou.length; i++) {
            floatList.add(Double.parseDouble(decimal.format(dou[i])));
        }
        return floatList;
    }


    /**
     * Keeps the first and last values only when non-zero, keeps interior non-zero values, and
     * drops an interior zero when its previous or next neighbour is also zero, so an isolated zero
     * survives. Example: [0, 3, 0, 5, 0, 0, 2, 0] becomes [3, 0, 5, 2]. A one-element list is
     * always kept, even when it is 0, and an empty list gives an empty list.
     */
    private List<Double> getAvailableList(List<Double> test) {
        List<Double> listar = new ArrayList<>();
        for (int i = 0; i < test.size(); i++) {
            if (i == 0 && test.size() > 1) {
                if (test.get(i) != 0) {
                    listar.add(test.get(i));
                }
            } else if (test.size() - 1 == i && test.size() > 1) {
                if (test.get(i) != 0) {
                    listar.add(test.get(i));
                }
            } else if (test.get(i) == 0 && test.size() > 1 && test.get(i - 1) == 0) {

            } else if (test.get(i) == 0 && test.size() > 1 && test.get(i + 1) == 0) {

            } else {
                listar.add(test.get(i));
            }
        }
        return listar;
    }
}
