/*
 * Receives each scan hit as a descriptor, its signal strength and raw advertisement bytes.
 */
package com.aliyun.iot.breeze.mix;

public interface LeScanCallBack {

    void onLeScan(MixBleDescriptor mixBleDescriptor, int rssi, byte[] broadcastData);

}
