/*
 * Shows forward and reverse (bidirectional) electricity statistics for one device. A local chart
 * page in a WebView draws the data, and strips of tappable labels choose the year, month, day or
 * week. Clicks change the shared fields TimeType, DataType, Year, Month, Date and Week.
 * sendCommond then rebuilds the strips, highlights the current choice and asks the presenter for
 * data. The presenter answers through updateBidirectionalUI, which cuts the flat chartData array
 * into per-period lists and passes them to the page's createBidChart. TQEUI fills the long-range
 * total between the chosen start and end times. No period request is sent until the chart page
 * finishes loading and clicks the day button.
 */
package com.pelraren.aliyun.module.details;

import android.annotation.SuppressLint;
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
import cn.fenvator.rui.apputil.utils.language.LanguageUtils;
import cn.fenvator.rui.apputil.utils.log.LogUtils;
import cn.fenvator.rui.apputil.utils.storge.SPUtils;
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
 * 名称：双向计量
 */

public class BidirectionalElectricityFragment extends BaseFragment<ElectricityPresenter> implements ElectricityContract.ElectricityView {

    /**
     * Hosts the chart page; data reaches it only through javascript: URLs built in
     * updateBidirectionalUI.
     */
    @BindView(R.id.electricity_chart)
    WebView chartshow_wb;
    @BindView(R.id.electricity_btn_year)
    ImageButton btn_year;
    @BindView(R.id.electricity_btn_month)
    ImageButton btn_month;
    @BindView(R.id.electricity_btn_week)
    ImageButton btn_week;
    @BindView(R.id.electricity_btn_day)
    ImageButton btn_day;
    /**
     * First strip: year labels in year and week mode, month labels in month and day mode.
     */
    @BindView(R.id.electricity_layout_first)
    LinearLayout layout_first;
    /**
     * Second strip: day labels in day mode, week labels in week mode; its scroll view is hidden in
     * year and month mode.
     */
    @BindView(R.id.electricity_layout_second)
    LinearLayout layout_second;
    @BindView(R.id.electricity_hscroll_first)
    HorizontalScrollView hscroll_first;                 //时间条
    @BindView(R.id.electricity_hscroll_secnd)
    HorizontalScrollView hscroll_secnd;                 //时间条
    /**
     * Kilowatt-hour / money toggle; the handlers keep it selected exactly when DataType is 0.
     */
    @BindView(R.id.electricity_cb_chose)
    ImageButton cb_chose;

    /**
     * Receives the per-period forward and reverse totals composed in showAverAndAllText.
     */
    @BindView(R.id.electricity_single_tv_all)
    TextView single_tv_all;

    @BindView(R.id.electricity_tv_bidirectional)
    Button tv_bidirectional;    //双向
    @BindView(R.id.electricity_tv_startime)
    Button tv_startime;         //起始时间
    @BindView(R.id.electricity_tv_endtime)
    Button tv_endtime;          //结束时间
    /**
     * Receives the long-range total, plus four tier lines when priceType is 1.
     */
    @BindView(R.id.electricity_tv_showtv)
    TextView tv_showtv;            //显示时间
    @BindView(R.id.electricity_scrollview)
    NestedScrollView scrollview;

    /**
     * The code also treats 3 as week mode (updateBtn, sendCommond), and the chart slicing in
     * updateBidirectionalUI depends on this value.
     */
    private int TimeType = 0;  //0:年，1：月，2：日，3：周
    /**
     * updateBidirectionalUI overwrites this from statusArray[1], so the device's report wins over
     * the local toggle.
     */
    private int DataType = 0;  //0：kwh，1：元

    //进入界面时间
    private int Year = 0;      //年从0开始
    /**
     * 0 means no month chosen yet; the day and month handlers use that to start at the current
     * month. Year beside it is an offset back from the current year (0 this year, 1 last year), as
     * passed to TimeUtils.getLastYear.
     */
    private int Month = 0;     //月从1开始
    /**
     * 0 means no day chosen; the day handler then fills in a value from getActualMaximumNowDay for
     * the selected month.
     */
    private int Date = 0;      //日从1开始
    /**
     * Week number inside the year at offset Year; it matches the week labels' tags.
     */
    private int Week = 0;      //周
    /**
     * Loaded from the "Type" key of ModuleConstant.PriceSet on each bidirectional report; it keeps
     * its previous value when the key is absent.
     */
    private int priceType = 0;          //阶梯电价显示类型 0:关闭，1：开启

    @Override
    protected void initInject() {
        // Supplies mPresenter, which every click handler and sendCommond call without a null
        // check.
        ComponentUtil.getFragmentComponent(this).inject(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_electricity_bidirectional;
    }

    @Override
    public void initWidget() {
        // The chart load started in findById reports its progress on later main-thread callbacks,
        // so the click subscriptions made in initClicks already exist when the page clicks
        // btn_day.
        findById();
        initClicks();
    }

    private void findByChartId() {
        // Bundled chart page that defines createBidChart; period data drawn before it loads would
        // be lost, which is why the first request waits for the load to finish.
        chartshow_wb.loadUrl("file:///android_asset/echart/html/MeterStatistic.html");
        chartshow_wb.getSettings().setAllowFileAccess(true);
        chartshow_wb.getSettings().setDefaultTextEncodingName("utf-8");
        chartshow_wb.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        chartshow_wb.setWebChromeClient(new WebChromeClient(){
            public void onProgressChanged(WebView view, int newProgress) {
                // The first period request starts here. If the page reports 100 more than once in
                // quick succession, throttleFirst on the day button drops clicks within 500 ms.
                if (newProgress == 100) {
                    // The bound views may be null after the fragment's view is gone, so a late
                    // progress callback does nothing.
                    if (BidirectionalElectricityFragment.this.btn_day != null) {
                        BidirectionalElectricityFragment.this.btn_day.performClick();
                    }
                }
            }
        });
        // A plain WebViewClient keeps page navigation inside this WebView instead of handing it to
        // a browser.
        chartshow_wb.setWebViewClient(new WebViewClient());       //设置不跳转浏览器设置
        // Needed for the javascript:createBidChart(...) URLs to run.
        chartshow_wb.getSettings().setJavaScriptEnabled(true);
        chartshow_wb.getSettings().setDomStorageEnabled(true);
    }

    private void findById() {
        findByChartId();            //实例化

        // Lets horizontal drags pan the chart while vertical drags still scroll the page.
        setTouch(chartshow_wb, scrollview);   //设置ECHART和scrollview的滑动冲突处理

        // Start and end both begin at the current time, so the long-range range is empty until the
        // user picks times.
        starLong = TimeUtils.getTimeFormatLong();
        endLong = TimeUtils.getTimeFormatLong();

        //初始显示长时双向电能计数值
        double[] BidiChargingVAL = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
        // Zero placeholders until TQEUI arrives; showLongTime reads indexes 0 to 4, so the array
        // must have at least five entries.
        showLongTime(BidiChargingVAL);  //显示双相计量电能
    }

    /**
     * Touch-down position, kept between events so ACTION_MOVE can measure the drag from it.
     */
    private int startX, startY;

    /**
     * Decides on every move who owns the gesture. Example: a drag of dX=30, dY=10 sets disallow to
     * true and the chart pans; dX=5, dY=40 lets the NestedScrollView intercept and scroll.
     */
    private void setTouch(WebView wv, final NestedScrollView mScrollView) {
        wv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View arg0, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        startX = (int) event.getX();               //触摸时X坐标
                        startY = (int) event.getY();               //触摸时Y坐标
                        break;
                    case MotionEvent.ACTION_UP:
                        // On release the scroll view may intercept again, so the next gesture
                        // starts without a block.
                        mScrollView.requestDisallowInterceptTouchEvent(false);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        int dX = (int) (event.getX() - startX);    //滑动偏移量x
                        int dY = (int) (event.getY() - startY);    //滑动偏移量y
                        LogUtils.e("dX", dX);
                        LogUtils.e("dY", dY);
                        // Equal magnitudes fall to the else branch, so a perfect diagonal goes to
                        // the scroll view.
                        if (Math.abs(dX) > Math.abs(dY)) {

                            LogUtils.e("dX>dY");
                            mScrollView.requestDisallowInterceptTouchEvent(true);
                        } else {
                            LogUtils.e("dX<dY");
                            mScrollView.requestDisallowInterceptTouchEvent(false);
                        }
                        break;
                    default:
                        // Any other action, such as cancel or extra pointers, blocks interception
                        // by the scroll view.
                        mScrollView.requestDisallowInterceptTouchEvent(true);
                }
                // Returning false lets the WebView still handle every event itself.
                return false;
            }
        });
    }

    /**
     * All subscriptions are tied to the fragment lifecycle. Period buttons are throttled to 500
     * ms; the toggle, direction and time pickers to 2000 ms.
     */
    private void initClicks() {
        //日统计
        RxView.clicks(btn_day).throttleFirst(500, TimeUnit.MILLISECONDS).compose(this.<Object>bindToLifecycle()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                TimeType = 2;
                // On first use this picks the current month of the current year and sets Date from
                // getActualMaximumNowDay. Later entries keep the chosen year and month.
                if (Month == 0) {
                    Year = 0;          //年从0开始
                    Month = TimeUtils.NowMonth(0);      //月从当前月开始
                    Date = TimeUtils.getActualMaximumNowDay(TimeUtils.getLastYear("yyyy", Year), Month);
                } else {
                    // Month mode resets Date to 0 when a month is tapped, so returning to day mode
                    // needs a day filled in again.
                    if (Date == 0) {
                        Date = TimeUtils.getActualMaximumNowDay(TimeUtils.getLastYear("yyyy", Year), Month);
                    }
                }
                sendCommond();
            }
        });

        //周统计
        RxView.clicks(btn_week).throttleFirst(500, TimeUnit.MILLISECONDS).compose(this.<Object>bindToLifecycle()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                // Week is recomputed only when coming from another mode, so repeated taps in week
                // mode keep the week the user chose.
                if (TimeType != 3) {
                    Week = TimeUtils.getWeekMaximum(TimeUtils.getLastYear("yyyy", Year));
                }
                TimeType = 3;
                sendCommond();
            }
        });

        //月统计
        RxView.clicks(btn_month).throttleFirst(500, TimeUnit.MILLISECONDS).compose(this.<Object>bindToLifecycle()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                TimeType = 1;
                // Unlike day mode, Date is left as it is here; it is cleared only when a month
                // label is tapped.
                if (Month == 0) {
                    Year = 0;          //年从0开始
                    Month = TimeUtils.NowMonth(0);      //月从当前月开始
                }
                sendCommond();
            }
        });

        //年统计
        RxView.clicks(btn_year).throttleFirst(500, TimeUnit.MILLISECONDS).compose(this.<Object>bindToLifecycle()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                // Year, Month, Date and Week are left alone, so switching back to another mode
                // restores its earlier choice.
                TimeType = 0;

                sendCommond();
            }
        });

        //度电量或电费切换
        RxView.clicks(cb_chose).throttleFirst(2000, TimeUnit.MILLISECONDS).compose(this.<Object>bindToLifecycle()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                // Flips DataType and shows the opposite selection, so the button stays selected
                // exactly when DataType is 0. The request goes out directly because the strips do
                // not change.
                if (DataType == 0) {
                    DataType = 1;
                    cb_chose.setSelected(false);
                } else {
                    DataType = 0;
                    cb_chose.setSelected(true);
                }
                mPresenter.sendBidirectionalElectricity(TimeType, DataType, Year, Month, Date, Week, 0);
            }
        });

        //双向计量选择
        RxView.clicks(tv_bidirectional).throttleFirst(2000, TimeUnit.MILLISECONDS).compose(this.<Object>bindToLifecycle()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                String title = getString(R.string.control_bidirectional_electricity);
                // Confirming only stores the direction and relabels the button; no request is sent
                // until a start or end time is confirmed.
                DialogLoding.BidirectionalDialog(mContext, title, bidirectional, new BidirectionalDialog.OnConfirmClickListener() {
                    @Override
                    public void onConfirm(int bi) {
                        bidirectional = bi;
                        String TextForward = mContext.getString(R.string.control_forward);
                        String TextReverse = mContext.getString(R.string.control_reverse);
                        tv_bidirectional.setText(bidirectional == 0 ? TextForward : TextReverse);
                    }
                });
            }
        });

        //点击开始时间
        RxView.clicks(tv_startime).throttleFirst(2000, TimeUnit.MILLISECONDS).compose(this.<Object>bindToLifecycle()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                String title = getString(R.string.set_total_e_start);
                // The lower bound is two 365-day years before now, the upper bound is the current
                // end, and the start is preselected. The l suffix makes the product long:
                // 2*365*24*60*60*1000 = 63,072,000,000 would overflow int.
                DialogLoding.StDialog(mContext, title, TimeUtils.getTimeFormatLong() - 2 * 365 * 24 * 60 * 60 * 1000l, endLong, starLong, new StDialog.OnConfirmClickListener() {
                    @Override
                    public void onConfirm(long inputDate) {
                        starLong = inputDate;
                        // Sends the range with the current unit and direction; the long-range
                        // result is shown through showLongTime.
                        mPresenter.sendDirectionTime(starLong, endLong, DataType, bidirectional);
                    }
                });
            }
        });

        //点击结束时间
        RxView.clicks(tv_endtime).throttleFirst(2000, TimeUnit.MILLISECONDS).compose(this.<Object>bindToLifecycle()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                String title = getString(R.string.set_total_e_end);
                // The end time is bounded below by the current start and above by now, so the
                // range can't be inverted through the dialogs.
                DialogLoding.StDialog(mContext, title, starLong, TimeUtils.getTimeFormatLong(), endLong, new StDialog.OnConfirmClickListener() {
                    @Override
                    public void onConfirm(long inputDate) {
                        endLong = inputDate;
                        mPresenter.sendDirectionTime(starLong, endLong, DataType, bidirectional);
                    }
                });
            }
        });
    }

    /**
     * Rebuilds the strips for the current TimeType. Each add runs after removeAllViews and before
     * its show, because the show methods walk the children just added. Week mode pairs years with
     * weeks; day mode pairs 24 months with the days of the selected month.
     */
    private void sendCommond() {
        if (TimeType == 0) {    //0:年
            layout_first.removeAllViews();
            addYearView(layout_first, hscroll_first);
            showYearView(layout_first);
            // Year and month mode use only the first strip, so the second is hidden here rather
            // than cleared.
            hscroll_secnd.setVisibility(View.GONE);
        } else if (TimeType == 1) {
            layout_first.removeAllViews();
            addMonthView(layout_first, hscroll_first, 15);
            showMonthView(layout_first, hscroll_first);
            hscroll_secnd.setVisibility(View.GONE);
        } else if (TimeType == 2) { //2:日
            layout_first.removeAllViews();
            layout_second.removeAllViews();
            // Day mode shows the month strip with size 12 text, against 15 in month mode.
            addMonthView(layout_first, hscroll_first, 12);
            showMonthView(layout_first, hscroll_first);
            // The day strip is built from the current Year and Month, so tapping a month rebuilds
            // it with that month's day count.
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
        // The request always follows the UI rebuild, so every strip tap or period button sends one
        // query with the updated fields.
        mPresenter.sendBidirectionalElectricity(TimeType, DataType, Year, Month, Date, Week, 0);
    }

    /**
     * Each label carries exactly one of four tags, and the tag tells which strip it came from.
     * Every tap ends in sendCommond, which replaces all labels, including this one, with fresh
     * listeners.
     */
    private void initSetClicks(final View view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (view.getTag(R.id.key_tag_year) != null) {
                    // The year tag is the offset itself (0 to 2). In year mode the day and week
                    // choices are dropped.
                    Year = (int) view.getTag(R.id.key_tag_year);
                    if (TimeType == 0) {
                        Date = 0;
                        Week = 0;
                    } else if (TimeType == 3) {
                        Week = TimeUtils.getWeekMaximum(TimeUtils.getLastYear("yyyy", Year));
                    }
                } else if (view.getTag(R.id.key_tag_month) != null) {
                    // M counts months back from the current one, and the label's year is read for
                    // that offset. Example: if offset 5 falls in the previous calendar year at
                    // month 10, Year becomes 1 and Month 10.
                    int M = (int) view.getTag(R.id.key_tag_month);
                    String YYY = TimeUtils.getLastMonthYear("yyyy", M);
                    // Turns the label's calendar year into an offset from the current year; across
                    // 24 months it can be 0, 1 or 2.
                    Year = Integer.parseInt(TimeUtils.getLastMonthYear("yyyy", 0)) - Integer.parseInt(YYY);
                    Month = Integer.parseInt(TimeUtils.getLastMonthYear("MM", M));
                    // Month mode drops the day; day mode picks a value from getActualMaximumNowDay
                    // for the new month, so the day strip never keeps a day past the month's end.
                    if (TimeType == 1) {
                        Date = 0;
                    } else if (TimeType == 2) {
                        Date = TimeUtils.getActualMaximumNowDay(YYY, Month);
                    }
                } else if (view.getTag(R.id.key_tag_day) != null) {
                    // Day tags are the plain day numbers 1 to the month's maximum.
                    Date = (int) view.getTag(R.id.key_tag_day);
                } else if (view.getTag(R.id.key_tag_week) != null) {
                    Week = (int) view.getTag(R.id.key_tag_week);
                }
                sendCommond();
            }
        });
    }

    /**
     * Three labels with offsets 2, 1, 0 from left to right, so the current year is rightmost and
     * every tag equals its offset.
     */
    @SuppressLint("ResourceType")
    private void addYearView(LinearLayout ll, HorizontalScrollView hslv) {
        for (int y = 2; y >= 0; y--) {
            View itemViewNew = LayoutInflater.from(mContext).inflate(R.layout.layout_electricity_scroll, null);
            TextView tv = itemViewNew.findViewById(R.id.layout_electricity_text);
            tv.setText(TimeUtils.getLastYear("yyyy", y));
            tv.setTag(R.id.key_tag_year, y);
            initSetClicks(tv);
            ll.addView(itemViewNew);
        }
        hslv.setVisibility(View.VISIBLE);
    }

    /**
     * Three items always fit, so unlike the other show methods this one never scrolls.
     */
    private void showYearView(LinearLayout ll) {
        for (int i = 0; i < ll.getChildCount(); i++) {
            View item = ll.getChildAt(i);
            TextView tv = item.findViewById(R.id.layout_electricity_text);
            View line = item.findViewById(R.id.layout_electricity_line);
            if ((int) tv.getTag(R.id.key_tag_year) == Year) {      //不用减，刚好0:从0开始
                tv.setSelected(true);
                line.setSelected(true);
            } else {
                tv.setSelected(false);
                line.setSelected(false);
            }
        }
    }

    @SuppressLint("ResourceType")
    private void addMonthView(LinearLayout ll, HorizontalScrollView hslv, float textSise) {
        for (int y = 23; y >= 0; y--) {
            View itemViewNew = LayoutInflater.from(mContext).inflate(R.layout.layout_electricity_scroll, null);
            TextView tv = itemViewNew.findViewById(R.id.layout_electricity_text);
            tv.setText(TimeUtils.getLastMonthYear("yyyy", y) + "\n" + TimeUtils.getLastMonthYear("MM", y));
            tv.setTextSize(textSise);
            tv.setTag(R.id.key_tag_month, y);
            initSetClicks(tv);
            ll.addView(itemViewNew);
        }
        hslv.setVisibility(View.VISIBLE);
    }

    /**
     * Builds the expected label text from Year and Month; Month must be formatted to match the
     * two-digit "MM" in the labels.
     */
    private void showMonthView(LinearLayout ll, final HorizontalScrollView hslv) {
        int Y = 0;
        String YYY = TimeUtils.getLastYear("yyyy", Year);
        String MM = TextUtils.decimaSizeRight(2, Month + "");

        for (int i = 0; i < ll.getChildCount(); i++) {
            View item = ll.getChildAt(i);
            TextView tv = item.findViewById(R.id.layout_electricity_text);
            View line = item.findViewById(R.id.layout_electricity_line);
            // Y is overwritten on every pass, so after the loop it comes from the last child. It
            // is 23 if that child (the current month) is selected; otherwise it is its tag, 0.
            Y = (int) tv.getTag(R.id.key_tag_month);
            if (tv.getText().equals(YYY + "\n" + MM)) {
                tv.setSelected(true);
                line.setSelected(true);
                Y = i;
            } else {
                tv.setSelected(false);
                line.setSelected(false);
            }
        }
        // With 24 children this scrolls to the right end only when the newest month is selected.
        if (Y == ll.getChildCount() - 1) {
            hslv.post(new Runnable() {
                public void run() {
                    // 滚动到底部
                    hslv.fullScroll(View.FOCUS_RIGHT);
                }
            });
        }
    }

    /**
     * y counts down so that maxDay - y rises. Example for maxDay 30: y=29 gives day 1, y=0 gives
     * day 30, placing the last day on the right.
     */
    private void addDayView(LinearLayout ll, HorizontalScrollView hslv) {
        int maxDay = TimeUtils.getActualMaximumNowDay(TimeUtils.getLastYear("yyyy", Year), Month);

        for (int y = maxDay - 1; y >= 0; y--) {
            View itemViewNew = LayoutInflater.from(mContext).inflate(R.layout.layout_electricity_scroll, null);
            TextView tv = itemViewNew.findViewById(R.id.layout_electricity_text);

            tv.setText((maxDay - y) + "");
            tv.setTag(R.id.key_tag_day, (maxDay - y));
            initSetClicks(tv);
            ll.addView(itemViewNew);
        }
        hslv.setVisibility(View.VISIBLE);
    }

    /**
     * Works like showMonthView: D1 ends as the last child's index if that child is selected,
     * otherwise as its tag (maxDay, one past the last index), so only a selected last day triggers
     * the scroll.
     */
    private void showDayView(LinearLayout ll, final HorizontalScrollView hslv) {
        int D1 = 0;
        for (int i = 0; i < ll.getChildCount(); i++) {
            View item = ll.getChildAt(i);
            TextView tv = item.findViewById(R.id.layout_electricity_text);
            View line = item.findViewById(R.id.layout_electricity_line);

            D1 = (int) tv.getTag(R.id.key_tag_day);

            if (D1 == Date) {
                tv.setSelected(true);
                line.setSelected(true);
                D1 = i;
            } else {
                tv.setSelected(false);
                line.setSelected(false);
            }

        }
        if (D1 == ll.getChildCount() - 1) {
            hslv.post(new Runnable() {
                public void run() {
                    // 滚动到底部
                    hslv.fullScroll(View.FOCUS_RIGHT);
                }
            });
        }
    }

    //添加周数据
    private void addWeekView(LinearLayout ll, HorizontalScrollView hslv) {
        // Labels run from minWeek to the week count that getWeekMaximum reports for the year at
        // offset Year.
        int maxWeek = TimeUtils.getWeekMaximum(TimeUtils.getLastYear("yyyy", Year));
        int minWeek = 1;

        if (Year == 3) {      //3年
            minWeek = TimeUtils.getWeekMaximum(TimeUtils.getLastYear("yyyy", 0));
        }

        for (int y = minWeek; y <= maxWeek; y++) {
            View itemViewNew = LayoutInflater.from(mContext).inflate(R.layout.layout_electricity_scroll, null);
            TextView tv = itemViewNew.findViewById(R.id.layout_electricity_text);

            tv.setText(y + "");
            // The tag is the week number, compared with Week in showWeekView.
            tv.setTag(R.id.key_tag_week, y);
            initSetClicks(tv);
            ll.addView(itemViewNew);
        }
        hslv.setVisibility(View.VISIBLE);
    }

    /**
     * The last child's tag is maxWeek, which equals the child count when minWeek is 1, so the
     * strip scrolls right only when the final week is selected.
     */
    private void showWeekView(LinearLayout ll, final HorizontalScrollView hslv) {
        int D1 = 0;
        for (int i = 0; i < ll.getChildCount(); i++) {
            View item = ll.getChildAt(i);
            TextView tv = item.findViewById(R.id.layout_electricity_text);
            View line = item.findViewById(R.id.layout_electricity_line);

            D1 = (int) tv.getTag(R.id.key_tag_week);
            if (D1 == Week) {
                tv.setSelected(true);
                line.setSelected(true);
                D1 = i;
            } else {
                tv.setSelected(false);
                line.setSelected(false);
            }
        }
        if (D1 == ll.getChildCount() - 1) {
            hslv.post(new Runnable() {
                public void run() {
                    // 滚动到底部
                    hslv.fullScroll(View.FOCUS_RIGHT);
                }
            });
        }
    }

    /**
     * All four are cleared first, so a TimeType outside 0 to 3 leaves none selected.
     */
    private void updateBtn() {
        btn_day.setSelected(false);
        btn_week.setSelected(false);
        btn_month.setSelected(false);
        btn_year.setSelected(false);
        if (TimeType == 0) { //0:年
            btn_year.setSelected(true);
        } else if (TimeType == 1) {    //1：月
            btn_month.setSelected(true);
        } else if (TimeType == 2) {
            btn_day.setSelected(true);
        } else if (TimeType == 3) {
            btn_week.setSelected(true);
        }
    }

    /**
     * Empty here; this screen draws its data through updateBidirectionalUI.
     */
    @Override
    public void updateUI(double[] values, double[] chartData, int[] statusArray) {

    }

    @Override
    public void TQEUI(double[] values) {
        showLongTime(values);
    }

    @Override
    public void updateBidirectionalUI(double[] values, double[] chartData, double[] prices, int[] statusArray) {

        // When PriceSet is missing, an empty shared object is created so later reads see it
        // non-null, and priceType keeps its old value.
        try {
            if (ModuleConstant.PriceSet != null) {
                if (ModuleConstant.PriceSet.has("Type")) {
                    priceType = ModuleConstant.PriceSet.getInt("Type");
                }
            } else if (ModuleConstant.PriceSet == null) {
                ModuleConstant.PriceSet = new JSONObject();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The device-reported unit replaces the local toggle, and the button's selection follows
        // it.
        DataType = statusArray[1];
        if (DataType == 1) {
            cb_chose.setSelected(false);
        } else {
            cb_chose.setSelected(true);
        }

        List<Double> postlist = new ArrayList<>();

        int languageNum = LanguageUtils.getLanguageNum();
        // Year layout: 0-11 forward monthly values, 12-15 forward tiers, 16-27 reverse monthly
        // values, 28-31 reverse tiers. An array failing the length check leaves the old chart and
        // text in place.
        if (TimeType == 0 && chartData.length >= 30) {
            // PN 1 negates the reverse values so they plot below the axis. The result is stored in
            // a shared DeviceConstant field.
            DeviceConstant.listfloat_energy = getListFloat(chartData, 16, 28, 1);   //负数
            List<Double> listfloat_power = getListFloat(chartData, 0, 12, 0);
            List<Double> listfloat_pricepeak = getListFloat(chartData, 12, 16, 0);
            List<Double> listfloat_pricepeak2 = getListFloat(chartData, 28, 32, 0);
            // The Lists are joined through toString, which yields JavaScript array literals.
            // Example: createBidChart(0,5,31,0,1,[1.2, 0.0],[-0.5, -1.0]).
            chartshow_wb.loadUrl("javascript:createBidChart(" + Year + "," + Month + "," + Date + "," + DataType + "," + languageNum + "," + listfloat_power + "," + DeviceConstant.listfloat_energy + ");");  //正数用到的值
            showAverAndAllText(single_tv_all, listfloat_power, DeviceConstant.listfloat_energy, listfloat_pricepeak, listfloat_pricepeak2, TimeType, DataType);           //双向计量检测显示框
        } else if (TimeType == 1 && chartData.length >= 70) {
            // Month layout keeps 31 day slots per direction: forward days from 0, forward tiers
            // 31-34, reverse days from 35, reverse tiers 66-69. Only the first days entries of
            // each block are charted.
            int days = TimeUtils.getActualMaximum(TimeUtils.getLastYear("yyyy", Year), Month);
            DeviceConstant.listfloat_energy = getListFloat(chartData, 35, days + 35, 1);  //负数
            List<Double> listfloat_power = getListFloat(chartData, 0, days, 0);
            List<Double> listfloat_pricepeak = getListFloat(chartData, 31, 35, 0);
            List<Double> listfloat_pricepeak2 = getListFloat(chartData, 66, 70, 0);
            chartshow_wb.loadUrl("javascript:createBidChart(" + Year + "," + Month + "," + Date + "," + DataType + "," + languageNum + "," + listfloat_power + "," + DeviceConstant.listfloat_energy + ");");
            showAverAndAllText(single_tv_all, listfloat_power, DeviceConstant.listfloat_energy, listfloat_pricepeak, listfloat_pricepeak2, TimeType, DataType);           //双向计量检测显示框
        } else if (TimeType == 2 && chartData.length >= 50) {
            // Day layout: hours 0-23 forward, 24-27 forward tiers, 28-51 reverse hours, 52-55
            // reverse tiers.
            DeviceConstant.listfloat_energy = getListFloat(chartData, 28, 52, 1);  //负数
            List<Double> listfloat_power = getListFloat(chartData, 0, 24, 0);
            List<Double> listfloat_pricepeak = getListFloat(chartData, 24, 28, 0);
            List<Double> listfloat_pricepeak2 = getListFloat(chartData, 52, 56, 0);
            chartshow_wb.loadUrl("javascript:createBidChart(" + Year + "," + Month + "," + Date + "," + DataType + "," + languageNum + "," + listfloat_power + "," + DeviceConstant.listfloat_energy + ");");
            showAverAndAllText(single_tv_all, listfloat_power, DeviceConstant.listfloat_energy, listfloat_pricepeak, listfloat_pricepeak2, TimeType, DataType);           //双向计量检测显示框
        } else if (TimeType == 3 && chartData.length >= 20) {
            // Week layout: 7 forward days, tiers 7-10, 7 reverse days at 11-17, tiers 18-21. The
            // third chart argument is Week instead of Date.
            DeviceConstant.listfloat_energy = getListFloat(chartData, 11, 18, 1);
            List<Double> listfloat_power = getListFloat(chartData, 0, 7, 0);
            List<Double> listfloat_pricepeak = getListFloat(chartData, 7, 11, 0);
            List<Double> listfloat_pricepeak2 = getListFloat(chartData, 18, 22, 0);
            chartshow_wb.loadUrl("javascript:createBidChart(" + Year + "," + Month + "," + Week + "," + DataType + "," + languageNum + "," + listfloat_power + "," + DeviceConstant.listfloat_energy + ");");
            showAverAndAllText(single_tv_all, listfloat_power, DeviceConstant.listfloat_energy, listfloat_pricepeak, listfloat_pricepeak2, TimeType, DataType);           //双向计量检测显示框
        }
        // Buttons are synced again because a report can arrive after another period was clicked.
        updateBtn();
    }

    //计算并显示正向、负向合计
    private void showAverAndAllText(TextView single_tv_all,
                                    List<Double> forwardPower, List<Double> negativePower,
                                    List<Double> forwardPrice, List<Double> negativePrice,
                                    int TimeType, int DataType) {
        // Reverse values arrive already negated, so total2 is zero or below and is flipped back
        // when printed. Example: reverse [-1.5, -2.0] gives total2 = -3.5, shown as 3.5000.
        List<Double> listfloat1 = new ArrayList<>();  //正数
        List<Double> listfloat2 = new ArrayList<>(); //负数
        double total1 = 0;      //正向合
        double total2 = 0;      //负向合

        // Filtering drops only zeros, so the sums equal those of the unfiltered lists; only the
        // element counts change.
        listfloat1.addAll(getAvailableList(forwardPower));
        listfloat2.addAll(getAvailableList(negativePower));

        String unit = mContext.getString(R.string.electricity_du);


        if (listfloat1.size() > 0) {
            for (int j = 0; j < listfloat1.size(); j++) {
                double duu1 = listfloat1.get(j);
                total1 += duu1;
            }
            double dPower = total1 / listfloat1.size();
        }
        if (listfloat2.size() > 0) {
            for (int j = 0; j < listfloat2.size(); j++) {
                double duu2 = listfloat2.get(j);
                total2 += duu2;
            }
            double dPower = total2 / listfloat2.size();
        }

        // Codes 2 and 3 map to the same units as 0 and 1.
        switch (DataType) {
            case 0:     //度
                unit = mContext.getString(R.string.electricity_du);
                break;
            case 1:     //元
                unit = mContext.getString(R.string.electricity_yuan);
                break;
            case 2:     //度
                unit = mContext.getString(R.string.electricity_du);
                break;
            case 3:     //元
                unit = mContext.getString(R.string.electricity_yuan);
                break;
        }

        String string = mContext.getString(R.string.electricity_public);
        String stringtotal = mContext.getString(R.string.electricity_totals);
        String stringaverage = mContext.getString(R.string.electricity_average);
        String stringyear = mContext.getString(R.string.year);
        String stringmonth = mContext.getString(R.string.month);
        String stringweek = mContext.getString(R.string.week);
        String stringday = mContext.getString(R.string.day);
        String stringhour = mContext.getString(R.string.hour);
        String forward = mContext.getString(R.string.control_forward);
        String negative = mContext.getString(R.string.control_reverse);
        // For DataType 2 or 3 Value stays empty, and String.format with an empty pattern returns
        // an empty string, so the numbers disappear from the text.
        String Value = "";
        if (DataType == 0) {   //度
            Value = "%.4f";
        } else if (DataType == 1) {   //元
            Value = "%.4f";
        }

        //正向合计
        if (TimeType == 0) {   //年
            // "%.4f" gives four decimals; 12.3 becomes "12.3000".
            forward += (stringyear + stringtotal + "：" + String.format(Value, total1) + unit +"\n");
        } else if (TimeType == 1) {            //月
            forward += (stringmonth + stringtotal + "：" + String.format(Value, total1) + unit +"\n");
        } else if (TimeType == 2) {            //日
            forward += (stringday + stringtotal + "：" + String.format(Value, total1) + unit +"\n");
        } else if (TimeType == 3) {
            forward += (stringweek + stringtotal + "：" + String.format(Value, total1) + unit +"\n");
        }
        // The tier lists come from four-entry slices in the order tip, peak, flat, valley, and
        // they are printed unnegated.
        if (priceType == 1) {
            String text = "";
            text += getString(R.string.electricity_tip) + stringtotal + "：" + String.format(Value, forwardPrice.get(0)) + unit +"\n"
                    + getString(R.string.electricity_peak) + stringtotal + "：" + String.format(Value, forwardPrice.get(1)) + unit +"\n"
                    + getString(R.string.electricity_flat) + stringtotal + "：" + String.format(Value, forwardPrice.get(2)) + unit +"\n"
                    + getString(R.string.electricity_valley) + stringtotal + "：" + String.format(Value, forwardPrice.get(3)) + unit +"\n";
            // The extra newline leaves a blank line between the forward block and the reverse
            // block.
            forward += text + "\n";

        }

        //负向合计
        if (TimeType == 0) {
            // 0 - total2 turns the negated reverse sum back into a positive figure.
            negative += (stringyear + stringtotal + "：" + String.format(Value, 0-total2) + unit +"\n");
        } else if (TimeType == 1) {
            negative += (stringmonth + stringtotal + "：" + String.format(Value, 0-total2) + unit +"\n");
        } else if (TimeType == 2) {
            negative += (stringday + stringtotal + "：" + String.format(Value, 0-total2) + unit +"\n");
        } else if (TimeType == 3) {
            negative += (stringweek + stringtotal + "：" + String.format(Value, 0-total2) + unit +"\n");
        }
        if (priceType == 1) {
            String text = "";
            text += getString(R.string.electricity_tip) + stringtotal + "：" + String.format(Value, negativePrice.get(0)) + unit +"\n"
                    + getString(R.string.electricity_peak) + stringtotal + "：" + String.format(Value, negativePrice.get(1)) + unit +"\n"
                    + getString(R.string.electricity_flat) + stringtotal + "：" + String.format(Value, negativePrice.get(2)) + unit +"\n"
                    + getString(R.string.electricity_valley) + stringtotal + "：" + String.format(Value, negativePrice.get(3)) + unit +"\n";
            negative += text;
        }

        // The forward block comes first, then the reverse block, both in the one text view.
        String sRes = forward + negative;  //总合计
        single_tv_all.setText(sRes);
    }

    //显示长时双向电能
    private void showLongTime(double[] values) {

        // Labels the start and end buttons and prints values[0] (with tiers 1 to 4 if enabled)
        // using Double's default text, so a zero shows as 0.0 rather than with four decimals.
        String strstart = getString(R.string.set_total_e_start);       //起始时间
        String strend = getString(R.string.set_total_e_end);           //结束时间
        String unit = getString(R.string.electricity_du);
        String stringtotal = getString(R.string.electricity_totals);   //合计
        String stringhour = mContext.getString(R.string.hour);
        String forward = mContext.getString(R.string.control_forward);
        String negative = mContext.getString(R.string.control_reverse);

        switch (DataType) {
            case 0:     //度
                unit = getString(R.string.electricity_du);
                break;
            case 1:     //元
                unit = getString(R.string.electricity_yuan);
                break;
            case 2:     //度
                unit = getString(R.string.electricity_du);
                break;
            case 3:     //元
                unit = getString(R.string.electricity_yuan);
                break;
        }

        // Keeps the direction button label in step with bidirectional: 0 forward, anything else
        // reverse.
        if (bidirectional == 0) {
            tv_bidirectional.setText(forward);
        } else {
            tv_bidirectional.setText(negative);
        }

        // The selected times are shown at hour precision, followed by the hour label.
        tv_startime.setText(strstart + "：" + TimeUtils.getYearMonthDayHour(starLong) + stringhour );

        tv_endtime.setText(strend + "：" + TimeUtils.getYearMonthDayHour(endLong) + stringhour );
        String rs = stringtotal + "：" + values[0] + unit;
        if (priceType == 1) {
            String text = "";
            text += getText(R.string.electricity_tip) + "：" + values[1] + unit + "\n"
                    + getText(R.string.electricity_peak) + "：" + values[2] + unit + "\n"
                    + getText(R.string.electricity_flat) + "：" + values[3] + unit + "\n"
                    + getText(R.string.electricity_valley) + "：" + values[4] + unit;

            rs += "\n" + text;

        }
        tv_showtv.setText(rs);
    }

    //添加品类判断
    private boolean isSwitch() {
        // The empty default means a missing stored key gives false; true only when the stored key
        // equals the fixed constant.
        String product_key = SPUtils.getInstance().getString("product_key", "");
        if (product_key.equals("YOUR_PRODUCT_KEY")) {
            return true;
        }

        return false;
    }

    //双向时间选择起始时间
    private long starLong;
    /**
     * End of the long-range range in milliseconds; starts at load time and is limited to now by
     * the end dialog.
     */
    private long endLong;
    /**
     * Sent with every long-range request and shown on the direction button.
     */
    private int bidirectional = 0;     //双向时间选择0:正向  1:负向

    /**
     * Copies the half-open range [start, end); System.arraycopy throws if end passes the array's
     * length. Each value is rounded to four places with DecimalFormat's default HALF_EVEN mode,
     * and negated when PN is 1. Example: 1.23456 becomes 1.2346, or -1.2346 for PN 1.
     */
    private List<Double> getListFloat(double[] values1, int start, int end, int PN) {
        String format = "######0.0000";
        if (DataType == 0) { //度
            format = "######0.0000";
        } else if (DataType == 1) { //元
            format = "######0.0000";
        }
        DecimalFormat d = new DecimalFormat(format, new DecimalFormatSymbols(Locale.US));

        // A raw list of boxed Doubles, returned under the List<Double> type.
        List list = new ArrayList();
        double[] newvv = new double[end - start];
        System.arraycopy(values1, start, newvv, 0, newvv.length);
        for (int i = 0; i < newvv.length; i++) {
            if (PN == 1) {  //负数
                double dd = 0 - Double.parseDouble(d.format(newvv[i]));
                list.add(dd);
            } else {
                double dd = Double.parseDouble(d.format(newvv[i]));
                list.add(dd);
            }

        }
        return list;
    }

    //处理list
    private List<Double> getAvailableList(List<Double> listfloat1) {
        // Keeps non-zero values and isolated interior zeros, but drops zeros at either end and
        // zeros next to another zero. Example: [0,3,0,4,0,0,5,0] gives [3,0,4,5]. A one-element
        // list passes through unchanged. The neighbour lookups never go out of range, because the
        // first and last indexes are handled before them.
        List<Double> listfloat = new ArrayList<>();
        for (int j = 0; j < listfloat1.size(); j++) {
            if (j == 0 && listfloat1.size() > 1) {      //第一条数据不可全0，取非0一条
                if (listfloat1.get(j) != 0) {
                    listfloat.add(listfloat1.get(j));
                }
            } else if ((listfloat1.size() - 1 == j) && listfloat1.size() > 1) { //最后一条数据不可全0，取非0一条
                if (listfloat1.get(j) != 0) {
                    listfloat.add(listfloat1.get(j));
                }
            } else if (listfloat1.get(j) == 0 && listfloat1.size() > 1 && listfloat1.get(j - 1) == 0) {   //连续2个0过滤
                continue;
            } else if (listfloat1.get(j) == 0 && listfloat1.size() > 1 && listfloat1.get(j + 1) == 0) {
                continue;
            } else {
                listfloat.add(listfloat1.get(j));
            }
        }

        return listfloat;
    }

}
