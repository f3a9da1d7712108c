/*
 * Gives an activity's status bar an opaque solid colour.
 */
package cn.fenvator.rui.apputil.utils.statusbar;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏颜色
 */
public class StatusBarUtil {

    /**
     * 设置状态栏为不透明的纯色
     */
    public static void setColorNoTranslucent(Activity activity, int color) {
        Window window = activity.getWindow();
        // The colour set below shows only when translucent status is off and the window draws the
        // system bar backgrounds itself.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }
}
