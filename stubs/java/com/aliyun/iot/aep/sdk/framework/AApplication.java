// Stand-in for the IoT platform SDK's base Application: keeps the running instance for the other stand-ins.
package com.aliyun.iot.aep.sdk.framework;

import android.app.Application;

public class AApplication extends Application {

    private static AApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static AApplication getInstance() {
        return instance;
    }
}
