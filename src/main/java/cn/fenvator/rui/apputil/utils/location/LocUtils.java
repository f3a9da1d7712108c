/*
 * Reports whether location is available, returning true when at least one of the GPS and network
 * providers is enabled.
 */
package cn.fenvator.rui.apputil.utils.location;

import android.content.Context;
import android.location.LocationManager;

/**
 * 定位服务
 */
public class LocUtils {

    /**
     * @return GPS 或网络定位是否打开
     */
    public static boolean isLocServiceEnable(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }
}
