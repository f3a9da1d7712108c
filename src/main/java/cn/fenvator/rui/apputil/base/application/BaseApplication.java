/*
 * Application subclass that keeps its running instance in a static field and runs setup steps in a
 * fixed order when the process starts: a StrictMode VM policy, the crash handler, shared
 * preferences, then Pgyer crash reporting. MultiDex is installed in attachBaseContext, which the
 * framework calls before onCreate, so classes in secondary dex files can be loaded when these
 * steps run.
 */
package cn.fenvator.rui.apputil.base.application;

import android.content.Context;
import android.os.StrictMode;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import cn.fenvator.rui.apputil.utils.crash.CrashHandler;
import cn.fenvator.rui.apputil.utils.log.LogUtils;
import cn.fenvator.rui.apputil.utils.net.NetworkUtils;
import cn.fenvator.rui.apputil.utils.storge.SPUtils;

import com.pgyersdk.crash.PgyCrashManager;

public class BaseApplication extends MultiDexApplication {

    //集成的是MultiDexApplication,整好解决了内容方法数上限 65535 ，编译不通过的问题。
    private static BaseApplication mContext;

    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance returns null until this assignment runs, so code reached before onCreate
        // gets no context from it.
        mContext = this;

        initVmPolicy();
        initCrashHandler();
        initPrefs();
        initPgyer();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(base);
    }

    /**
     * 获取ApplicationContext
     *
     * @return context
     */
    public static BaseApplication getInstance() {
        return mContext;
    }

    private void initVmPolicy() {
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        // A builder with no detect or penalty calls builds a policy that flags nothing, and
        // setting it replaces any VM policy set earlier in the process.
        StrictMode.setVmPolicy(builder.build());
    }

    /**
     * 初始化SharedPreferences
     */
    private void initPrefs() {
        // The file name is the package name plus "_preference", so each app package gets its own
        // preference file.
        SPUtils.init(this,
                getPackageName() + "_preference", Context.MODE_MULTI_PROCESS);
    }

    private void initPgyer() {
        PgyCrashManager.register(this);
    }

    private void initNetwork() {
        NetworkUtils.startNetService(this);
    }

    private void initCrashHandler() {
        CrashHandler.getInstance().init(this);
    }

    private void initLog() {
        LogUtils.init(this);
    }

    private void initStetho() {
    }
}
