package com.alibaba.ailabs.iot.bluetoothlesdk.interfaces;

import com.alibaba.ailabs.iot.aisbase.callback.IActionListener;

/**
 * 认证服务
 */

interface IALSAuthCheckService extends ICommandHandler{

    /**
     * 获取当前service的名字，用于区分不同的{@link IALSAuthCheckService }
     */
    String getServiceName();

    /**
     * 开始对外认证
     */
    void startAuthCheck(byte[] payload, String deviceId, IActionListener<String> listener);

}
