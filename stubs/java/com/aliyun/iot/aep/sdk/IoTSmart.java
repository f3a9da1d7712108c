// Stand-in for the IoT platform SDK entry point (IoTSmart): init keeps the configuration it is given.
package com.aliyun.iot.aep.sdk;

import android.app.Application;

import com.aliyun.iot.aep.sdk.framework.config.GlobalConfig;

public class IoTSmart {

    /**
     * Only the config is kept. The SDK's init also starts its services, such as the API client and
     * login.
     */
    public static void init(Application app, InitConfig config) {
        GlobalConfig.getInstance().setInitConfig(config);
    }

    public static class InitConfig {
        private int regionType;
        private String productEnv;
        private boolean debug;
        private PushConfig pushConfig;

        public InitConfig setRegionType(int regionType) {
            this.regionType = regionType;
            return this;
        }

        public int getRegionType() {
            return regionType;
        }

        public InitConfig setProductEnv(String productEnv) {
            this.productEnv = productEnv;
            return this;
        }

        public InitConfig setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public InitConfig setPushConfig(PushConfig pushConfig) {
            this.pushConfig = pushConfig;
            return this;
        }
    }

    public static class PushConfig {
    }
}
