package com.aliyun.iot.breeze.mix;

public interface ConnectStateChangeCallback {

    /**
     * 连接状态改变时调用
     * @param oldState
     * @param newState BluetoothProfile.STATE_DISCONNECTED、BluetoothProfile.STATE_CONNECTED
     */
    void onConnectionStateChange(int oldState, int newState);
}
