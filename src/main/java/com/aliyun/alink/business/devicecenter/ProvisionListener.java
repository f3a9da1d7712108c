/*
 * Provisioning callback that inherits onFailure and adds onSuccess with a DeviceInfo and onStatus
 * with a ProvisionStatus.
 */
package com.aliyun.alink.business.devicecenter;

import com.aliyun.alink.business.devicecenter.api.add.DeviceInfo;
import com.aliyun.alink.business.devicecenter.api.add.ProvisionStatus;

public interface ProvisionListener extends FailureListener {
    void onSuccess(DeviceInfo deviceInfo);
    void onStatus(ProvisionStatus status);
}
