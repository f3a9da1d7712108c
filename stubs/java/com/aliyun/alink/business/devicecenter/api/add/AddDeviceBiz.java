// Stand-in for the device center SDK's provisioning: startAddDevice answers onPreCheck(true, null) and
// onProvisionPrepare(1); toggleProvision answers onProvisioning() and then onProvisionedResult with the
// product key that was set, a device name made from it (stable) and a token made from both. The device
// then counts as a local device for LocalDeviceMgr. Without a Wi-Fi name or product key it fails.
// The system property "stubs.deviceName", when set, names the device instead (a second meter of a product).
// In hotspot mode (linkType "ForceAliLinkTypeSoftAP") the phone must be on the device's hotspot
// "sdh_<productKey>", which it can't join by itself: until it is, the answer is the status
// SAP_NEED_USER_TO_CONNECT_DEVICE_AP instead of a result.
package com.aliyun.alink.business.devicecenter.api.add;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;

import com.aliyun.alink.business.devicecenter.api.discovery.LocalDeviceMgr;
import com.aliyun.alink.business.devicecenter.base.DCErrorCode;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class AddDeviceBiz {

    private static final AddDeviceBiz INSTANCE = new AddDeviceBiz();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private DeviceInfo device;
    private IAddDeviceListener listener;
    private Context context;

    public static AddDeviceBiz getInstance() {
        return INSTANCE;
    }

    public void setDevice(DeviceInfo deviceInfo) {
        this.device = deviceInfo;
    }

    public void startAddDevice(Context context, final IAddDeviceListener listener) {
        this.listener = listener;
        this.context = context.getApplicationContext();
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onPreCheck(true, null);
                listener.onProvisionPrepare(1);
            }
        });
    }

    public void toggleProvision(final String ssid, String password, int timeoutSeconds) {
        final IAddDeviceListener listener = this.listener;
        final DeviceInfo target = this.device;
        if (listener == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onProvisioning();
            }
        });
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (ssid == null || ssid.isEmpty()) {
                    listener.onProvisionedResult(false, null, new DCErrorCode("No Wi-Fi network given"));
                    return;
                }
                if (target == null || target.productKey == null || target.productKey.isEmpty()) {
                    listener.onProvisionedResult(false, null, new DCErrorCode("No product key given"));
                    return;
                }
                if ("ForceAliLinkTypeSoftAP".equals(target.linkType) && !onDeviceHotspot(target.productKey)) {
                    listener.onProvisionStatus(ProvisionStatus.SAP_NEED_USER_TO_CONNECT_DEVICE_AP);
                    return;
                }
                DeviceInfo result = new DeviceInfo();
                result.productKey = target.productKey;
                result.productId = target.productId;
                result.linkType = target.linkType;
                String name = System.getProperty("stubs.deviceName");
                result.deviceName = name == null || name.isEmpty() ? hex(target.productKey, 6).toUpperCase() : name;
                result.token = hex(result.productKey + "/" + result.deviceName, 16);
                LocalDeviceMgr.getInstance().addLocalDevice(result);
                listener.onProvisionedResult(true, result, null);
            }
        });
    }

    public void stopAddDevice() {
        handler.removeCallbacksAndMessages(null);
        listener = null;
    }

    private boolean onDeviceHotspot(String productKey) {
        WifiInfo info = ((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
        return info != null && info.getSSID() != null && info.getSSID().contains("sdh_" + productKey);
    }

    /** The first bytes of the SHA-256 of text, in hex. */
    private static String hex(String text, int bytes) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < bytes; i++) {
                sb.append(String.format("%02x", digest[i] & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
