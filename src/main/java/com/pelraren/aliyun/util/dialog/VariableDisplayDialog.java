/*
 * Shows a bottom-anchored dialog with one number picker whose entries are the strings in the
 * static LAMP_STATE table. The user picks one entry, and its index and the whole table are
 * reported to a listener. The Builder collects title, cancel, shadow and the preselected index
 * through chained setters, and create() builds, wires and shows the dialog. setShowNum turns a
 * number into an index by building a label and searching the table for it.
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

import com.pelraren.aliyun.R;

import java.lang.reflect.Field;
import java.util.Formatter;
import java.util.Locale;

public class VariableDisplayDialog extends Dialog {


    public VariableDisplayDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * position indexes into variable, so the chosen label is variable[position].
     */
    public interface OnConfirmClickListener {
        void onConfirm(int position, String[] variable);
    }

    public static class Builder {

        private String title;
        private boolean canCancel = true;
        private boolean shadow = true;
        /**
         * Zero-pads values to two digits. Because create() sets displayed values on the picker,
         * the table strings are shown rather than these numbers.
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
         * Index of the entry to select first; 0 unless set.
         */
        private int state;
        private final Params p = new Params();

        public Builder(Context context) {
            p.context = context;
            // Every Builder replaces the shared static table with these ratio labels. Later reads
            // of LAMP_STATE from any code, including the listener's array, therefore see this
            // list.
            LAMP_STATE = new String[]{"1/1", "30/5", "50/5", "100/5", "150/5","200/5","250/5","300/5","400/5","500/5","600/5","800/5","1000/5","1200/5","1500/5","2000/5","2500/5","3000/5","4000/5","5000/5","6000/5"};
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


        public Builder setState(int state) {
            this.state = state;
            return this;
        }

        /**
         * Builds the label showNum * 10 + "/5" and selects the first matching entry. For example,
         * 30 gives "300/5" and index 7. A showNum of 0, or a label with no match, leaves state
         * unchanged.
         */
        public Builder setShowNum(int showNum) {
            if (showNum == 0) {
                this.state = state;
            } else {
                String lamp = showNum * 10 + "/5";
                for (int i = 0; i < LAMP_STATE.length; i++) {
                    if (LAMP_STATE[i].equals(lamp)) {
                        this.state = i;
                        break;
                    }
                }
            }
            return this;
        }

        public Builder setConfirmLister(final OnConfirmClickListener listener) {
            p.confirmListener = listener;
            return this;
        }

        /**
         * 创建dialog
         */
        public VariableDisplayDialog create() {
            final VariableDisplayDialog dialog = new VariableDisplayDialog(p.context,
                    shadow ? R.style.Theme_Light_NoTitle_Dialog : R.style.Theme_Light_NoTitle_NoShadow_Dialog);
            Window window = dialog.getWindow();
            window.setWindowAnimations(R.style.Animation_Bottom_Rising);
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
            window.setGravity(Gravity.BOTTOM);
            View layout = LayoutInflater.from(p.context).inflate(R.layout.dialog_lamp, null);

            final NumberPicker npCount = (NumberPicker) layout.findViewById(R.id.count_dialog_np_count);
            TextView tv = (TextView) layout.findViewById(R.id.count_dialog_tv_title);
            tv.setText(title);
            // The range is sized from the table before the displayed values are set, so the array
            // length equals max + 1 as NumberPicker requires.
            npCount.setMaxValue(LAMP_STATE.length - 1);
            npCount.setMinValue(0);
            npCount.setOnLongPressUpdateInterval(100);
            // 防止选择的时候键盘可以输入
            npCount.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            // 设置数据格式化
            npCount.setFormatter(TWO_DIGIT_FORMATTER);
            setNumberPickerDividerColor(npCount);

            // The value is set as an index before the labels are attached. After that the picker
            // shows LAMP_STATE[state].
            npCount.setValue(state);
            npCount.setDisplayedValues(LAMP_STATE);

            Button confirm = (Button) layout.findViewById(R.id.count_dialog_btn_confirm);
            confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (p.confirmListener != null) {
                        // Passes the selected index together with the array the picker is showing.
                        p.confirmListener.onConfirm(npCount.getValue(), npCount.getDisplayedValues());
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
            dialog.setCanceledOnTouchOutside(canCancel);
            dialog.setCancelable(canCancel);
            dialog.show();

            return dialog;
        }

        /**
         * 设置dialog分割线的颜色
         */
        private void setNumberPickerDividerColor(NumberPicker numberPicker) {
            //代码反射，去掉系统默认的蓝道蓝线
            Field[] pickerFields = NumberPicker.class.getDeclaredFields();
            // Finds NumberPicker's private mSelectionDivider field by name through reflection and
            // replaces it with a drawable of the cyht_transparent_color resource. If the field is
            // absent, nothing changes; errors while setting it are only printed.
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

    public static class Params {
        private Context context;
        private OnConfirmClickListener confirmListener;

    }

    /**
     * Starting table only; the Builder constructor overwrites it with the "/5" labels.
     */
    public static String[] LAMP_STATE = new String[]{"1:1", "10:1", "20:1", "50:1", "100:1", "200:1", "300:1", "400:1"};


}
