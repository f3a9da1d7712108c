/*
 * Forwards each call unchanged to the app-level ToastUtils in another package, so library code can
 * show toasts without its own setup; showSingleLongToast maps to showLongToast.
 */
package cn.fenvator.rui.apputil.utils.toast;

/**
 * 库内提示：交给应用已初始化的 ToastUtils 显示
 */
public class ToastUtils {

    public static void showToast(int resId) {
        com.pelraren.aliyun.util.toast.ToastUtils.showToast(resId);
    }

    public static void showToast(String text) {
        com.pelraren.aliyun.util.toast.ToastUtils.showToast(text);
    }

    public static void showSingleLongToast(String text) {
        com.pelraren.aliyun.util.toast.ToastUtils.showLongToast(text);
    }
}
