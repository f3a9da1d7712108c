/*
 * Contract for a provisioning run that can be started, stopped and given extra info.
 */
package com.aliyun.alink.business.devicecenter;

import java.util.Map;

public interface ProvisionTask {

    void startProvision(ProvisionListener provisionListener, ConfigParams configParams) throws Exception;
    void stop();
    void setExtraInfo(Map extraInfo);
}
