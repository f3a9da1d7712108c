/*
 * Shows metered electricity as a chart and text totals, letting the user browse by year, month,
 * day or week and switch between energy and price. Clicks on the mode buttons and on the generated
 * date strips update the shared selection fields (TimeType, DataType, Year, Month, Date, Week),
 * rebuild the strips in sendCommond and ask the presenter for data. The presenter answers through
 * updateUI, which slices the returned array, hands the series to the JavaScript chart page in the
 * WebView and writes the totals. A separate start/end range picker goes through sendCommandTime
 * and comes back through TQEUI.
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
import cn.fenvator.rui.apputil.utils.log.LogUtils;
import cn.fenvator.rui.apputil.utils.storge.SPUtils;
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
 * Acts as the presenter's view. The selection fields are read and written only from click
 * callbacks and presenter callbacks, and sendCommond must run after any change so the strips,
 * buttons and request all agree.
 */
public class SingeElectricityFragment extends BaseFragment<ElectricityPresenter> implements ElectricityContract.ElectricityView {

    @BindView(R.id.electricity_single_tv_all)
    TextView single_tv_all;//总显示的页面
    @BindView(R.id.electricity_scrollview)
    NestedScrollView scrollview;
    @BindView(R.id.electricity_btn_year)
    ImageButton btn_year;
    @BindView(R.id.electricity_btn_month)
    ImageButton btn_month;
    @BindView(R.id.electricity_btn_day)
    ImageButton btn_day;

    @BindView(R.id.electricity_btn_week)
            ImageButton btn_week;



    @BindView(R.id.electricity_chart)
    WebView chartshow_wb;//显示图表的页面

    @BindView(R.id.electricity_cb_chose)
    ImageButton cb_chose;

    @BindView(R.id.electricity_hscroll_first)
    HorizontalScrollView hscroll_first;
    @BindView(R.id.electricity_hscroll_secnd)
    HorizontalScrollView hscroll_secnd;
    @BindView(R.id.electricity_layout_first)
    LinearLayout layout_first;
    @BindView(R.id.electricity_layout_second)
    LinearLayout layout_second;

    @BindView(R.id.electricity_tv_startime)
    Button tv_startime; //起始时间
    @BindView(R.id.electricity_tv_endtime)
    Button tv_endtime; //结束时间
    @BindView(R.id.electricity_tv_showtv)
    TextView tv_showtv;

    /**
     * Read from PriceSet's "Type" key in updateUI. When it equals 1, both text panels add four
     * tier lines; until updateUI first runs it stays 0.
     */
    private int priceType = 0;
    private int TimeType = 0;//0 年 1 月 2 日 3 周
    private int DataType = 0;//0 电能 1 价格
    //时间
    private int Year = 0;
    private int Month = 0;
    private int Date = 0;
    private int Week = 0;
    //位置
    private int startX;
    private int startY;


    /**
     * Bounds of the custom range in milliseconds, used both as picker limits and as the labels
     * drawn by showLongTime.
     */
    private  long starLong = 0;
    private  long endLong = 0;

    @Override
    protected void initInject() {
        // Injects this fragment's dependencies through the fragment component returned by
        // ComponentUtil.
        ComponentUtil.getFragmentComponent(this).inject(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_electricity;
    }


    @Override
    public void initWidget() {
        // Chart setup comes before the click bindings. The first data request is not made here; it
        // is triggered by the page-load callback in findByChartId.
        findById();
        initClicks();
    }

    private void findByChartId() {
        chartshow_wb.loadUrl("file:///android_asset/echart/html/MeterStatistic.html");
        chartshow_wb.getSettings().setAllowFileAccess(true);
        chartshow_wb.getSettings().setDefaultTextEncodingName("utf-8");
        chartshow_wb.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        chartshow_wb.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Once the page reports full progress, a simulated day click sets default day
                // values and sends the first request, so createChart is only called after the page
                // has loaded. The null check covers a callback arriving after the bound views are
                // gone.
                if (newProgress == 100) {
                    if (btn_day != null) {
                        btn_day.performClick();
                    }
                }
            }
        });
        //设置WebView属性，能够执行Javascript脚本
        chartshow_wb.setWebViewClient(new WebViewClient());
        // JavaScript must be enabled for the later "javascript:createChart(...)" URLs in updateUI
        // to run.
        chartshow_wb.getSettings().setJavaScriptEnabled(true);
        chartshow_wb.getSettings().setDomStorageEnabled(true);
    }

    private void findById() {
        findByChartId();
        setTouch(chartshow_wb, scrollview);

        // Start and end begin at the same instant, and the zero array lets the range panel show
        // labels and zero totals before any data arrives. showLongTime reads indices 0 to 4, so
        // the array needs at least five entries.
        starLong = TimeUtils.getTimeFormatLong();
        endLong = TimeUtils.getTimeFormatLong();

        showLongTime(new double[]{0,0,0,0,0,0,0,0,0,0,0,0,0});
    }


    private void setTouch(WebView chartshow_wb, NestedScrollView mScrollView) {
        /**
         * 解决scrollview嵌套webview时的滑动冲突(单向滑动）
         */
        chartshow_wb.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent ev) {
                // Returning false at the end means the WebView still receives every event; the
                // listener only decides whether the NestedScrollView may take the gesture.
                switch (ev.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // 当手指按下的时候
                        startX = (int) ev.getX();
                        startY = (int) ev.getY();
                        break;

                    case MotionEvent.ACTION_MOVE:
                        // Distance is measured from the ACTION_DOWN point, not from the previous
                        // move. A drag of 40 px right and 10 px down gives dx 40 and dy 10, so the
                        // WebView keeps the gesture; 10 right and 40 down lets the parent scroll.
                        int dx = (int) (ev.getX() - startX);
                        int dy = (int) (ev.getY() - startY);

                        LogUtils.e("dX", dx);
                        LogUtils.e("dY", dy);

                        // 比较x轴和y轴的位移
                        if (Math.abs(dx) > Math.abs(dy)) {
                           //如果是在x轴移动，就禁止父布局拦截事件
                            LogUtils.e("dX>dY");
                            mScrollView.requestDisallowInterceptTouchEvent(true);

                        } else {

                            LogUtils.e("dX<dY");
                            mScrollView.requestDisallowInterceptTouchEvent(false);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        mScrollView.requestDisallowInterceptTouchEvent(false);
                        break;
                    // Any other action, such as a second pointer or cancel, keeps the parent
                    // blocked until the next move or up decides again.
                    default:
                        mScrollView.requestDisallowInterceptTouchEvent(true);
                }
                return false;
            }
        });
    }
    //初始化点击事件
    private void initClicks() {
        RxView.clicks(btn_day).throttleFirst(500, TimeUnit.MILLISECONDS).compose(this.<Object>bindToLifecycle()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                // Month 0 means no month has been chosen yet. Choosing day view then resets to
                // year offset 0 and fills Month and Date from TimeUtils. If only Date is 0, as
                // after a month-view choice, just Date is filled for the current Year and Month.
                TimeType = 2;
                if (Month == 0) {
                    Year = 0;
                    Month = TimeUtils.NowMonth(Year);
                    Date = TimeUtils.getActualMaximumNowDay(TimeUtils.getLastYear("yyyy", Year), Month);
                } else if (Date == 0) {
                    Date = TimeUtils.getActualMaximumNowDay(TimeUtils.getLastYear("yyyy", Year), Month);
                }
                sendCommond();
            }
        });



        RxView.clicks(btn_week).throttleFirst(500, TimeUnit.MILLISECONDS).compose(this.<Object>bindToLifecycle()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                // Week is reset only when entering week view, so pressing the week button again
                // keeps the week already chosen.
                if (TimeType != 3) {//不在周视图时，取该年的最大周
                    Week = TimeUtils.getWeekMaximum(TimeUtils.getLastYear("yyyy", Year));
                }
                TimeType = 3;
                sendCommond();
            }
        });


        RxView.clicks(btn_month).throttleFirst(500, TimeUnit.MILLISECONDS).compose(this.<Object>bindToLifecycle()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                TimeType = 1;
                // Fills Month only when none is set, keeping the Year and Month picked earlier in
                // another view.
                if (Month == 0) {
                    Year = 0;
                    Month = TimeUtils.NowMonth(Year);
                }
                sendCommond();
            }
        });
        RxView.clicks(btn_year).throttleFirst(500, TimeUnit.MILLISECONDS).compose(this.<Object>bindToLifecycle()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                TimeType = 0;
                sendCommond();
            }
        });

        RxView.clicks(cb_chose).throttleFirst(2000, TimeUnit.MILLISECONDS).compose(this.<Object>bindToLifecycle()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                // Selected state is the inverse of DataType: selected means energy (0), unselected
                // means price (1). This call goes straight to the presenter without rebuilding the
                // strips, and updateUI later replaces DataType with the value the presenter
                // returns.
                if (DataType == 0) {
                    DataType = 1;
                    cb_chose.setSelected(false);
                } else {
                    DataType = 0;
                    cb_chose.setSelected(true);
                }
                mPresenter.sendCommandElectricity(TimeType, DataType, Year, Month, Date, Week);
            }
        });

        RxView.clicks(tv_startime).throttleFirst(2000, TimeUnit.MILLISECONDS).compose(this.<Object>bindToLifecycle()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                final String title = getString(R.string.set_total_e_start);
                // 最早可选两年前（730天）
                long minTime =  TimeUtils.getTimeFormatLong() - 63072000000L;

                DialogLoding.StDialog(mContext, title,  minTime, endLong, starLong, new StDialog.OnConfirmClickListener() {
                    @Override
                    public void onConfirm(long time) {
                        starLong = time;
                        // A confirmed start is stored before the request, so the label drawn in
                        // showLongTime on the reply reflects the new value.
                        mPresenter.sendCommandTime(starLong,   endLong,  DataType);
                    }
                });

            }
        });

        RxView.clicks(tv_endtime).throttleFirst(2000, TimeUnit.MILLISECONDS).compose(this.<Object>bindToLifecycle()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                final String title = getString(R.string.set_total_e_end);
                long maxTime =  TimeUtils.getTimeFormatLong();

                // The end picker runs from the current start up to now, with the current end as
                // its initial value.
                DialogLoding.StDialog(mContext, title,  starLong, maxTime, endLong, new StDialog.OnConfirmClickListener() {
                    @Override
                    public void onConfirm(long time) {
                        endLong = time;
                        mPresenter.sendCommandTime(starLong,   endLong,  DataType);
                    }
                });
            }
        });

    }

    private void sendCommond() {
        // Every branch clears its layouts first, because the add methods append children; without
        // clearing, each click would stack another full set of entries. Year and month views hide
        // the second strip. Day view shows a smaller month strip above days, and week view shows
        // years above weeks.
        if (TimeType == 0) {
            layout_first.removeAllViews();
            addYearView(layout_first, hscroll_first);
            showYearView(layout_first);
            hscroll_secnd.setVisibility(View.GONE);
        } else if (TimeType == 1) {
            layout_first.removeAllViews();
            addMonthView(layout_first,hscroll_first,15f);
            showMonthView(layout_first, hscroll_first);
            hscroll_secnd.setVisibility(View.GONE);
        } else if (TimeType == 2) {
            layout_first.removeAllViews();
            layout_second.removeAllViews();
            addMonthView(layout_first,hscroll_first,12);
            showMonthView(layout_first, hscroll_first);
            addDayView(layout_second,hscroll_secnd);
            showDayView(layout_second, hscroll_secnd);
        } else if (TimeType == 3) {
            layout_first.removeAllViews();
            layout_second.removeAllViews();
            addYearView(layout_first, hscroll_first);
            showYearView(layout_first);

            addWeekView(layout_second,hscroll_secnd);
            showWeekView(layout_second, hscroll_secnd);
        }
        // Buttons and the request come last so they use the field values just set by the caller.
        updateBtn();
        mPresenter.sendCommandElectricity(TimeType, DataType, Year, Month, Date, Week);
    }
    //选中时间后的点击
    private void initSetClicks(final View child) {
        child.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag key decides which field the entry sets. Each add method tags its
                // TextView with exactly one key, and the checks run in year, month, day, week
                // order.
                if (child.getTag(R.id.key_tag_year) != null) {
                    Year = (int) child.getTag(R.id.key_tag_year);
                    // Choosing a year in year view clears Date and Week. In week view, Week jumps
                    // to the highest week TimeUtils reports for that year, so the selection stays
                    // inside the rebuilt week strip.
                    if (TimeType == 0) {
                        Date = 0;
                        Week = 0;
                    } else if (TimeType == 3) {
                        Week = TimeUtils.getWeekMaximum(TimeUtils.getLastYear("yyyy", Year));
                    }
                } else if (child.getTag(R.id.key_tag_month) != null) {
                    // The month tag counts months back from the current one. Year becomes the
                    // current year string minus the year string at that offset: an entry whose
                    // year string is one lower than the current one sets Year to 1. Month is
                    // parsed from the "MM" string.
                    int monthsBack = (int) child.getTag(R.id.key_tag_month);
                    String NowYear = TimeUtils.getLastMonthYear("yyyy", monthsBack);
                    Year = Integer.parseInt(TimeUtils.getLastMonthYear("yyyy", 0)) - Integer.parseInt(NowYear);
                    Month = Integer.parseInt(TimeUtils.getLastMonthYear("MM", monthsBack));
                    // Month view clears Date, while day view sets Date from getActualMaximumNowDay
                    // for that month, which also picks the day strip's highlighted entry.
                    if (TimeType == 1) {
                        Date = 0;
                    } else if (TimeType == 2) {
                        Date = TimeUtils.getActualMaximumNowDay(NowYear, Month);
                    }
                } else if (child.getTag(R.id.key_tag_day) != null) {
                    Date = (int) child.getTag(R.id.key_tag_day);
                } else if (child.getTag(R.id.key_tag_week) != null) {
                    Week = (int) child.getTag(R.id.key_tag_week);
                }
                sendCommond();
            }
        });
    }
    //增加年的滚动条
    private void addYearView(LinearLayout layout, final HorizontalScrollView hsl) {
        // Offsets run from 2 down to 0, so the strip lists the earliest year first. The offset is
        // stored as the tag and compared with Year in showYearView.
        for (int i = 2; i >= 0; i--) {
            // Inflated without a parent, so the row is attached only by the addView call below.
            View child = LayoutInflater.from(mContext).inflate(R.layout.layout_electricity_scroll, null);
            TextView tv = child.findViewById(R.id.layout_electricity_text);
            tv.setText(TimeUtils.getLastYear("yyyy", i));
            tv.setTag(R.id.key_tag_year, i);
            initSetClicks(tv);
            layout.addView(child);
        }
        hsl.setVisibility(View.VISIBLE);
    }
    //显示年的滚动条
    private void showYearView(LinearLayout layout) {
        for (int m = 0; m < layout.getChildCount(); m++) {
            View child = layout.getChildAt(m);
            TextView tv = child.findViewById(R.id.layout_electricity_text);
            View line = child.findViewById(R.id.layout_electricity_line);
            // Each child's TextView carries the year tag because addYearView set it there, so this
            // cast requires the layout to have been filled by addYearView.
            int TempTime = (int) tv.getTag(R.id.key_tag_year);
            if (TempTime == Year) {
                tv.setSelected(true);
                line.setSelected(true);
            } else {
                tv.setSelected(false);
                line.setSelected(false);
            }
        }
    }
    //增加月的滚动条
    private void addMonthView(LinearLayout layout, final HorizontalScrollView hsl,float size) {
        // Builds 24 entries, from 23 months back down to 0. The label is the year and the month on
        // two lines, which showMonthView matches exactly.
        for (int i = 23; i >= 0; i--) {
            View child = LayoutInflater.from(mContext).inflate(R.layout.layout_electricity_scroll, null);
            TextView tv = child.findViewById(R.id.layout_electricity_text);
            tv.setText(TimeUtils.getLastMonthYear("yyyy", i) + "\n" + TimeUtils.getLastMonthYear("MM", i));
            tv.setTextSize(size);
            tv.setTag(R.id.key_tag_month, i);
            initSetClicks(tv);
            layout.addView(child);
        }
        hsl.setVisibility(View.VISIBLE);
    }
    //显示月的滚动条
    private void showMonthView(LinearLayout layout, final HorizontalScrollView hsl) {
        // The selection is found by comparing label text, not tags, so NowYear and NowMonth must
        // produce exactly the strings used when the labels were built.
        String NowYear = TimeUtils.getLastYear("yyyy", Year);
        String NowMonth = TextUtils.decimaSizeRight(2, Month + "");
        int ChooseText = 0;
        for (int m = 0; m < layout.getChildCount(); m++) {
            View child = layout.getChildAt(m);
            TextView tv = child.findViewById(R.id.layout_electricity_text);
            View line = child.findViewById(R.id.layout_electricity_line);
            int TempTime = (int) tv.getTag(R.id.key_tag_month);
            if (tv.getText().equals(NowYear + "\n" + NowMonth)) {
                tv.setSelected(true);
                line.setSelected(true);
                ChooseText = m;
            } else {
                tv.setSelected(false);
                line.setSelected(false);
            }
        }
        // Scrolls to the far right only when the selected entry is the last one. If nothing
        // matches, ChooseText stays 0 and no scroll happens unless the strip has a single child.
        // Posting waits until the new children have been laid out, so fullScroll sees their
        // widths.
        if (ChooseText == layout.getChildCount() - 1) {
            hsl.post(new Runnable() {
                @Override
                public void run() {
                    hsl.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
                }
            });
        }
    }
    //增加日的滚动条
    private void addDayView(LinearLayout layout, HorizontalScrollView hsl) {
        // The loop counts i down while the label is MaxDay - i, which gives days in ascending
        // order: for MaxDay 3, i = 2, 1, 0 gives 1, 2, 3.
        int MaxDay = TimeUtils.getActualMaximumNowDay(TimeUtils.getLastYear("yyyy", Year), Month);
        for (int i = MaxDay - 1; i >= 0; i--) {
            View child = LayoutInflater.from(mContext).inflate(R.layout.layout_electricity_scroll, null);
            TextView tv = child.findViewById(R.id.layout_electricity_text);
            tv.setText("" + (MaxDay - i));
            tv.setTag(R.id.key_tag_day, (MaxDay - i));
            initSetClicks(tv);
            layout.addView(child);
        }
        hsl.setVisibility(View.VISIBLE);
    }
    //显示日的滚动条
    private void showDayView(LinearLayout layout, final HorizontalScrollView hsl) {
        int ChooseText = 0;
        for (int m = 0; m < layout.getChildCount(); m++) {
            View child = layout.getChildAt(m);
            TextView tv = child.findViewById(R.id.layout_electricity_text);
            View line = child.findViewById(R.id.layout_electricity_line);
            int TempTime = (int) tv.getTag(R.id.key_tag_day);
            // Date holds the day number itself, matching the tag from addDayView. A Date of 0, as
            // after a month-view choice, highlights nothing.
            if (TempTime == Date) {
                tv.setSelected(true);
                line.setSelected(true);
                ChooseText = m;
            } else {
                tv.setSelected(false);
                line.setSelected(false);
            }
        }
        if (ChooseText == layout.getChildCount() - 1) {
            hsl.post(new Runnable() {
                @Override
                public void run() {
                    hsl.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
                }
            });
        }
    }
    //增加周的滚动条
    private void addWeekView(LinearLayout layout, HorizontalScrollView hsl) {
        // The strip normally starts at week 1. The Year == 3 branch instead starts at the highest
        // week of offset 0.
        int temp = 1;
        int MaxWeek = TimeUtils.getWeekMaximum(TimeUtils.getLastYear("yyyy", Year));
        if (Year==3) {
            temp = TimeUtils.getWeekMaximum(TimeUtils.getLastYear("yyyy", 0));
        }
        for (int i = temp; i <= MaxWeek; i++) {
            View child = LayoutInflater.from(mContext).inflate(R.layout.layout_electricity_scroll, null);
            TextView tv = child.findViewById(R.id.layout_electricity_text);
            tv.setText("" + i);
            tv.setTag(R.id.key_tag_week, (i));
            initSetClicks(tv);
            layout.addView(child);
        }
        hsl.setVisibility(View.VISIBLE);
    }
    //显示周的滚动条
    private void showWeekView(LinearLayout layout, final HorizontalScrollView hsl) {
        int ChooseText = 0;
        for (int m = 0; m < layout.getChildCount(); m++) {
            View child = layout.getChildAt(m);
            TextView tv = child.findViewById(R.id.layout_electricity_text);
            View line = child.findViewById(R.id.layout_electricity_line);
            int TempTime = (int) tv.getTag(R.id.key_tag_week);
            // Week matches the week number stored as the tag. When the selected week is the
            // strip's last entry, which it is right after entering week view, the strip scrolls to
            // the end.
            if (TempTime == Week) {
                tv.setSelected(true);
                line.setSelected(true);
                ChooseText = m;
            } else {
                tv.setSelected(false);
                line.setSelected(false);
            }
        }
        if (ChooseText == layout.getChildCount() - 1) {
            hsl.post(new Runnable() {
                @Override
                public void run() {
                    hsl.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
                }
            });
        }
    }
    //更新按钮的显示
    private void updateBtn() {
        // Clears all four buttons first so exactly one mode button ends up selected, or none if
        // TimeType is outside 0 to 3.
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
        }else if (TimeType == 3) {
            btn_week.setSelected(true);
        }
    }

    @Override
    public void updateUI(double[] rSets, double[] rPrice, int[] rChoose) {
        //读取价格类型
        try {
            // Reads the tier setting from the shared PriceSet. If PriceSet is null, an empty
            // object is created so later reads do not hit null, and priceType keeps its previous
            // value.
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
        // The DataType reported back replaces the local one, and the toggle's state is re-derived
        // from it with the same inverse rule used by the click handler.
        DataType = rChoose[1];
        if (DataType == 1) {
            cb_chose.setSelected(false);
        } else {
            cb_chose.setSelected(true);
        }

        // rSets holds the chart series first and then four tier totals. The series has 12 values
        // for year view, the month's day count for month view, 24 for day view and 7 for week
        // view. For a 30-day month, indices 0 to 29 go to the chart and 30 to 33 to the tiers.
        List<Double> AllList = new ArrayList<>();
        if (TimeType == 0) {
            DeviceConstant.listfloat_energy =getListFloat(rSets,0,12);
            List<Double> AllListPro = getListFloat(rSets, 12, 16);

            // Concatenating a List gives its "[a, b, ...]" string, which the page receives as a
            // JavaScript array literal passed as the last argument of createChart.
            chartshow_wb.loadUrl("javascript:createChart(" + Year + "," + Month + "," + Date + "," + DataType + "," + 0 + "," + DeviceConstant.listfloat_energy + ");");
            showAverAndAllText(single_tv_all, DeviceConstant.listfloat_energy, AllListPro, TimeType, DataType);
        } else if (TimeType == 1) {
            int days = TimeUtils.getActualMaximum(TimeUtils.getLastYear("yyyy", Year), Month);
            DeviceConstant.listfloat_energy = getListFloat(rSets, 0, days );
            List<Double> AllListPro = getListFloat(rSets, days , days + 4 );

            chartshow_wb.loadUrl("javascript:createChart(" + Year + "," + Month + "," + Date + "," + DataType + "," + 0 + "," + DeviceConstant.listfloat_energy + ");");
            showAverAndAllText(single_tv_all, DeviceConstant.listfloat_energy, AllListPro,  TimeType, DataType);
        } else if (TimeType == 2) {
            DeviceConstant.listfloat_energy = getListFloat(rSets, 0, 24);
            List<Double> AllListPro = getListFloat(rSets, 24, 28);

            chartshow_wb.loadUrl("javascript:createChart(" + Year + "," + Month + "," + Date + "," + DataType + "," + 0 + "," + DeviceConstant.listfloat_energy + ");");
            showAverAndAllText(single_tv_all, DeviceConstant.listfloat_energy, AllListPro,  TimeType, DataType);
        }else if (TimeType == 3) {
            DeviceConstant.listfloat_energy = getListFloat(rSets, 0, 7);
            List<Double> AllListPro = getListFloat(rSets, 7, 7+4);
            // Week view passes Week in the slot the other views use for Date.
            chartshow_wb.loadUrl("javascript:createChart(" + Year + "," + Month + "," + Week + "," + DataType + "," + 0 + "," + DeviceConstant.listfloat_energy + ");");
            showAverAndAllText(single_tv_all, DeviceConstant.listfloat_energy, AllListPro,  TimeType, DataType);
        }
        updateBtn();
    }

    @Override
    public void TQEUI(double[] electricityS) {
        // Range results go only to the range panel; the chart and the mode totals are untouched.
        showLongTime(electricityS);

    }

    /**
     * @param DataType  0 电能 1 价格
     */
    private void showAverAndAllText(TextView textView, List<Double> listfloat_energy,List<Double> AllListPro, int TimeType, int DataType) {
        // The total is summed over the series after getAvailableList has removed leading, trailing
        // and repeated zeros. The unit string is chosen from DataType: 0 or 2 for energy, 1 or 3
        // for price.
        List<Double> AllList = new ArrayList<>();
        AllList.addAll(getAvailableList(listfloat_energy));

        String dataName = mContext.getString(R.string.electricity_du);
        double sum1 = 0;
        if (AllList.size() > 0) {
            for (int i = 0; i < AllList.size(); i++) {
                sum1 = sum1 + AllList.get(i);
            }
        }
        if (DataType == 0|| DataType ==2) {
            dataName = mContext.getString(R.string.electricity_du);
        } else if (DataType == 1 || DataType==3) {
            dataName = mContext.getString(R.string.electricity_yuan);
        }
        String text_free = mContext.getString(R.string.electricity_public);
        String text_all = mContext.getString(R.string.electricity_totals);
        String text_aver = mContext.getString(R.string.electricity_average);
        String year = mContext.getString(R.string.year);
        String month = mContext.getString(R.string.month);
        String week = mContext.getString(R.string.week);
        String day = mContext.getString(R.string.day);
        String hour = mContext.getString(R.string.hour);
        String strFloat = "";
        // Both data types use four decimal places, matching the rounding done in getListFloat.
        if (DataType == 0 ) { // 0 电能 1 价格
            strFloat = "%.4f";
        } else if(DataType == 1){
            strFloat = "%.4f";
        }
        String showText = "";
        if (TimeType == 0) {
            showText = year + text_all + "：" + String.format(strFloat, sum1) + dataName + "\n";
        } else if (TimeType == 1) {
            showText = month + text_all + "：" + String.format(strFloat, sum1) + dataName + "\n";
        } else if (TimeType == 2) {
            showText = day + text_all + "：" + String.format(strFloat, sum1) + dataName + "\n";
        }else if (TimeType == 3) {
            showText = week + text_all + "：" + String.format(strFloat, sum1) + dataName + "\n";
        }

        // The tier lines read AllListPro entries 0 to 3, so the list must hold at least four
        // values; every updateUI slice supplies exactly four.
        if (priceType == 1) {
            showText += "\n" + getString(R.string.electricity_tip)
                    + text_all + "：" + String.format(strFloat, AllListPro.get(0)) + dataName + "\n"
                    + getString(R.string.electricity_peak)
                    + text_all + "：" + String.format(strFloat, AllListPro.get(1)) + dataName + "\n"
                    + getString(R.string.electricity_flat)
                    + text_all + "：" + String.format(strFloat, AllListPro.get(2)) + dataName + "\n"
                    + getString(R.string.electricity_valley)
                    + text_all + "：" + String.format(strFloat, AllListPro.get(3)) + dataName;
        }
        textView.setText(showText);
    }
    //中间的tip提示
    private void showLongTime(double[] electricityS) {
        String starttext = getString(R.string.set_total_e_start);
        String endtext = getString(R.string.set_total_e_end);

        String dataName = getString(R.string.electricity_du);
        String text_all = getString(R.string.electricity_totals);
        String hour = mContext.getString(R.string.hour);
        // The unit follows the current DataType, so a toggle that has not yet been confirmed by
        // updateUI already changes the unit shown.
        if (DataType == 0|| DataType ==2) {
            dataName = getString(R.string.electricity_du);
        } else if (DataType == 1 || DataType==3) {
            dataName = getString(R.string.electricity_yuan);
        }
        tv_startime.setText(starttext + "：" + TimeUtils.getYearMonthDayHour(starLong)+hour);
        tv_endtime.setText(endtext + "：" + TimeUtils.getYearMonthDayHour(endLong)+hour);
        // Values are concatenated directly, so they appear in Java's default double text form
        // rather than the four-decimal format used by showAverAndAllText. Index 0 is the total and
        // 1 to 4 are the tiers.
        String s = text_all+"："+electricityS[0]+dataName;
        if (priceType == 1) {
            s += "\n" +  getText(R.string.electricity_tip) + "："+electricityS[1]+dataName + "\n" +
                    getText(R.string.electricity_peak) + "："+electricityS[2]+dataName + "\n" +
                    getText(R.string.electricity_flat) + "："+electricityS[3]+dataName + "\n" +
                    getText(R.string.electricity_valley) + "："+electricityS[4]+dataName;
        }
        tv_showtv.setText(s);
    }


    private boolean isSwitch() {
        // Compares the stored "product_key" preference, with an empty-string default, against a
        // fixed key string.
        return SPUtils.getInstance().getString("product_key", "").equals("YOUR_PRODUCT_KEY");
    }

    private List<Double> getListFloat(double[] rSets, int start, int end) {
        int tempDataType = DataType;
        DecimalFormat df = new DecimalFormat("######0.0000", new DecimalFormatSymbols(Locale.US));
        List<Double> tempList = new ArrayList<>();
        // Copies rSets from start up to, but not including, end, so end must not exceed
        // rSets.length or arraycopy throws. The US symbols make the formatted text use '.' on any
        // device locale, so parseDouble can read it back: 1.23456 becomes "1.2346" and then
        // 1.2346.
        double [] temp = new double[end-start];
        System.arraycopy(rSets,start,temp,0,temp.length);

        for (int i =0; i< temp.length;i++) {
            tempList.add(Double.parseDouble(df.format(temp[i])));
        }
        return tempList;
    }

    /**
     * 删除无效数据
     */
    private  List<Double> getAvailableList(List<Double> listfloat) {
        List<Double> AllList = new ArrayList<>();
        for (int i = 0; i < listfloat.size(); i++) {
            // Zeros are dropped at either end and anywhere next to another zero, while a single
            // zero between non-zero values is kept. For [0,5,0,3,0,0,2,0] the result is [5,0,3,2].
            // A one-element list passes none of the size checks and is always kept. The first two
            // branches stop the neighbour lookups from reaching index -1 or size.
            if (i == 0 && listfloat.size() > 1) {//第一个为0的时候，不算
                if (listfloat.get(i) != 0) {
                    AllList.add(listfloat.get(i));
                }
            } else if (listfloat.size() - 1 == i && listfloat.size() > 1) {//最后一个为0的时候，不算
                if (listfloat.get(i) != 0) {
                    AllList.add(listfloat.get(i));
                }
            } else if (listfloat.get(i) == 0 && listfloat.size() > 1 && listfloat.get(i - 1) == 0) {//如果为0的时候，之前的值是0，不算
            } else if (listfloat.get(i) == 0 && listfloat.size() > 1 && listfloat.get(i + 1) == 0) {//如果为0的时候，之后的值是0，不算
            } else {
                AllList.add(listfloat.get(i));
            }
        }
        return AllList;
    }

}
