// Stand-in for the device center SDK's Wi-Fi joiner: joins the network through WifiManager (open when the
// password is empty, WPA otherwise); if the network cannot be added, goes back to lastNetworkId.
package com.aliyun.alink.business.devicecenter;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

public class WiFiApConnector {

    @SuppressWarnings("deprecation")
    public static void connect(Context context, String ssid, String password, String bssid,
                               String capabilities, int lastNetworkId) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null) {
            return;
        }
        WifiConfiguration config = new WifiConfiguration();
        config.SSID = "\"" + ssid + "\"";
        if (bssid != null && !bssid.isEmpty()) {
            config.BSSID = bssid;
        }
        if (password == null || password.isEmpty()) {
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        } else {
            config.preSharedKey = "\"" + password + "\"";
        }
        int networkId = wifiManager.addNetwork(config);
        if (networkId == -1) {
            networkId = lastNetworkId;
        }
        if (networkId != -1) {
            wifiManager.enableNetwork(networkId, true);
        }
    }
}
