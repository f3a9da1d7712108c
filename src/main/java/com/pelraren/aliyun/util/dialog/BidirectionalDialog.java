/*
 * Builds and immediately shows a bottom-anchored dialog whose number picker chooses between two
 * direction labels loaded from string resources. It reports the chosen index to a confirm
 * listener. The Builder collects options. create then inflates the layout, sizes the window,
 * configures the picker, wires the buttons and shows the dialog. The labels live in a static array
 * that every Builder constructor overwrites, so the picker's range and text come from whichever
 * Builder was constructed last.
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

import com.pelraren.aliyun.R;

import java.lang.reflect.Field;
import java.util.Formatter;
import java.util.Locale;

public class BidirectionalDialog extends Dialog {

    /**
     * Static and mutable; create reads it for the picker's maximum and labels after the Builder
     * constructor has replaced it with two entries.
     */
    public static String[] LAMP_STATE = {"5秒轮显", "电压", "电流", "功率", "总电量"};

    public BidirectionalDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Holds the context and listener so create, the button handlers and the divider helper share
     * them.
     */
    public static class Params {
        private Context context;
        private OnConfirmClickListener confirmListener;
    }



    /**
     * Setters return this for chaining; create must be called last, and it already shows the
     * dialog.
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
         * Pads values to two digits, so 5 becomes "05"; once displayed values are set on the
         * picker, those strings are shown instead.
         */
        public final NumberPicker.Formatter TWO_DIGIT_FORMATTER = new NumberPicker.Formatter() {
            final StringBuilder mBuilder = new StringBuilder();
            final Formatter mFmt = new Formatter(mBuilder, Locale.US);
            final Object[] mArgs = new Object[1];

            @SuppressLint("DefaultLocale")
            @Override
            public String format(int value) {
                mArgs[0] = value;
                // The builder is emptied on each call so the shared Formatter holds only this
                // value; mFmt.toString returns the builder's contents.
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
            // Replaces the static labels with the control_forward and control_reverse strings, so
            // the picker offers indices 0 and 1.
            BidirectionalDialog.LAMP_STATE = new String[]{context.getString(R.string.control_forward), context.getString(R.string.control_reverse)};
        }

        public Builder setConfirmLister(OnConfirmClickListener listener) {
            p.confirmListener = listener;
            return this;
        }


        @SuppressLint("SetTextI18n")
        public BidirectionalDialog create() {
            // The shadow flag picks between the shadowed and shadowless dialog themes.
            BidirectionalDialog dialog = new BidirectionalDialog(p.context, shadow ? R.style.Theme_Light_NoTitle_Dialog : R.style.Theme_Light_NoTitle_NoShadow_Dialog);
            Window window = dialog.getWindow();
            window.setWindowAnimations(R.style.Animation_Bottom_Rising);
            // Clearing decor padding and setting width to MATCH_PARENT makes the panel span the
            // full screen width along the bottom edge.
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
            attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(attributes);

            window.setGravity(Gravity.BOTTOM);

            // Inflated without a parent, so the layout root's own size attributes are not applied;
            // the window attributes above set the size instead.
            View view = LayoutInflater.from(p.context).inflate(R.layout.dialog_count, null);
            final NumberPicker npCount = view.findViewById(R.id.count_dialog_np_count);
            TextView tv_title = view.findViewById(R.id.count_dialog_tv_title);
            tv_title.setText(title);

            // With the two labels set by the constructor the maximum is 1, and the minimum is set
            // to 0 next.
            if (LAMP_STATE != null) {
                npCount.setMaxValue(LAMP_STATE.length - 1);
            }
            npCount.setMinValue(0);
            npCount.setOnLongPressUpdateInterval(100);
            // Blocking descendant focus keeps the picker's inner text field from taking focus and
            // opening the keyboard.
            npCount.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            npCount.setFormatter(TWO_DIGIT_FORMATTER);
            setNumberPickerDividerColor(npCount);
            // state is the preselected index; NumberPicker keeps the value inside its current min
            // and max.
            npCount.setValue(state);
            // setDisplayedValues throws if the array is shorter than max minus min plus one, so
            // the maximum must stay tied to LAMP_STATE's length.
            npCount.setDisplayedValues(LAMP_STATE);

            Button btn_confirm = (Button) view.findViewById(R.id.count_dialog_btn_confirm);
            btn_confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog closes before the callback, and the listener receives the picker
                    // index, 0 or 1, not a label.
                    dialog.dismiss();
                    if (p.confirmListener != null) {
                        p.confirmListener.onConfirm(npCount.getValue());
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

        /**
         * Shows months 1 through 12 mapped to picker indices 0 through 11.
         */
        private void showMonth(NumberPicker piker_month, int monthStarValue, String defaultDisplay) {
            piker_month.setMinValue(0);
            String[] months = new String[12];
            for (int i = 0; i < 12; i++) {
                // Example: index 0 displays "1" and index 11 displays "12".
                months[i] = (i + 1) + "";
            }
            piker_month.setDisplayedValues(months);
            piker_month.setMaxValue(months.length - 1);
        }

        // Hides the picker's selection divider via reflection
        private void setNumberPickerDividerColor(NumberPicker number_picker) {
            NumberPicker picker = number_picker;
            // Scans NumberPicker's declared fields for the private divider drawable; if no field
            // has that name, the picker is left unchanged.
            Field[] pickerFields = NumberPicker.class.getDeclaredFields();
            for (Field pf : pickerFields) {
                if (pf.getName().equals("mSelectionDivider")) {
                    pf.setAccessible(true);
                    try {
                        // Swaps in a drawable of the transparent color resource; any failure is
                        // only printed, leaving the default divider.
                        pf.set(picker, new ColorDrawable(p.context.getResources().getColor(R.color.cyht_transparent_color)));
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    } catch (Resources.NotFoundException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                    // Only one field can match, so the scan stops here.
                    break;
                }
            }
        }
    }



    /**
     * Called with the selected picker index when the confirm button is pressed.
     */
    public interface OnConfirmClickListener {
        void onConfirm(int confirm);
    }
}
