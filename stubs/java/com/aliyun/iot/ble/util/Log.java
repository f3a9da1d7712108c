// Stand-in for the BLE SDK's logger: writes to android.util.Log.
package com.aliyun.iot.ble.util;

public class Log {

    public static void d(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, msg);
    }
}
