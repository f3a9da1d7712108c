/*
 * Reports whether the device's Bluetooth adapter is switched on.
 */
package cn.fenvator.rui.apputil.utils.blue;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;

/**
 * 蓝牙
 */
public class BlueUtils {

    /**
     * @return 蓝牙是否已打开
     */
    public static boolean isBluetoothEnable(Context context) {
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        // A missing service or a device without an adapter both give false.
        BluetoothAdapter adapter = manager == null ? null : manager.getAdapter();
        return adapter != null && adapter.isEnabled();
    }
}
