/*
 * Builds a dialog anchored to the bottom of the screen with four wheel pickers and reports the
 * chosen indices to a listener. The year picker covers the current year and the two before it,
 * then come a month, a phase label and an active or reactive choice. Builder collects the options,
 * and create() inflates the layout, fills the pickers, wires the buttons, shows the dialog and
 * returns it. A change on the year picker refills the month picker through showMonth, which reads
 * npYear, so npYear must be assigned before the first showMonth call. The label arrays are static
 * and every new Builder rewrites them, so each dialog uses the labels from the most recent
 * Builder's context.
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
import java.util.Locale;

public class ExportThreeDialog extends Dialog {

    /**
     * Five default labels; the Builder constructor replaces this with four resource strings, so
     * once a Builder exists the phase picker shows four entries.
     */
    public static String[] LAMP_STATE = new String[]{"5秒轮显", "电压", "电流", "功率", "总电量"};
    public static String[] G_STATE = new String[]{"有功", "无功"};

    public ExportThreeDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public interface OnConfirmClickListener {
        /**
         * All four arguments are picker indices, not calendar values: year 0 is the current year
         * and 1 and 2 are the years before it, month 0 is the first month, and phase and gState
         * index into LAMP_STATE and G_STATE.
         */
        void onConfirm(int year, int mont, int phase, int gState);
    }

    /**
     * Values passed to the setters are read only when create() runs, so they must be set before
     * it; each setter returns the builder so calls can be chained.
     */
    public static class Builder {
        private NumberPicker npMonth;
        private NumberPicker npYear;
        private boolean canCancel = true;
        private boolean shadow = true;
        private String title;
        private int state;
        // 两位数的格式化器
        public final NumberPicker.Formatter TWO_DIGIT_FORMATTER = new NumberPicker.Formatter() {
            // One builder, formatter and argument array are reused for every value instead of
            // being allocated on each call, so each call clears the builder before writing into
            // it.
            final StringBuilder mBuilder = new StringBuilder();
            final java.util.Formatter mFmt = new java.util.Formatter(mBuilder,
                    Locale.US);
            final Object[] mArgs = new Object[1];

            // Pads to two digits, so 7 becomes "07"; the Formatter writes into mBuilder, and after
            // the clear its toString returns only the newly written text.
            public String format(int value) {
                mArgs[0] = value;
                mBuilder.delete(0, mBuilder.length());
                mFmt.format("%02d", mArgs);
                return mFmt.toString();
            }
        };

        private final Params p;

        /**
         * Rewrites the shared static label arrays with strings from this context, so the picker
         * labels follow that context's language.
         */
        public Builder(Context context) {
            p = new Params();
            p.context = context;

            LAMP_STATE = new String[]{context.getString(R.string.measure_A), context.getString(R.string.measure_B),
                    context.getString(R.string.measure_C), context.getString(R.string.measure_us)};
            G_STATE = new String[]{context.getString(R.string.control_active_electricity), context.getString(R.string.control_reactive_electricity)};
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

        public Builder setConfirmLister(OnConfirmClickListener confirmListener) {
            p.confirmListener = confirmListener;
            return this;
        }

        public ExportThreeDialog create() {
            // The shadow flag chooses between the two dialog themes.
            final ExportThreeDialog dialog = new ExportThreeDialog(p.context, shadow ? R.style.Theme_Light_NoTitle_Dialog : R.style.Theme_Light_NoTitle_NoShadow_Dialog);

            Window window = dialog.getWindow();
            // A full-width, content-height window with bottom gravity and zero decor padding makes
            // the dialog span the screen edge to edge and rise from the bottom.
            window.setWindowAnimations(R.style.Animation_Bottom_Rising);
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
            window.setGravity(Gravity.BOTTOM);

            View layout = LayoutInflater.from(p.context).inflate(R.layout.dialog_export_t, null);
            npYear = layout.findViewById(R.id.dialog_np_year);
            npMonth = layout.findViewById(R.id.dialog_np_month);
            final NumberPicker npPhase = layout.findViewById(R.id.dialog_np_phase);
            final NumberPicker npG = layout.findViewById(R.id.dialog_np_g);

            ((TextView) layout.findViewById(R.id.count_dialog_tv_title)).setText(title);

            String nowYear = TimeUtils.getCurrentTimeYear();
            final String nowMonth = TimeUtils.getCurrentTimeMonth();

            // Index 0 is the current year, 1 the year before and 2 two years before; a current
            // year of N gives the labels N, N-1 and N-2.
            String[] dates = new String[]{nowYear, "" + (Integer.parseInt(nowYear) - 1), "" + (Integer.parseInt(nowYear) - 2),
            };

            // NumberPicker requires the displayed labels to cover min through max, so the three
            // labels are set before max becomes 2.
            npYear.setDisplayedValues(dates);
            npYear.setMaxValue(dates.length - 1);
            npYear.setMinValue(0);
            // Blocking descendant focus stops the picker's inner text field from taking focus and
            // opening the soft keyboard.
            npYear.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            npPhase.setMinValue(0);
            npPhase.setDisplayedValues(LAMP_STATE);
            npPhase.setMaxValue(LAMP_STATE.length - 1);
            npG.setMinValue(0);
            npG.setDisplayedValues(G_STATE);
            npG.setMaxValue(G_STATE.length - 1);
            setNumberPickerDividerColor(npYear);
            setNumberPickerDividerColor(npPhase);
            setNumberPickerDividerColor(npG);
            npYear.setOnLongPressUpdateInterval(100);
            npMonth.setOnLongPressUpdateInterval(100);
            npPhase.setOnLongPressUpdateInterval(100);
            npMonth.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            npPhase.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            npG.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            // Preselects the last phase label.
            npPhase.setValue(npPhase.getDisplayedValues().length - 1);

            npYear.setFormatter(TWO_DIGIT_FORMATTER);
            // Every year change rebuilds the month list, and showMonth reads the year position
            // from npYear rather than from newVal.
            npYear.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    showMonth(npMonth, newVal, nowMonth);
                }
            });
            setNumberPickerDividerColor(npMonth);

            // First fill of the month picker, done while the year is at index 0, so the current
            // month ends up selected.
            showMonth(npMonth, 0, nowMonth);

            Button btConfirm = layout.findViewById(R.id.count_dialog_btn_confirm);
            btConfirm.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // The dialog closes before the listener runs, and the picker values read
                    // afterwards still hold the positions shown at the moment of the click.
                    dialog.dismiss();
                    if (p.confirmListener != null) {
                        p.confirmListener.onConfirm(npYear.getValue(), npMonth.getValue(), npPhase.getValue(), npG.getValue());
                    }
                }
            });

            Button btCancel = layout.findViewById(R.id.count_dialog_btn_cancel);
            btCancel.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.setContentView(layout);
            // canCancel governs both touches outside the dialog and the back key.
            dialog.setCanceledOnTouchOutside(canCancel);
            dialog.setCancelable(canCancel);
            // The dialog is already visible when create() returns it.
            dialog.show();

            return dialog;
        }

        /**
         * Fills the month picker with the labels "1" to "12". Every branch, whatever the year
         * index, yields the same twelve labels and a target index of the current month minus one,
         * so a current month of "03" parses to 3 and gives index 2.
         */
        private void showMonth(NumberPicker numberPickerMonth, int value, String nowMonth) {
            String[] cacheMonth;
            String[] dates = npYear.getDisplayedValues();
            int nowYear = npYear.getValue();
            int month = Integer.parseInt(TimeUtils.getCurrentTimeMonth());
            int nowPosition = 0;
            if (dates.length - 1 == 0) {
                cacheMonth = new String[12];
                for (int i = 0; i < cacheMonth.length; i++) {
                    cacheMonth[i] = "" + (i + 1);
                }
                nowPosition = month - 1;
            } else {
                if (nowYear == 0) {
                    cacheMonth = new String[12];
                    for (int i = 0; i < cacheMonth.length; i++) {
                        cacheMonth[i] = "" + (i + 1);
                    }
                    nowPosition = month - 1;

                } else if (nowYear == dates.length - 1) {
                    cacheMonth = new String[12];
                    for (int i = 0; i < cacheMonth.length; i++) {
                        cacheMonth[i] = "" + (i + 1);
                    }
                    nowPosition = month - 1;

                } else {
                    cacheMonth = new String[12];
                    for (int i = 0; i < cacheMonth.length; i++) {
                        cacheMonth[i] = "" + (i + 1);
                    }
                    nowPosition = month - 1;
                }
            }

            // A picker with no labels yet, or with fewer than twelve, gets its labels first, then
            // its max, then the current month. Otherwise the max is set before the labels, which
            // keeps the labels covering min through max when the list shrinks, and the selected
            // month stays as it was.
            if (numberPickerMonth.getDisplayedValues() != null) {
                if (cacheMonth.length > numberPickerMonth.getDisplayedValues().length) {
                    numberPickerMonth.setDisplayedValues(cacheMonth);
                    numberPickerMonth.setMaxValue(cacheMonth.length - 1);
                    numberPickerMonth.setValue(nowPosition);
                } else {
                    numberPickerMonth.setMaxValue(cacheMonth.length - 1);
                    numberPickerMonth.setDisplayedValues(cacheMonth);
                }
            } else {
                numberPickerMonth.setDisplayedValues(cacheMonth);
                numberPickerMonth.setMaxValue(cacheMonth.length - 1);
                numberPickerMonth.setValue(nowPosition);
            }
        }

        /**
         * 使用反射去掉灰度的蒙版
         */
        private void setNumberPickerDividerColor(NumberPicker numberPicker) {
            // Looks up NumberPicker's private mSelectionDivider field by name, replaces it with a
            // transparent drawable to hide the divider lines and stops at the first match. If no
            // such field exists nothing changes, and failures are printed and skipped.
            Field[] pickerFields = NumberPicker.class.getDeclaredFields();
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
     * Holds the context and the listener that create() and the confirm click read.
     */
    public static class Params {
        private Context context;
        private OnConfirmClickListener confirmListener;
    }
}
