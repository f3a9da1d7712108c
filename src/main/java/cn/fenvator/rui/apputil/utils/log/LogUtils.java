/*
 * Error-level logging with a static tag, which is "LogUtils" until init replaces it with the
 * package name.
 */
package cn.fenvator.rui.apputil.utils.log;

import android.content.Context;
import android.util.Log;

/**
 * Log.e 封装，TAG 为应用包名
 */
public class LogUtils {

    private static String sTag = "LogUtils";

    public static void init(Context context) {
        sTag = context.getPackageName();
    }

    public static void e(String msg) {
        // String.valueOf turns a null message into the text "null".
        Log.e(sTag, String.valueOf(msg));
    }

    public static void e(String tag, Object msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
