// Stand-in for the BLE (Breeze) SDK's entry class; only its main-thread handler is used.
package com.aliyun.iot.breeze;

import android.os.Handler;
import android.os.Looper;

public class Breeze {

    private static final Handler UI_HANDLER = new Handler(Looper.getMainLooper());

    public static void postDelayed2UiHandler(Runnable runnable, long delayMs) {
        UI_HANDLER.postDelayed(runnable, delayMs);
    }

    public static void removeUiHandler(Runnable runnable) {
        UI_HANDLER.removeCallbacks(runnable);
    }
}
