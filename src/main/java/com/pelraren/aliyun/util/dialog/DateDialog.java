/*
 * Builds and shows a bottom-anchored dialog for picking a month and a day, and reports both
 * numbers to a listener on confirm. It reuses a shared picker layout, hiding its year and hour
 * pickers. It keeps the day picker's upper bound in step with the month picker through the fixed
 * DAYS table. Builder setters only store values; create() builds, wires and shows the dialog in
 * one call and returns it already visible.
 */
package com.pelraren.aliyun.util.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.pelraren.aliyun.R;
import com.pelraren.aliyun.di.constant.OtherConstant;


public class DateDialog extends Dialog {


    public DateDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Days per month, indexed by month minus one. February has 29 so the 29th can always be
     * picked, since there is no year to judge leap years by.
     */
    private static final int[] DAYS = {31, 29, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};


    /**
     * 点击确定按钮事件监听器
     */
    public interface OnConfirmClickListener {
        void onConfirm(int month, int day);
    }

    public static class Params {
        private Context context;
        private OnConfirmClickListener confirmListener;


    }


    public static class Builder {
        private final Params p;
        private String title;
        /**
         * Starting values for the month and day pickers, passed to setUpPicker in create().
         */
        private int yue;
        private int ri;

        private boolean canCancel;
        private boolean shadow = true;


        public Builder(Context context) {
            p = new Params();
            canCancel = true;
            p.context = context;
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

        public Builder setYue(int yue) {
            this.yue = yue;
            return this;
        }

        public Builder setRi(int ri) {
            this.ri = ri;
            return this;
        }

        public Builder setConfirmLister(OnConfirmClickListener confirmLister) {
            this.p.confirmListener = confirmLister;
            return this;
        }

        public DateDialog create() {
            final DateDialog dialog = new DateDialog(p.context, shadow ? R.style.Theme_Light_NoTitle_Dialog : R.style.Theme_Light_NoTitle_NoShadow_Dialog);

            Window window = dialog.getWindow();
            window.setWindowAnimations(R.style.Animation_Bottom_Rising);
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT; //设置宽度
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
            window.setGravity(Gravity.BOTTOM);
            View layout = LayoutInflater.from(p.context).inflate(R.layout.dialog_st, null);

            TextView tv_title = (TextView) layout.findViewById(R.id.count_dialog_tv_title);
            tv_title.setText(title);

            // The layout also serves other dialogs; only its month and day pickers are used here.
            layout.findViewById(R.id.dialog_np_year).setVisibility(View.GONE);
            layout.findViewById(R.id.dialog_np_hour).setVisibility(View.GONE);
            final NumberPicker npMonth = (NumberPicker) layout.findViewById(R.id.dialog_np_month);
            OtherConstant.setUpPicker(p.context, npMonth, 1, 12, yue);

            final NumberPicker npDay = (NumberPicker) layout.findViewById(R.id.dialog_np_day);
            // The day range is read from the month picker after that picker is set up, so it
            // matches the starting month: a month picker on 4 gives DAYS[3] = 30, a range of
            // 1..30.
            OtherConstant.setUpPicker(p.context, npDay, 1, DAYS[npMonth.getValue() - 1], ri);

            npMonth.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    // Moving the month updates only the day maximum, e.g. from month 1 to 2 the
                    // limit drops from 31 to 29; the minimum stays 1.
                    npDay.setMaxValue(DAYS[newVal - 1]);
                }
            });


            Button btn_confirm = (Button) layout.findViewById(R.id.count_dialog_btn_confirm);
            btn_confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissed before the listener runs; the month is reported 1-based, as the
                    // picker shows it.
                    dialog.dismiss();
                    if (p.confirmListener != null) {
                        p.confirmListener.onConfirm(npMonth.getValue(), npDay.getValue());
                    }
                }
            });

            Button btn_cancel = (Button) layout.findViewById(R.id.count_dialog_btn_cancel);
            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.setContentView(layout);
            // canCancel, true by default, controls outside taps and the back key; the cancel
            // button always closes without calling the listener.
            dialog.setCanceledOnTouchOutside(canCancel);
            dialog.setCancelable(canCancel);
            dialog.show();

            return dialog;
        }
    }
}
