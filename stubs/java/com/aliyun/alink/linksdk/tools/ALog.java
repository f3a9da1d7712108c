// Stand-in for the device SDK's logger: writes to android.util.Log.
package com.aliyun.alink.linksdk.tools;

import android.util.Log;

public class ALog {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
