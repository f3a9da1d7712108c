/*
 * Callback that reports a failure as a DCErrorCode, and ProvisionListener extends it.
 */
package com.aliyun.alink.business.devicecenter;

import com.aliyun.alink.business.devicecenter.base.DCErrorCode;

public interface FailureListener {
    void onFailure(DCErrorCode errorCode);
}
