/*
 * Wraps one scan hit from the Genie SDK and builds a BreezeDeviceDescriptor from its raw scan
 * record, so Breeze code can use the same device.
 */
package com.aliyun.iot.breeze.mix;

import com.alibaba.ailabs.iot.aisbase.spec.BluetoothDeviceWrapper;
import com.aliyun.iot.breeze.BreezeDeviceDescriptor;
import com.aliyun.iot.breeze.BreezeScanner;

/**
 * 混合扫描的BluetoothDeviceSub
 */
public class MixBleDescriptor {

    private BreezeDeviceDescriptor mBreezeDeviceDescriptor;
    private BluetoothDeviceWrapper mBluetoothDeviceWrapper;

    public MixBleDescriptor(BluetoothDeviceWrapper deviceWrapper) {
        mBluetoothDeviceWrapper = deviceWrapper;
        mBreezeDeviceDescriptor = new BreezeDeviceDescriptor(deviceWrapper.getBluetoothDevice(), deviceWrapper.getRssi(), BreezeScanner.fromScanRecord(deviceWrapper.getScanRecord().getBytes()));
    }

    /**
     * 是否是Breeze设备
     * 广播中的蓝牙子类型不大于 0x08 时视为Breeze设备
     * @return
     */
    public boolean isBreeze() {
        // For example, subtype 0x05 or 0x08 counts as Breeze and 0x09 does not; MixBleDelegate
        // uses this to pick the Breeze or Genie wrapper.
        return mBluetoothDeviceWrapper.getAisManufactureDataADV().getBluetoothSubtype() <= 0x08;
    }

    /**
     * 获取Breeze设备信息
     *
     * @see com.aliyun.iot.breeze.BreezeScanner
     * @return
     */
    public BreezeDeviceDescriptor getBreezeDeviceDescriptor() {
        return mBreezeDeviceDescriptor;
    }
}
