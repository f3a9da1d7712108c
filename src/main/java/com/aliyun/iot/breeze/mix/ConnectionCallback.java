package com.aliyun.iot.breeze.mix;

public interface ConnectionCallback {
    /**
     *
     * @param mixBleDevice
     * @param state 蓝牙连接状态
     * @param newState 连接状态   BluetoothProfile.STATE_CONNECTING   BluetoothProfile.STATE_CONNECTED   BluetoothProfile.STATE_DISCONNECTED
     */
    void onConnectionStateChange(MixBleDevice mixBleDevice, int state, int newState);
}
