/*
 * Bridges the Breeze SDK's connection API to the mixed BLE layer. Each open and close overload
 * forwards to the IBreeze instance and turns every connection-state event into a MixBleDevice
 * built around a fresh BreezeDeviceWrapper. When no IBreeze was supplied, open and close at once
 * report a disconnected state with a null device, setAuthCallback does nothing, and getDeviceState
 * returns 0.
 */
package com.aliyun.iot.breeze.mix.breeze;

import static android.bluetooth.BluetoothGatt.GATT_SUCCESS;
import static android.bluetooth.BluetoothProfile.STATE_DISCONNECTED;

import com.aliyun.alink.linksdk.tools.ALog;
import com.aliyun.iot.breeze.api.ConnectConfig;
import com.aliyun.iot.breeze.api.IAuthCallback;
import com.aliyun.iot.breeze.api.IBreeze;
import com.aliyun.iot.breeze.api.IBreezeDevice;
import com.aliyun.iot.breeze.mix.ConnectionCallback;
import com.aliyun.iot.breeze.mix.MixBleDescriptor;
import com.aliyun.iot.breeze.mix.MixBleDevice;

public class BreezeWrapper {
    private static final String TAG = "BreezeDelegate";

    private IBreeze mBreeze;

    public BreezeWrapper(IBreeze breeze) {
        this.mBreeze = breeze;
    }

    public void open(boolean autoConnect, MixBleDescriptor mixDeviceDescriptor, final ConnectionCallback connectionCallback,
                     ConnectConfig connectConfig) {

        ALog.d(TAG, "open autoConnect:" + autoConnect + " mixDeviceDescriptor:" + mixDeviceDescriptor
                + " connectionCallback:" + connectionCallback + " connectConfig:" + connectConfig);

        if (mBreeze == null) {
            ALog.e(TAG, "open mBreeze empty");
            if (connectionCallback != null) {
                // On this synchronous path the caller gets one callback with a null device, rather
                // than the request being silently dropped.
                connectionCallback.onConnectionStateChange(null, STATE_DISCONNECTED, GATT_SUCCESS);
            }
            return;
        }

        // The descriptor must be non-null, because its Breeze descriptor is what the SDK is asked
        // to open.
        mBreeze.open(autoConnect, mixDeviceDescriptor.getBreezeDeviceDescriptor(), new IBreeze.ConnectionCallback() {
            @Override
            public void onConnectionStateChange(IBreezeDevice iBreezeDevice, int status, int newState) {
                if (connectionCallback != null) {
                    // A new wrapper and MixBleDevice pair is created for every state event, so
                    // successive callbacks deliver distinct MixBleDevice objects for the same
                    // device.
                    BreezeDeviceWrapper wrapper = new BreezeDeviceWrapper(iBreezeDevice);
                    MixBleDevice mixBleDevice = new MixBleDevice(wrapper);
                    // Links the wrapper back to its MixBleDevice, which the wrapper holds only
                    // weakly.
                    wrapper.setMixBleDevice(mixBleDevice);
                    connectionCallback.onConnectionStateChange(mixBleDevice, status, newState);
                }
            }
        }, connectConfig);
    }

    public void open(boolean autoConnect, String mac, final ConnectionCallback connectionCallback,
                     ConnectConfig connectConfig) {

        ALog.d(TAG, "open autoConnect:" + autoConnect + " mac:" + mac + " connectionCallback:" + connectionCallback + " connectConfig:" + connectConfig);

        if (mBreeze == null) {
            ALog.e(TAG, "open mBreeze empty");
            if (connectionCallback != null) {
                connectionCallback.onConnectionStateChange(null, STATE_DISCONNECTED, GATT_SUCCESS);
            }
            return;
        }

        // Behaves like the descriptor overload, but the SDK is given the device's MAC address
        // string instead.
        mBreeze.open(autoConnect, mac, new IBreeze.ConnectionCallback() {
            @Override
            public void onConnectionStateChange(IBreezeDevice iBreezeDevice, int status, int newState) {
                if (connectionCallback != null) {
                    BreezeDeviceWrapper wrapper = new BreezeDeviceWrapper(iBreezeDevice);
                    MixBleDevice mixBleDevice = new MixBleDevice(wrapper);
                    wrapper.setMixBleDevice(mixBleDevice);
                    connectionCallback.onConnectionStateChange(mixBleDevice, status, newState);
                }
            }
        }, connectConfig);
    }

    public void close(MixBleDescriptor mixBleDescriptor, final ConnectionCallback connectionCallback) {

        ALog.d(TAG, "close mixBleDescriptor:" + mixBleDescriptor + " ConnectionCallback:" + connectionCallback);

        if (mBreeze == null) {
            ALog.e(TAG, "close mBreeze empty");
            if (connectionCallback != null) {
                connectionCallback.onConnectionStateChange(null, STATE_DISCONNECTED, GATT_SUCCESS);
            }
            return;
        }

        mBreeze.close(mixBleDescriptor.getBreezeDeviceDescriptor(), new IBreeze.ConnectionCallback() {
            @Override
            public void onConnectionStateChange(IBreezeDevice iBreezeDevice, int status, int newState) {
                if (connectionCallback != null) {
                    // Unlike in open, this wrapper is never given its MixBleDevice, so its
                    // back-reference stays empty.
                    connectionCallback.onConnectionStateChange(new MixBleDevice(new BreezeDeviceWrapper(iBreezeDevice)), status, newState);
                }
            }
        });
    }

    public void close(String mac, final ConnectionCallback connectionCallback) {

        ALog.d(TAG, "close mac:" + mac + " ConnectionCallback:" + connectionCallback);

        if (mBreeze == null) {
            ALog.e(TAG, "close mBreeze empty");
            if (connectionCallback != null) {
                connectionCallback.onConnectionStateChange(null, STATE_DISCONNECTED, GATT_SUCCESS);
            }
            return;
        }

        mBreeze.close(mac, new IBreeze.ConnectionCallback() {
            @Override
            public void onConnectionStateChange(IBreezeDevice iBreezeDevice, int status, int newState) {
                if (connectionCallback != null) {
                    connectionCallback.onConnectionStateChange(new MixBleDevice(new BreezeDeviceWrapper(iBreezeDevice)), status, newState);
                }
            }
        });
    }

    public void setAuthCallback(IAuthCallback iAuthCallback) {
        ALog.d(TAG, "setAuthCallback iAuthCallback:" + iAuthCallback);
        if(mBreeze != null) {
            // Without an IBreeze the auth callback is discarded, and no error is reported.
            mBreeze.setAuthCallback(iAuthCallback);
        }
    }

    public int getDeviceState(String mac) {
        ALog.d(TAG, "getDeviceState mac:" + mac);
        if(mBreeze != null) {
            return mBreeze.getDeviceState(mac);
        }
        // 0 is the value of BluetoothProfile.STATE_DISCONNECTED, so a missing IBreeze reads as
        // disconnected.
        return 0;
    }
}
