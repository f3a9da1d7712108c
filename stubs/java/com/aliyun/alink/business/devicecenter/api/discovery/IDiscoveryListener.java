// Stand-in for the device center SDK's discovery listener (local and enrollee devices).
package com.aliyun.alink.business.devicecenter.api.discovery;

import com.aliyun.alink.business.devicecenter.api.add.DeviceInfo;

import java.util.List;

public interface IDiscoveryListener {
    void onLocalDeviceFound(DeviceInfo device);

    void onEnrolleeDeviceFound(List<DeviceInfo> devices);
}
