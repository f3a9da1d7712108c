// Stand-in for the device center SDK's logger: writes to android.util.Log.
package com.aliyun.alink.business.devicecenter;

import android.util.Log;

public class DeviceLog {

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }
}
