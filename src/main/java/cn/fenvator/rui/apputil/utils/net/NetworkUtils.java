/*
 * Wraps the platform WifiManager for two Wi-Fi queries: a scan that returns the system's current
 * result list, and the name of the connected network with its surrounding quotes removed. Each
 * method fetches the manager from the application context on every call.
 */
package cn.fenvator.rui.apputil.utils.net;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Wi-Fi 工具
 */
public class NetworkUtils {

    /**
     * 网络监听服务：本应用没有后台网络服务，这里不做事（只有 BaseApplication 中未被调用的私有方法引用它）
     */
    public static void startNetService(Context context) {
    }

    /**
     * 发起一次扫描，返回当前的扫描结果
     */
    public static List<ScanResult> getCurrentWifiScanResult(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // startScan only requests a scan and the results arrive asynchronously, so the list read
        // next is whatever the system already holds.
        wifiManager.startScan();
        List<ScanResult> results = wifiManager.getScanResults();
        return results == null ? new ArrayList<ScanResult>() : results;
    }

    /**
     * @return 当前连接的 Wi-Fi 名称（去掉引号），未连接时为 ""
     */
    public static String getCurentWifiSSID(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifiManager.getConnectionInfo();
        if (info == null || info.getSSID() == null) return "";
        String ssid = info.getSSID();
        if (WifiManager.UNKNOWN_SSID.equals(ssid)) return "";
        // The platform wraps readable names in double quotes, e.g. "Home" becomes Home; a name
        // without both quotes is returned unchanged.
        if (ssid.length() >= 2 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }
}
