/*
 * Builds and shows a bottom-anchored dialog in which a number picker offers the current year and
 * the two years before it. It reports the chosen index to a confirm listener. The Builder collects
 * title, cancel and shadow options. create then inflates the export layout, hides the month
 * picker, fills the year picker, wires confirm and cancel, and shows the dialog. The listener gets
 * an index, not a year: 0 is the current year, 1 the previous one and 2 the one before that. The
 * Builder constructor also rewrites the shared static label array according to the stored product
 * key.
 */
package com.pelraren.aliyun.util.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.TextView;

import cn.fenvator.rui.apputil.utils.storge.SPUtils;
import cn.fenvator.rui.apputil.utils.time.TimeUtils;

import com.pelraren.aliyun.R;

import java.lang.reflect.Field;
import java.util.Formatter;
import java.util.Locale;

public class ExportYearDialog extends Dialog {
    /**
     * Static and shared by every instance; each Builder constructor replaces it with labels from
     * string resources.
     */
    public static String[] LAMP_STATE = {"5秒轮显", "电压", "电流", "功率", "总电量"};

    public ExportYearDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Holds the context and listener shared by create, both button handlers and the divider
     * helper.
     */
    public static class Params {
        private Context context;
        private OnConfirmClickListener confirmListener;
    }

    /**
     * Setters return this for chaining; create must come last and shows the dialog itself.
     */
    public static class Builder {
        private boolean canCancel = true;
        private boolean shadow = true;
        private String title;
        private int state;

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

        /**
         * Formats with %02d in Locale.US, so 7 gives "07"; the year picker's displayed values are
         * shown in its place once set.
         */
        public final NumberPicker.Formatter TWO_DIGIT_FORMATTER = new NumberPicker.Formatter() {
            final StringBuilder mBuilder = new StringBuilder();
            final Formatter mFmt = new Formatter(mBuilder, Locale.US);
            final Object[] mArgs = new Object[1];

            @SuppressLint("DefaultLocale")
            @Override
            public String format(int value) {
                mArgs[0] = value;
                // Emptying the builder first means the shared Formatter returns only this value,
                // not earlier ones appended.
                mBuilder.delete(0, mBuilder.length());
                mFmt.format("%02d", mArgs);
                return mFmt.toString();
            }
        };

        private final Params p;

        public Builder(Context context) {
            p = new Params();
            p.context = context;
            String productKey = SPUtils.getInstance().getString("product_key");
            // A stored product key equal to this value gets six labels, the extra one being
            // control_dianfeiyve; any other key gets the five set_display_show labels.
            if (productKey.equals("a1gI8vgljdk")){
                ExportYearDialog.LAMP_STATE = new String[]{
                        context.getString(R.string.set_display_show00),
                        context.getString(R.string.set_display_show01),
                        context.getString(R.string.set_display_show02),
                        context.getString(R.string.set_display_show03),
                        context.getString(R.string.set_display_show04),
                        context.getString(R.string.control_dianfeiyve)};
            }else{
                ExportYearDialog.LAMP_STATE = new String[]{
                        context.getString(R.string.set_display_show00),
                        context.getString(R.string.set_display_show01),
                        context.getString(R.string.set_display_show02),
                        context.getString(R.string.set_display_show03),
                        context.getString(R.string.set_display_show04)};
            }

        }

        public Builder setConfirmLister(OnConfirmClickListener listener) {
            p.confirmListener = listener;
            return this;
        }

        @SuppressLint({"SetTextI18n", "ResourceType"})
        public ExportYearDialog create() {
            // The shadow flag picks between the shadowed and shadowless dialog themes.
            ExportYearDialog dialog = new ExportYearDialog(p.context, shadow ? R.style.Theme_Light_NoTitle_Dialog : R.style.Theme_Light_NoTitle_NoShadow_Dialog);
            Window window = dialog.getWindow();
            window.setWindowAnimations(R.style.Animation_Bottom_Rising);
            // Clearing decor padding with MATCH_PARENT width makes the panel span the screen along
            // the bottom edge.
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
            attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(attributes);

            window.setGravity(Gravity.BOTTOM);

            // The export layout holds both a year and a month picker, and the same title and
            // button IDs as the count dialog.
            View view = LayoutInflater.from(p.context).inflate(R.layout.dialog_export, null);
            final NumberPicker npYear = view.findViewById(R.id.dialog_np_year);
            final NumberPicker npMonth = view.findViewById(R.id.dialog_np_month);
            // GONE removes the month picker from layout entirely, so only the year column shows
            // and takes space.
            npMonth.setVisibility(View.GONE);
            TextView tv_title = view.findViewById(R.id.count_dialog_tv_title);
            tv_title.setText(title);

            // Offer the current year and the two years before it
            String currentYear = TimeUtils.getCurrentTimeYear();
            String currentMonth = TimeUtils.getCurrentTimeMonth();
            // If the current year string is Y, the array is Y, Y-1, Y-2, so index 0 is the newest;
            // parseInt throws if that string is not numeric.
            final String[] allYear = {currentYear, (Integer.parseInt(currentYear) - 1) + "", (Integer.parseInt(currentYear) - 2) + ""};
            setNumberPickerDividerColor(npYear);

            // Three entries give a range of 0 to 2, which matches the displayed-values array
            // length that setDisplayedValues requires.
            npYear.setMaxValue(allYear.length - 1);
            npYear.setMinValue(0);
            npYear.setOnLongPressUpdateInterval(100);
            npMonth.setOnLongPressUpdateInterval(100);
            // Blocking descendant focus keeps the picker's inner text field from taking focus and
            // opening the keyboard.
            npYear.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            npYear.setFormatter(TWO_DIGIT_FORMATTER);
            setNumberPickerDividerColor(npYear);
            // Set after the range, because setDisplayedValues throws when the array is shorter
            // than the current range.
            npYear.setDisplayedValues(allYear);
            npYear.setOnValueChangedListener(new NumberPicker.OnValueChangeListener(){
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {

                }
            });

            Button btn_confirm = (Button) view.findViewById(R.id.count_dialog_btn_confirm);
            btn_confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closes the dialog before the callback; the listener receives 0, 1 or 2 and
                    // must map that back to allYear itself.
                    dialog.dismiss();
                    if (p.confirmListener != null) {
                        p.confirmListener.onConfirm(npYear.getValue());
                    }
                }
            });
            Button btn_cancel = view.findViewById(R.id.count_dialog_btn_cancel);
            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.setContentView(view);
            // canCancel governs both taps outside the dialog and the back key.
            dialog.setCanceledOnTouchOutside(canCancel);
            dialog.setCancelable(canCancel);
            // Shown here, so callers receive an already visible dialog.
            dialog.show();
            return dialog;
        }

        // Hides the picker's selection divider via reflection
        private void setNumberPickerDividerColor(NumberPicker number_picker) {
            NumberPicker picker = number_picker;
            // Scans NumberPicker's declared fields for the private divider drawable; if no field
            // has that name, the picker is unchanged.
            Field[] pickerFields = NumberPicker.class.getDeclaredFields();
            for (Field pf : pickerFields) {
                if (pf.getName().equals("mSelectionDivider")) {
                    pf.setAccessible(true);
                    try {
                        // Swaps in a drawable of the transparent color resource; failures are only
                        // printed, leaving the default divider in place.
                        pf.set(picker, new ColorDrawable(p.context.getResources().getColor(R.color.cyht_transparent_color)));
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    } catch (Resources.NotFoundException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                    // Only one field can match, so the scan stops after it.
                    break;
                }
            }
        }
    }

    /**
     * Called with the selected year index when the confirm button is pressed.
     */
    public interface OnConfirmClickListener {
        void onConfirm(int confirm);
    }
}
