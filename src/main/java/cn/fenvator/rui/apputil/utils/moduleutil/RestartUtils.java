/*
 * Singleton holding one process-wide integer app status. It is 0 until set and lives only as long
 * as the process.
 */
package cn.fenvator.rui.apputil.utils.moduleutil;

/**
 * 记录应用启动状态（进程被回收后据此判断是否需要从启动页重启）
 */
public class RestartUtils {

    private static final RestartUtils sInstance = new RestartUtils();
    private int appStatus;

    public static RestartUtils getInstance() {
        return sInstance;
    }

    public void setAppStatus(int appStatus) {
        this.appStatus = appStatus;
    }

    public int getAppStatus() {
        return appStatus;
    }
}
