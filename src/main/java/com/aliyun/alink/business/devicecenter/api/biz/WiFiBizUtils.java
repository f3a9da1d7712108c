/*
 * Static helper that logs a device access-point connection request and hands it to
 * WiFiApConnector.connect.
 */
package com.aliyun.alink.business.devicecenter.api.biz;

import android.content.Context;

import com.aliyun.alink.business.devicecenter.DeviceLog;
import com.aliyun.alink.business.devicecenter.WiFiApConnector;

public class WiFiBizUtils {
    private static final String TAG = "WiFiBizUtils";

    private static void connectDeviceAp(Context context, String str, String str2,
                                        String str3, String str4 , int i) {
        // String concatenation prints null arguments as null; afterwards all six arguments go to
        // connect unchanged and in the same order.
        DeviceLog.log(TAG, "connectDeviceAp() called with: context = [" + context + "], ssid = [" + str + "], psd = [" + str2 + "], bssid = [" + str3 + "], capabilities = [" + str4 + "], lastNetworkId = [" + i + "]");
        WiFiApConnector.connect(context, str, str2, str3, str4, i);
    }
}
