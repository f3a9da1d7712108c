/*
 * Process-wide SharedPreferences wrapper: init opens one named preferences file through the
 * application context and keeps it in a static instance, and getInstance hands that instance to
 * callers for typed reads and writes. getInstance returns null until init has run, and a second
 * init replaces the file used by all later calls.
 */
package cn.fenvator.rui.apputil.utils.storge;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 封装：init 一次后用 getInstance() 读写
 */
public class SPUtils {

    private static SPUtils sInstance;
    private final SharedPreferences mPrefs;

    private SPUtils(SharedPreferences prefs) {
        mPrefs = prefs;
    }

    /**
     * @param context 上下文
     * @param name    文件名
     * @param mode    打开方式
     */
    public static void init(Context context, String name, int mode) {
        // Going through the application context keeps the preferences from holding an activity.
        sInstance = new SPUtils(context.getApplicationContext().getSharedPreferences(name, mode));
    }

    public static SPUtils getInstance() {
        return sInstance;
    }

    /**
     * @return 没有保存过时返回 ""
     */
    public String getString(String key) {
        return getString(key, "");
    }

    public String getString(String key, String defValue) {
        return mPrefs.getString(key, defValue);
    }

    public void putString(String key, String value) {
        // apply updates memory at once and writes to disk in the background, so a read straight
        // after already sees the new value.
        mPrefs.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return mPrefs.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        mPrefs.edit().putBoolean(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return mPrefs.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        mPrefs.edit().putInt(key, value).apply();
    }
}
