/*
 * Callback that receives a DeviceInfo through onDeviceInfo.
 */
package com.aliyun.alink.business.devicecenter;

import com.aliyun.alink.business.devicecenter.api.add.DeviceInfo;

public interface DeviceInfoListener {
    void onDeviceInfo(DeviceInfo deviceInfo);
}
