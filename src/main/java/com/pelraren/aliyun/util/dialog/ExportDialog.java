/*
 * Builds and shows a dialog anchored to the bottom of the screen, with two NumberPickers: one
 * holds three year labels starting at the current year and going back two, the other holds month
 * labels 1 to 12. Both chosen picker indices are reported to a callback. The Builder setters only
 * store values; create() builds the window, fills both pickers, wires the buttons, calls show()
 * and returns the dialog. Changing the year rebuilds the month picker through showMonth. Confirm
 * dismisses and passes the two indices, while cancel only dismisses.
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

import cn.fenvator.rui.apputil.utils.storge.SPUtils;
import cn.fenvator.rui.apputil.utils.time.TimeUtils;

import com.pelraren.aliyun.R;

import java.lang.reflect.Field;
import java.util.Locale;

public class ExportDialog extends Dialog {


    public ExportDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Static and shared; every Builder constructor overwrites it with a label set chosen by
     * product_key.
     */
    public static String[] LAMP_STATE = {"5秒轮显", "电压", "电流", "功率", "总电量"};


    /**
     * 点击确定按钮事件监听器
     */
    public interface OnConfirmClickListener {
        /**
         * year and moth are picker indices, not calendar values. year 0 is the current year, and 1
         * and 2 are one and two years earlier. moth 0 is the label "1", so the label "3" arrives
         * as 2.
         */
        void onConfirm(int year, int moth);
    }

    public static class Params {
        private Context context;
        private OnConfirmClickListener confirmListener;


    }


    public static class Builder {
        private final Params p;
        private String title;
        private int state;

        /**
         * Set to true by the constructor; create() applies it to both back-key cancel and
         * outside-touch cancel.
         */
        private boolean canCancel;
        /**
         * Chooses between the shadowed and the no-shadow dialog theme in create().
         */
        private boolean shadow = true;

        public Builder(Context context) {
            p = new Params();
            canCancel = true;
            p.context = context;

            // Six labels for one stored key, five for any other value.
            if (SPUtils.getInstance().getString("product_key").equals("a1gI8vgljdk")) {
                LAMP_STATE = new String[]{context.getString(R.string.set_display_show00), context.getString(R.string.set_display_show01), context.getString(R.string.set_display_show02), context.getString(R.string.set_display_show03), context.getString(R.string.set_display_show04), context.getString(R.string.control_dianfeiyve)};
            } else {
                LAMP_STATE = new String[]{context.getString(R.string.set_display_show00), context.getString(R.string.set_display_show01), context.getString(R.string.set_display_show02), context.getString(R.string.set_display_show03), context.getString(R.string.set_display_show04)};
            }

        }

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

        public Builder setState(int state) {
            this.state = state;
            return this;
        }

        public Builder setConfirmLister(OnConfirmClickListener confirmLister) {
            this.p.confirmListener = confirmLister;
            return this;
        }

        /**
         * 两位数formatter
         */
        public final NumberPicker.Formatter TWO_DIGIT_FORMATTER = new NumberPicker.Formatter() {
            // The buffer is cleared and refilled on every call, so 4 becomes "04" and 10 stays
            // "10".
            final StringBuilder mBuilder = new StringBuilder();
            final java.util.Formatter mFmt = new java.util.Formatter(mBuilder, Locale.US);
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
         * Each call builds a new dialog from the builder's current fields, shows it and returns
         * it.
         */
        public ExportDialog create() {
            final ExportDialog dialog = new ExportDialog(p.context, shadow ? R.style.Theme_Light_NoTitle_Dialog : R.style.Theme_Light_NoTitle_NoShadow_Dialog);
            Window window = dialog.getWindow();
            window.setWindowAnimations(R.style.Animation_Bottom_Rising);
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT; //设置宽度
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
            window.setGravity(Gravity.BOTTOM);
            View layout = LayoutInflater.from(p.context).inflate(R.layout.dialog_export, null);

            final NumberPicker npYear = (NumberPicker) layout.findViewById(R.id.dialog_np_year);
            final NumberPicker npMonth = (NumberPicker) layout.findViewById(R.id.dialog_np_month);

            TextView tv_title = (TextView) layout.findViewById(R.id.count_dialog_tv_title);
            tv_title.setText(title);


            String  nowYear = TimeUtils.getCurrentTimeYear();
            final String  nowMonth = TimeUtils.getCurrentTimeMonth();

            // Each label is made by parsing the current year, subtracting, and turning the result
            // back into a string. Index 0 is the current year, so with a current year Y the labels
            // read Y, Y-1, Y-2.
            String[]  years = {nowYear, Integer.parseInt(nowYear) - 1 + "", Integer.parseInt(nowYear) - 2 + ""};

            // Fills the month picker before any year change can occur, so the months are present
            // on first display.
            showMonth(npMonth,0,nowMonth);

            setNumberPickerDividerColor(npYear);//去掉分割线
            setNumberPickerDividerColor(npMonth);//去掉分割线

            // The range 0..2 matches the three year labels set below.
            npYear.setMaxValue(years.length - 1);
            npYear.setMinValue(0);
            npYear.setOnLongPressUpdateInterval(100);
            npMonth.setOnLongPressUpdateInterval(100);
            npYear.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            npMonth.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

            npYear.setFormatter(TWO_DIGIT_FORMATTER);//设置de格式
            setNumberPickerDividerColor(npYear);//去掉分割线

            npYear.setDisplayedValues(years);

            // Every year change calls showMonth again to rebuild the month labels.
            npYear.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    showMonth(npMonth,newVal,nowMonth);
                }
            });


            Button btn_confirm = (Button) layout.findViewById(R.id.count_dialog_btn_confirm);
            btn_confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismisses first, then sends the two indices if a listener is set.
                    dialog.dismiss();
                    if (p.confirmListener != null) {
                        p.confirmListener.onConfirm(npYear.getValue(), npMonth.getValue());
                    }
                }
            });

            Button btn_cancel = (Button) layout.findViewById(R.id.count_dialog_btn_cancel);
            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closes without calling the listener.
                    dialog.dismiss();
                }
            });
            dialog.setContentView(layout);
            dialog.setCanceledOnTouchOutside(canCancel);
            dialog.setCancelable(canCancel);
            dialog.show();

            return dialog;
        }


        /**
         * Gives the month picker indices 0..11 labelled "1" to "12". The labels are set before the
         * max is raised, so when the range grows from its default each new index already has a
         * label. Each call rebuilds the same twelve labels.
         */
        private void showMonth(NumberPicker npMonth,int newVal,String nowMonth) {

            npMonth.setMinValue(0);
            String[] monthStrings = new String[12];
            for (int i = 0; i < 12; i++) {
                monthStrings[i] = String.valueOf(i + 1);//绑定数据
            }
            npMonth.setDisplayedValues(monthStrings);
            npMonth.setMaxValue(monthStrings.length - 1);
        }


        /**
         * Hides the picker's selection divider by setting the private field mSelectionDivider to a
         * transparent ColorDrawable through reflection. If the field is absent nothing changes.
         * Errors are printed and ignored, so the dialog still opens.
         */
        private void setNumberPickerDividerColor(NumberPicker number) {
            Field[] divider = NumberPicker.class.getDeclaredFields();
            for (Field javaFildes : divider) {
                if (javaFildes.getName().equals("mSelectionDivider")) {
                    javaFildes.setAccessible(true);
                    //设置透明色
                    try {
                        javaFildes.set(number, new ColorDrawable(p.context.getResources().getColor(R.color.cyht_transparent_color)));
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    } catch (Resources.NotFoundException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                    // Stops once the single matching field has been handled.
                    break;
                }
            }
        }
    }
}
