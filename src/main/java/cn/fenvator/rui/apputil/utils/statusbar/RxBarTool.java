/*
 * Hides the status bar by setting the window's fullscreen flag on the given activity.
 */
package cn.fenvator.rui.apputil.utils.statusbar;

import android.app.Activity;
import android.view.WindowManager;

/**
 * 状态栏工具
 */
public class RxBarTool {

    /**
     * 全屏，隐藏状态栏（在 setContentView 之前调用）
     */
    public static void hideStatusBar(Activity activity) {
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
