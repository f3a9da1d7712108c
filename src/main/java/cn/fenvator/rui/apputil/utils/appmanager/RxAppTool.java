/*
 * Reads this app's version code and name from PackageManager, returning -1 or "" when the package
 * info cannot be found.
 */
package cn.fenvator.rui.apputil.utils.appmanager;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * 应用版本信息
 */
public class RxAppTool {

    public static int getAppVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        // -1 marks a failed lookup.
        return info == null ? -1 : info.versionCode;
    }

    public static String getAppVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? "" : info.versionName;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            // Flags of 0 ask only for the basic package info that holds both version fields.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }
}
