/*
 * Sets up the number pickers that the dialogs share: a two-digit formatter, and a helper that
 * applies range, long-press speed, focus, formatting and divider before it sets the value. The
 * divider step uses reflection on NumberPicker to swap its selection divider for a transparent
 * drawable.
 */
package com.pelraren.aliyun.di.constant;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.widget.NumberPicker;

import com.pelraren.aliyun.R;

import java.lang.reflect.Field;
import java.util.Locale;

/**
 * NumberPicker 的格式化与分割线
 */
public class OtherConstant {

    /**
     * One formatter serves every picker, and each call clears and reuses the same buffer. For
     * example, 5 becomes "05" and 12 stays "12". Locale.US keeps Western digits whatever the
     * device locale is.
     */
    public static final NumberPicker.Formatter TWO_DIGIT_FORMATTER = new NumberPicker.Formatter() {
        final StringBuilder mBuilder = new StringBuilder();
        final java.util.Formatter mFmt = new java.util.Formatter(mBuilder,
                Locale.US);
        final Object[] mArgs = new Object[1];

        @Override
        public String format(int value) {
            mArgs[0] = value;
            // The Formatter appends to the builder, so it must be cleared first; otherwise
            // formatting 5 after 12 would give "1205".
            mBuilder.delete(0, mBuilder.length());
            mFmt.format("%02d", mArgs);
            return mFmt.toString();
        }
    };

    /** The dialogs' picker set-up: range, long-press speed, no keyboard, two digits, no divider, then the value. */
    public static void setUpPicker(Context context, NumberPicker picker, int min, int max, int value) {
        picker.setMaxValue(max);
        picker.setMinValue(min);
        picker.setOnLongPressUpdateInterval(100);
        // Blocking descendant focus stops the picker's inner text field from taking focus, so
        // tapping a number does not bring up the keyboard.
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        picker.setFormatter(TWO_DIGIT_FORMATTER);
        setNumberPickerDividerColor(context, picker);
        // The value goes in last, once the final bounds and formatter are in place.
        picker.setValue(value);
    }

    public static void setNumberPickerDividerColor(Context context, NumberPicker numberPicker) {
        //代码反射，去掉系统默认的蓝道蓝线
        Field[] pickerFields = NumberPicker.class.getDeclaredFields();
        for (Field pf : pickerFields) {
            // Only the field named mSelectionDivider is replaced. If no such field exists, the
            // loop ends with no change, and any failure is printed while the picker keeps its own
            // divider.
            if (pf.getName().equals("mSelectionDivider")) {
                pf.setAccessible(true);
                try {
                    pf.set(numberPicker, new ColorDrawable(context.getResources().getColor(R.color.cyht_transparent_color)));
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
