// Stand-in for the IoT platform SDK's global configuration: keeps the values it is given.
package com.aliyun.iot.aep.sdk.framework.config;

import com.aliyun.iot.aep.sdk.IoTSmart;

/**
 * Keeps one shared instance, and a null init config passed to setInitConfig is ignored, so the
 * default InitConfig stays.
 */
public class GlobalConfig {

    private static final GlobalConfig INSTANCE = new GlobalConfig();

    private String apiEnv;
    private String boneEnv;
    private IoTSmart.InitConfig initConfig = new IoTSmart.InitConfig();

    public static GlobalConfig getInstance() {
        return INSTANCE;
    }

    public void setApiEnv(String apiEnv) {
        this.apiEnv = apiEnv;
    }

    public void setBoneEnv(String boneEnv) {
        this.boneEnv = boneEnv;
    }

    public void setInitConfig(IoTSmart.InitConfig initConfig) {
        if (initConfig != null) {
            this.initConfig = initConfig;
        }
    }

    public IoTSmart.InitConfig getInitConfig() {
        return initConfig;
    }
}
