/*
 * Single-method entry taking a request, a Class and a raw Callback.
 */
package com.aliyun.alink.business.devicecenter;

public interface ConfigStarter {
    void start(ConfigRequest configRequest, Class<?> cls, Callback callback);
}
