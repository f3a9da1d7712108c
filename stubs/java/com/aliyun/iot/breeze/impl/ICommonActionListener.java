// Stand-in for the BLE (Breeze) SDK's generic result listener.
package com.aliyun.iot.breeze.impl;

public interface ICommonActionListener {
    void onSuccess(Object result);

    void onError(int errorCode);
}
