/*
 * Builds a bottom-anchored dialog with four number pickers for year, month, day and hour. Their
 * ranges are bounded by a start and an end timestamp, and the pickers first open on a "now"
 * timestamp. The Builder collects options through chained setters; create() inflates the layout,
 * fills the pickers in year, month, day, hour order and shows the dialog. Each picker's change
 * listener rebuilds every picker below it and the title, because each column's range depends on
 * the values chosen above it. On confirm, the displayed strings at the selected indices are turned
 * into a time value and passed to the listener.
 */
package com.pelraren.aliyun.util.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.TextView;

import cn.fenvator.rui.apputil.utils.time.TimeUtils;

import com.pelraren.aliyun.R;

import java.lang.reflect.Field;
import java.text.ParseException;
import java.util.Formatter;
import java.util.Locale;

public class StDialog extends Dialog {


    public StDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public interface OnConfirmClickListener {
        void onConfirm(long time);
    }

    /**
     * Holds the options and the picker views. The picker fields are assigned only inside create(),
     * so the show methods and showTitle must run only after that.
     */
    public static class Builder {

        private String title;
        private boolean canCancel = true;
        private boolean shadow = true;
        /**
         * These timestamps are formatted through TimeUtils with year, month, day and hour
         * patterns, and the results are parsed as ints. Each is 0 unless its setter was called.
         */
        private long starTime;
        private long endTime;
        private long nowTime;
        private NumberPicker npYear;
        private NumberPicker npMonth;
        private NumberPicker npDay;
        private NumberPicker npHour;
        private TextView tvTitle;
        /**
         * Zero-pads a value to two digits, so 7 becomes "07". The StringBuilder is cleared first
         * because the Formatter writes into it and its toString returns the builder's whole text.
         * Pickers that have displayed values show those strings instead of formatted numbers.
         */
        public final NumberPicker.Formatter TWO_DIGIT_FORMATTER = new NumberPicker.Formatter() {
            final StringBuilder mBuilder = new StringBuilder();
            final java.util.Formatter mFmt = new java.util.Formatter(mBuilder,
                    Locale.US);
            final Object[] mArgs = new Object[1];

            @Override
            public String format(int value) {
                mArgs[0] = value;
                mBuilder.delete(0, mBuilder.length());
                mFmt.format("%02d", mArgs);
                return mFmt.toString();
            }
        };
        /**
         * Shared with the click handlers created in create(), which read the context and the
         * listener from it.
         */
        private final Params p = new Params();

        public Builder(Context context) {
            p.context = context;
        }

        /**
         * 是否可以在任意位置Cancel
         *
         * @param canCancel true 是  否则false
         */
        public Builder setCanCancel(boolean canCancel) {
            this.canCancel = canCancel;
            return this;
        }

        public Builder setShadow(boolean shadow) {
            this.shadow = shadow;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setStarTime(long starTime) {
            this.starTime = starTime;
            return this;
        }

        public Builder setEndTime(long endTime) {
            this.endTime = endTime;
            return this;
        }

        public Builder setNowTime(long nowTime) {
            this.nowTime = nowTime;
            return this;
        }

        public Builder setConfirmLister(final OnConfirmClickListener listener) {
            p.confirmListener = listener;
            return this;
        }

        /**
         * 创建dialog
         */
        public StDialog create() {
            // The shadow flag only chooses between two dialog themes.
            final StDialog dialog = new StDialog(p.context,
                    shadow ? R.style.Theme_Light_NoTitle_Dialog : R.style.Theme_Light_NoTitle_NoShadow_Dialog);
            Window window = dialog.getWindow();
            window.setWindowAnimations(R.style.Animation_Bottom_Rising);
            // Clearing the decor padding, together with MATCH_PARENT width and bottom gravity,
            // lets the panel span the full screen width at the bottom.
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
            window.setGravity(Gravity.BOTTOM);
            View layout = LayoutInflater.from(p.context).inflate(R.layout.dialog_st, null);

            npYear = (NumberPicker) layout.findViewById(R.id.dialog_np_year);
            npMonth = (NumberPicker) layout.findViewById(R.id.dialog_np_month);
            npDay = (NumberPicker) layout.findViewById(R.id.dialog_np_day);
            npHour = (NumberPicker) layout.findViewById(R.id.dialog_np_hour);
            tvTitle = (TextView) layout.findViewById(R.id.count_dialog_tv_title);
            // Order matters: each show method reads the displayed values and current index of the
            // pickers above it. Year must therefore be filled before month, month before day, and
            // day before hour.
            showYear();
            showMonth();
            showDay();
            showHour();

            setNumberPickerDividerColor(npYear);
            setNumberPickerDividerColor(npMonth);
            setNumberPickerDividerColor(npDay);
            setNumberPickerDividerColor(npHour);
            // Holding a picker arrow steps the value every 100 ms.
            npYear.setOnLongPressUpdateInterval(100);
            npMonth.setOnLongPressUpdateInterval(100);
            npDay.setOnLongPressUpdateInterval(100);
            npHour.setOnLongPressUpdateInterval(100);
            // 防止选择的时候键盘可以输入
            npYear.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            npMonth.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            npDay.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            npHour.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

            // 设置数据格式化
            npYear.setFormatter(TWO_DIGIT_FORMATTER);
            npMonth.setFormatter(TWO_DIGIT_FORMATTER);
            npDay.setFormatter(TWO_DIGIT_FORMATTER);
            npHour.setFormatter(TWO_DIGIT_FORMATTER);
            setNumberPickerDividerColor(npYear);
            setNumberPickerDividerColor(npMonth);
            setNumberPickerDividerColor(npDay);
            setNumberPickerDividerColor(npHour);
            // Runs only after all four pickers have displayed values, since showTitle indexes into
            // each array.
            showTitle();
            // A new year can change which months, days and hours are allowed, so every lower
            // column is rebuilt in order before the title.
            npYear.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    showMonth();
                    showDay();
                    showHour();
                    showTitle();
                }
            });
            npMonth.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {

                    showDay();
                    showHour();
                    showTitle();

                }
            });
            npDay.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    showHour();
                    showTitle();

                }
            });
            npHour.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {

                    showTitle();
                }
            });


            Button confirm = (Button) layout.findViewById(R.id.count_dialog_btn_confirm);
            confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog closes before the listener runs. If parsing throws, the listener
                    // is not called and the selection is lost.
                    dialog.dismiss();
                    if (p.confirmListener != null) {
                        String[] years = npYear.getDisplayedValues();
                        String[] months = npMonth.getDisplayedValues();
                        String[] days = npDay.getDisplayedValues();
                        String[] hours = npHour.getDisplayedValues();
                        try {
                            // Picker values are indices into the displayed arrays, not the numbers
                            // themselves. The year goes in as its string, while month, day and
                            // hour strings are parsed to ints.
                            long time = TimeUtils.getYearMonthDayHour(years[npYear.getValue()],
                                    Integer.parseInt(months[npMonth.getValue()]), Integer.parseInt(days[npDay.getValue()]), Integer.parseInt(hours[npHour.getValue()]));
                            p.confirmListener.onConfirm(time);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });

            Button cancle = (Button) layout.findViewById(R.id.count_dialog_btn_cancel);
            cancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.setContentView(layout);
            // canCancel governs both touching outside the dialog and the back key.
            dialog.setCanceledOnTouchOutside(canCancel);
            dialog.setCancelable(canCancel);
            // create() also shows the dialog, so callers get an already visible instance.
            dialog.show();

            return dialog;
        }

        /**
         * Converts the four selected strings to a time value the same way confirm does, then
         * displays the title, two spaces, that time formatted by TimeUtils and the localized hour
         * unit. A ParseException leaves the previous title text in place.
         */
        private void showTitle() {
            String[] years = npYear.getDisplayedValues();
            String[] months = npMonth.getDisplayedValues();
            String[] days = npDay.getDisplayedValues();
            String[] hours = npHour.getDisplayedValues();
            String hourStr = p.context.getString(R.string.hour);
            try {
                long time = TimeUtils.getYearMonthDayHour(years[npYear.getValue()],
                        Integer.parseInt(months[npMonth.getValue()]), Integer.parseInt(days[npDay.getValue()]), Integer.parseInt(hours[npHour.getValue()]));
                tvTitle.setText(title + "  " + TimeUtils.getYearMonthDayHour(time) + hourStr);
            } catch (ParseException e) {
                e.printStackTrace();
            }

        }

        /**
         * Lists every year from the start year to the end year as strings. For example, an end
         * year two after the start year gives three entries, with index 0 being the start year.
         */
        private void showYear() {
            // 设置最大最小值
            int starYear = Integer.parseInt(TimeUtils.getCurTimeByFormat(starTime, "yyyy"));
            int endYear = Integer.parseInt(TimeUtils.getCurTimeByFormat(endTime, "yyyy"));

            String[] temp = new String[endYear - starYear + 1];
            for (int i = 0; i < temp.length; i++) {
                temp[i] = starYear + i + "";
            }
            // The max value is set before the displayed values so that the array length equals max
            // + 1, which NumberPicker requires of setDisplayedValues.
            npYear.setMaxValue(temp.length - 1);
            // A null array means this is the first fill, so only then is the selection moved to
            // the now year. For example, a now year one after the start year selects index 1.
            if (npYear.getDisplayedValues() == null) {
                npYear.setDisplayedValues(temp);
                int nowYear = Integer.parseInt(TimeUtils.getCurTimeByFormat(nowTime, "yyyy"));
                npYear.setValue(nowYear - starYear);
            } else {
                npYear.setDisplayedValues(temp);
            }


        }

        /**
         * Chooses the month list from where the selected year sits. A single-year range gives
         * start month to end month. The first of several years gives start month to 12, the last
         * gives 1 to end month, and any middle year gives 1 to 12. nowMonth is then turned into an
         * index into that list; for example, start month 3 in the first year gives ten entries
         * 3..12, and a now month of 5 becomes index 2.
         */
        private void showMonth() {
            String[] years = npYear.getDisplayedValues();
            int selectYear = npYear.getValue();
            String[] temp;

            int starMonth = Integer.parseInt(TimeUtils.getCurTimeByFormat(starTime, "MM"));
            int endMonth = Integer.parseInt(TimeUtils.getCurTimeByFormat(endTime, "MM"));
            int nowMonth = Integer.parseInt(TimeUtils.getCurTimeByFormat(nowTime, "MM"));
            if (years.length - 1 == 0) {
                temp = new String[endMonth - starMonth + 1];
                for (int i = 0; i < temp.length; i++) {
                    temp[i] = "" + (starMonth + i);

                }
                nowMonth = nowMonth - starMonth;
            } else {
                if (selectYear == 0) {
                    temp = new String[12 - starMonth + 1];
                    for (int i = 0; i < temp.length; i++) {
                        temp[i] = "" + (starMonth + i);

                    }
                    nowMonth = nowMonth - starMonth;
                } else if (selectYear == years.length - 1) {
                    temp = new String[endMonth];
                    for (int i = 0; i < temp.length; i++) {
                        temp[i] = "" + (1 + i);
                    }
                    nowMonth = nowMonth - 1;
                } else {
                    temp = new String[12];
                    for (int i = 0; i < temp.length; i++) {
                        temp[i] = "" + (1 + i);
                    }
                    nowMonth = nowMonth - 1;
                }
            }

            // When the list is new or grows, the displayed values are set before the larger max so
            // the picker never indexes past the array. The selection is also reset to the now
            // index. When it shrinks or stays the same, the max is lowered first, which makes the
            // picker pull a current value above it down to the new max, and the selection is
            // otherwise kept.
            if (npMonth.getDisplayedValues() == null || temp.length > npMonth.getDisplayedValues().length) {
                npMonth.setDisplayedValues(temp);
                npMonth.setMaxValue(temp.length - 1);

                npMonth.setValue(nowMonth);
            } else {
                npMonth.setMaxValue(temp.length - 1);
                npMonth.setDisplayedValues(temp);
            }

        }

        /**
         * Builds the day list for the selected year and month. If the whole range is one month, it
         * runs from start day to end day. In the first year's first month it runs from start day
         * to the month's last day, and in the last year's last month from 1 to end day. Otherwise
         * it runs from 1 to the month's length. nowDay becomes an index the same way nowMonth
         * does.
         */
        private void showDay() {
            String[] years = npYear.getDisplayedValues();
            String[] months = npMonth.getDisplayedValues();
            String year = years[npYear.getValue()];
            String month = months[npMonth.getValue()];
            String[] temp;

            int starDay = Integer.parseInt(TimeUtils.getCurTimeByFormat(starTime, "dd"));
            int endDay = Integer.parseInt(TimeUtils.getCurTimeByFormat(endTime, "dd"));
            int nowDay = Integer.parseInt(TimeUtils.getCurTimeByFormat(nowTime, "dd"));

            // Month length comes from TimeUtils for the selected year string and month number. For
            // example, 30 with a start day of 25 gives six entries, 25..30.
            int day = TimeUtils.getActualMaximum(year, Integer.parseInt(month));
            temp = new String[day];
            if (years.length - 1 == 0 && months.length - 1 == 0) {
                temp = new String[endDay - starDay + 1];
                for (int i = 0; i < temp.length; i++) {
                    temp[i] = "" + (starDay + i);
                }
                nowDay = nowDay - starDay;
            } else {
                if (npYear.getValue() == 0 && npMonth.getValue() == 0) {
                    temp = new String[day - starDay + 1];
                    for (int i = 0; i < temp.length; i++) {
                        temp[i] = "" + (starDay + i);
                    }
                    nowDay = nowDay - starDay;
                } else if (npYear.getValue() == years.length - 1 && npMonth.getValue() == months.length - 1) {
                    temp = new String[endDay];
                    for (int i = 0; i < temp.length; i++) {
                        temp[i] = "" + (1 + i);
                    }
                    nowDay = nowDay - 1;
                } else {
                    temp = new String[day];
                    for (int i = 0; i < temp.length; i++) {
                        temp[i] = "" + (1 + i);
                    }
                    nowDay = nowDay - 1;
                }
            }

            // Same growth and shrink ordering as the month picker, so the array and the max value
            // stay in step.
            if (npDay.getDisplayedValues() == null || temp.length > npDay.getDisplayedValues().length) {
                npDay.setDisplayedValues(temp);
                npDay.setMaxValue(temp.length - 1);
                npDay.setValue(nowDay);
            } else {
                npDay.setMaxValue(temp.length - 1);
                npDay.setDisplayedValues(temp);
            }
        }

        /**
         * Builds the hour list in the same pattern as days, one level deeper: only the first day
         * of the range starts at the start hour and only the last day stops at the end hour. In
         * the last-day and middle-day cases, entries start at 0, so each index equals its hour and
         * nowHour needs no shift.
         */
        private void showHour() {
            String[] years = npYear.getDisplayedValues();
            String[] months = npMonth.getDisplayedValues();
            String[] days = npDay.getDisplayedValues();
            String[] temp;
            int starHour = Integer.parseInt(TimeUtils.getCurTimeByFormat(starTime, "HH"));
            int endHour = Integer.parseInt(TimeUtils.getCurTimeByFormat(endTime, "HH"));
            int nowHour = Integer.parseInt(TimeUtils.getCurTimeByFormat(nowTime, "HH"));

            if (years.length - 1 == 0 && months.length - 1 == 0 && days.length - 1 == 0) {
                temp = new String[endHour - starHour + 1];
                for (int i = 0; i < temp.length; i++) {
                    temp[i] = "" + (starHour + i);
                }
                nowHour = nowHour - starHour;
            } else {
                if (npYear.getValue() == 0 && npMonth.getValue() == 0 && npDay.getValue() == 0) {
                    // Runs from the start hour through 23, so a start hour of 20 gives four
                    // entries, 20..23.
                    temp = new String[24 - starHour];
                    for (int i = 0; i < temp.length; i++) {
                        temp[i] = "" + (starHour + i);
                    }
                    nowHour = nowHour - starHour;
                } else if (npYear.getValue() == years.length - 1 && npMonth.getValue() == months.length - 1 && npDay.getValue() == days.length - 1) {
                    // 小时从0开始，结束小时包含在内
                    temp = new String[endHour + 1];
                    for (int i = 0; i < temp.length; i++) {
                        temp[i] = "" + i;
                    }
                } else {
                    temp = new String[24];
                    for (int i = 0; i < temp.length; i++) {
                        temp[i] = "" + i;
                    }
                }
            }

            // Same growth and shrink ordering as the month and day pickers.
            if (npHour.getDisplayedValues() == null || temp.length > npHour.getDisplayedValues().length) {
                npHour.setDisplayedValues(temp);
                npHour.setMaxValue(temp.length - 1);
                npHour.setValue(nowHour);
            } else {
                npHour.setMaxValue(temp.length - 1);
                npHour.setDisplayedValues(temp);
            }
        }

        /**
         * 设置dialog分割线的颜色
         */
        private void setNumberPickerDividerColor(NumberPicker numberPicker) {
            //代码反射，去掉系统默认的蓝道蓝线
            Field[] pickerFields = NumberPicker.class.getDeclaredFields();
            // Finds NumberPicker's private mSelectionDivider field by name through reflection and
            // replaces it with a drawable of the cyht_transparent_color resource. If no such field
            // exists, the loop ends with no change. Failures while setting the field are only
            // printed.
            for (Field pf : pickerFields) {
                if (pf.getName().equals("mSelectionDivider")) {
                    pf.setAccessible(true);
                    try {
                        pf.set(numberPicker, new ColorDrawable(p.context.getResources().getColor(R.color.cyht_transparent_color)));
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    } catch (Resources.NotFoundException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                    break;
                }
            }
        }

    }

    /**
     * Carries the context and confirm listener from the Builder into the button handlers.
     */
    public static class Params {
        private Context context;
        private OnConfirmClickListener confirmListener;

    }

    public static String[] LAMP_STATE = new String[]{"5秒轮显", "电压", "电流", "功率", "总电量"};

}
