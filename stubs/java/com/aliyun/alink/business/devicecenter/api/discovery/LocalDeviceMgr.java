// Stand-in for the device center SDK's local discovery: the local devices are the ones AddDeviceBiz
// provisioned in this run (there are no enrollee devices without a radio); discovery reports them as
// LOCAL_ONLINE_DEVICE, and getDeviceToken answers a provisioned device's token, polling every interval
// until the timeout, then fails.
package com.aliyun.alink.business.devicecenter.api.discovery;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.aliyun.alink.business.devicecenter.api.add.DeviceInfo;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;

public class LocalDeviceMgr {

    private static final LocalDeviceMgr INSTANCE = new LocalDeviceMgr();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<DeviceInfo> localDevices = new ArrayList<>();

    public static LocalDeviceMgr getInstance() {
        return INSTANCE;
    }

    /** A device provisioned by AddDeviceBiz joins the local network. */
    public synchronized void addLocalDevice(DeviceInfo device) {
        for (int i = 0; i < localDevices.size(); i++) {
            DeviceInfo known = localDevices.get(i);
            if (known.productKey.equals(device.productKey) && known.deviceName.equals(device.deviceName)) {
                localDevices.set(i, device);
                return;
            }
        }
        localDevices.add(device);
    }

    public synchronized List<DeviceInfo> getLanDevices() {
        return new ArrayList<>(localDevices);
    }

    public void startDiscovery(Context context, EnumSet<DiscoveryType> types, Map<String, Object> params,
                               final IDeviceDiscoveryListener listener) {
        // Discovery is one snapshot, answered once. Devices provisioned after this call are never
        // reported, whereas the SDK keeps reporting until discovery is stopped.
        final List<DeviceInfo> found = getLanDevices();
        if (types.contains(DiscoveryType.LOCAL_ONLINE_DEVICE) && !found.isEmpty()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onDeviceFound(DiscoveryType.LOCAL_ONLINE_DEVICE, found);
                }
            });
        }
    }

    public void startDiscovery(Context context, final IDiscoveryListener listener) {
        for (final DeviceInfo device : getLanDevices()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onLocalDeviceFound(device);
                }
            });
        }
    }

    public void getDeviceToken(Context context, final String productKey, final String deviceName,
                               int timeoutMs, final int intervalMs, final IOnDeviceTokenGetListener listener) {
        final long deadline = SystemClock.uptimeMillis() + timeoutMs;
        handler.post(new Runnable() {
            @Override
            public void run() {
                String token = tokenOf(productKey, deviceName);
                if (token != null) {
                    listener.onSuccess(token);
                } else if (SystemClock.uptimeMillis() + intervalMs <= deadline) {
                    handler.postDelayed(this, intervalMs);
                } else {
                    listener.onFail("Device token not found");
                }
            }
        });
    }

    private synchronized String tokenOf(String productKey, String deviceName) {
        for (DeviceInfo device : localDevices) {
            if (device.productKey.equals(productKey) && device.deviceName.equals(deviceName)
                    && device.token != null && !device.token.isEmpty()) {
                return device.token;
            }
        }
        return null;
    }
}
