/*
 * Static helpers that read a colour through ContextCompat and a string resource as styled text
 * from the given context.
 */
package cn.fenvator.rui.apputil.utils.resource;

import android.content.Context;

import androidx.core.content.ContextCompat;

/**
 * 资源读取
 */
public class ResourceUtil {

    public static int getColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }

    public static CharSequence getText(Context context, int strRes) {
        return context.getText(strRes);
    }
}
