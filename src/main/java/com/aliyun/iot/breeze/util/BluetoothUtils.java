/*
 * Turns the phone's default Bluetooth adapter on or off and reports the outcome as a boolean. Both
 * methods return true at once when the adapter is already in the wanted state, and otherwise
 * return the platform's enable or disable result. A missing adapter, or an exception such as a
 * missing permission, gives false.
 */
package com.aliyun.iot.breeze.util;

import android.bluetooth.BluetoothAdapter;

import com.aliyun.iot.ble.util.Log;

/**
 * 手机蓝牙 Utils
 */
public class BluetoothUtils {

    private final static String TAG = "BluetoothUtils";

    /**
     * 打开手机蓝牙
     * @return 是否打开手机成功
     */
    public static boolean enableBluetooth() {
        Log.d(TAG, "enableBluetooth");

        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (null == mBluetoothAdapter) {
            Log.e(TAG, "enableBluetooth mBluetoothAdapter empty");
            return false;
        }

       try {
           // enable() works asynchronously, so true means startup began, not that the adapter is
           // already on.
           if (!mBluetoothAdapter.isEnabled()) {
               // bluetooth not enabled
               boolean enable = mBluetoothAdapter.enable();
               return enable;
           }
           return true;
       } catch (Exception e) {
       }
       return false;
    }

    /**
     * 关闭手机蓝牙
     * @return 是否关闭手机蓝牙
     */
    public static boolean disenableBluetooth() {
        Log.d(TAG, "disenableBluetooth");
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (null == mBluetoothAdapter) {
            Log.e(TAG, "disenableBluetooth mBluetoothAdapter empty");
            return false;
        }

        try {
            if (mBluetoothAdapter.isEnabled()) {
                // bluetooth enabled
                boolean disable = mBluetoothAdapter.disable();
                return disable;
            }
            return true;
        } catch (Exception e) {
        }

        return false;
    }
}
