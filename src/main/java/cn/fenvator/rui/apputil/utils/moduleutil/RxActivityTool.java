/*
 * Static navigation helpers plus a stack of live activities. BaseActivity adds itself in onCreate
 * and removes itself in onDestroy, and skipActivityAndFinishAll finishes every recorded page after
 * starting its target. The other skip methods build an explicit Intent for goal, copy an optional
 * Bundle into its extras, and start it plainly, finish the caller afterwards, or start it for a
 * result.
 */
package cn.fenvator.rui.apputil.utils.moduleutil;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * 页面跳转；BaseActivity 在创建/销毁时登记，skipActivityAndFinishAll 用它结束全部页面
 */
public class RxActivityTool {

    /**
     * Entries are kept in creation order and removed by BaseActivity.onDestroy.
     */
    private static final Stack<Activity> sActivityStack = new Stack<>();

    public static void addActivity(Activity activity) {
        sActivityStack.add(activity);
    }

    public static void removeActivity(Activity activity) {
        sActivityStack.remove(activity);
    }

    public static void skipActivity(Context context, Class<?> goal) {
        skipActivity(context, goal, null);
    }

    public static void skipActivity(Context context, Class<?> goal, Bundle bundle) {
        Intent intent = new Intent(context, goal);
        if (bundle != null) intent.putExtras(bundle);
        // Starting an activity from a non-activity context requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void skipActivity(Context context, Class<?> goal, String key, String value) {
        Bundle bundle = new Bundle();
        // Wraps a single string extra under key.
        bundle.putString(key, value);
        skipActivity(context, goal, bundle);
    }

    public static void skipActivityAndFinish(Context context, Class<?> goal) {
        skipActivityAndFinish(context, goal, null);
    }

    public static void skipActivityAndFinish(Context context, Class<?> goal, Bundle bundle) {
        // context must be an Activity here, because it is cast in order to finish the caller after
        // the start.
        skipActivity(context, goal, bundle);
        ((Activity) context).finish();
    }

    /**
     * 结束所有页面，再打开 goal
     */
    public static void skipActivityAndFinishAll(Context context, Class<?> goal) {
        Intent intent = new Intent(context, goal);
        // NEW_TASK together with CLEAR_TASK clears the current task before goal starts.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
        // Iterates over a copy, because finished activities remove themselves from the stack in
        // onDestroy.
        List<Activity> all = new ArrayList<>(sActivityStack);
        for (Activity activity : all) {
            activity.finish();
        }
        // Covers a caller activity that is not in the stack.
        if (context instanceof Activity) ((Activity) context).finish();
    }

    public static void skipActivityForResult(Activity context, Class<?> goal, int requestCode) {
        skipActivityForResult(context, goal, null, requestCode);
    }

    public static void skipActivityForResult(Activity context, Class<?> goal, Bundle bundle, int requestCode) {
        Intent intent = new Intent(context, goal);
        if (bundle != null) intent.putExtras(bundle);
        // requestCode comes back to the caller's onActivityResult.
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * 打开系统 Wi-Fi 选择界面
     */
    public static void skipActivityPICK_WIFI(Activity context) {
        // Opens the system screen for choosing a Wi-Fi network.
        context.startActivity(new Intent(WifiManager.ACTION_PICK_WIFI_NETWORK));
    }

    public static void finishActivity(Activity activity) {
        activity.finish();
    }
}
