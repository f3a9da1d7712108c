/*
 * Process-wide hook for uncaught exceptions. init records the current default handler and installs
 * the singleton in its place. Each uncaught exception is logged with its thread name and then
 * passed to the saved handler, so the usual crash handling still happens.
 */
package cn.fenvator.rui.apputil.utils.crash;

import android.content.Context;
import android.util.Log;

/**
 * 未捕获异常：记录日志后交给系统原来的处理器
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final CrashHandler sInstance = new CrashHandler();
    private Thread.UncaughtExceptionHandler mDefaultHandler;

    public static CrashHandler getInstance() {
        return sInstance;
    }

    public void init(Context context) {
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        Log.e("CrashHandler", "uncaught exception in " + t.getName(), e);
        // If no default handler existed before init, the exception is only logged.
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(t, e);
        }
    }
}
