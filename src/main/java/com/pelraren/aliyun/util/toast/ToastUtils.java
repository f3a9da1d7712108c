/*
 * Shows short or long toasts from a string resource or from plain text, all through one stored
 * context. init must run before any show method, since every show call uses that stored context.
 */
package com.pelraren.aliyun.util.toast;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    private static Context mContext;

    public static void init(Context context) {
        // Keeps the application context, so the static field never holds an activity.
        mContext = context.getApplicationContext();
    }

    public static void showToast(int resId) {
        Toast.makeText(mContext, resId, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(String text) {
        Toast.makeText(mContext, text, Toast.LENGTH_SHORT).show();
    }

    public static void showLongToast(int resId) {
        Toast.makeText(mContext, resId, Toast.LENGTH_LONG).show();
    }

    public static void showLongToast(String text) {
        Toast.makeText(mContext, text, Toast.LENGTH_LONG).show();
    }
}
