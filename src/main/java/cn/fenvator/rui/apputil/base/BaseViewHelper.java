/*
 * Static helpers shared by the activity and fragment bases. One sets one visibility value on a
 * batch of views, and two showError overloads cancel DialogLoding before handing the message to
 * ToastUtils.
 */
package cn.fenvator.rui.apputil.base;

import android.text.TextUtils;
import android.view.View;

import cn.fenvator.rui.apputil.utils.toast.ToastUtils;

import com.pelraren.aliyun.util.dialog.DialogLoding;

/**
 * BaseActivity 与 BaseFragment 共用：控件显示/隐藏、关闭加载框并提示
 */
public class BaseViewHelper {

    /**
     * A null array and null entries are both skipped, so callers can pass views that were never
     * bound.
     */
    public static void setVisibility(int visibility, View... views) {
        if (views != null) {
            for (View view : views) {
                if (view != null) view.setVisibility(visibility);
            }
        }
    }

    /**
     * 关闭加载框并提示
     */
    public static void showError(String msg) {
        DialogLoding.cancel();
        // Null or empty text only cancels the dialog and shows no toast. The int overload below
        // has no such check.
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.showToast(msg);
        }
    }

    public static void showError(int msg) {
        DialogLoding.cancel();
        ToastUtils.showToast(msg);
    }
}
