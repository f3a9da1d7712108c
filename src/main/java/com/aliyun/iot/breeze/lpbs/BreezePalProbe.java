/*
 * Answers whether a device can be reached through this Breeze plugin by asking MixBleDelegate for
 * its connection state. Unless the listener is null, each call reports exactly once. The result
 * carries probeResult 0 when the device is connected, connecting or disconnecting, and otherwise
 * stays as constructed.
 */
package com.aliyun.iot.breeze.lpbs;

import android.bluetooth.BluetoothProfile;
import android.text.TextUtils;

import com.aliyun.alink.linksdk.alcs.lpbs.bridge.IPalProbe;
import com.aliyun.alink.linksdk.alcs.lpbs.data.PalDeviceInfo;
import com.aliyun.alink.linksdk.alcs.lpbs.data.PalProbeResult;
import com.aliyun.alink.linksdk.alcs.lpbs.listener.PalProbeListener;
import com.aliyun.alink.linksdk.tools.ALog;
import com.aliyun.iot.breeze.mix.MixBleDelegate;

/**
 * Pal 协议探测设备是否可通过Breeze插件通讯
 *
 */
public class BreezePalProbe implements IPalProbe {

    private static final String TAG = "[lpbs_breeze]" + BreezePalProbe.class.getSimpleName();

    @Override
    public void probeDevice(PalDeviceInfo deviceInfo, PalProbeListener listener) {
        ALog.d(TAG, "probeDevice deviceInfo:" + deviceInfo + " listener:" + listener);

        if (listener == null) {
            ALog.d(TAG, "probeDevice listener empty");
            return;
        }
        // This starts as the default answer; only the connected-like states below overwrite
        // probeResult.
        PalProbeResult palProbeResult = new PalProbeResult(2, "com.aliyun.iot.breeze.lpbs");
        if (null != MixBleDelegate.getInstance()) {
            int state;
            // The MAC is preferred; the device id goes to the same state lookup only when no MAC
            // is given.
            if (TextUtils.isEmpty(deviceInfo.mac)) {
                state = MixBleDelegate.getInstance().getDeviceState(deviceInfo.deviceId);
            } else {
                state = MixBleDelegate.getInstance().getDeviceState(deviceInfo.mac);
            }
            if (state == BluetoothProfile.STATE_CONNECTED || state == BluetoothProfile.STATE_CONNECTING || state == BluetoothProfile.STATE_DISCONNECTING) {
                palProbeResult.probeResult = 0;
                palProbeResult.probePluginId = "com.aliyun.iot.breeze.lpbs";
                listener.onComplete(deviceInfo, palProbeResult);
                return;
            }
        }
        listener.onComplete(deviceInfo, palProbeResult);
    }
}
