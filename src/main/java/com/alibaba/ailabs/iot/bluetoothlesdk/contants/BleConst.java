/*
 * Byte codes shared by the BLE layer; every value fits in a signed Java byte.
 */
package com.alibaba.ailabs.iot.bluetoothlesdk.contants;

/**
 * ble相关常量
 */

public class BleConst {

    /**
     * tws辅助设备状态变化
     */
    public static final byte AUXILIARY_DEVICE_STATUS_CHANGE = 1;

    /**
     * Hex 0xd is 13; the response code below is 14.
     */
    public static final byte AUXILIARY_PROVISION_CMD = 0xd;

    public static final byte AUXILIARY_PROVISION_RESP = 0xe;

}
