/*
 * Connects and disconnects Genie BLE devices through GenieBLEDeviceManager, reporting progress
 * with the same ConnectionCallback and MixBleDevice types as the Breeze path. Opening has two
 * stages: a scan for the MAC, then a connect on the first device found, while a state listener on
 * the GenieDeviceWrapper forwards later connection changes. The descriptor overloads only extract
 * the MAC from the Breeze scan record and delegate to the MAC overloads. Closing looks up a device
 * the SDK already knows by MAC and disconnects it, and getDeviceState maps the SDK's LayerState
 * onto BluetoothProfile state constants.
 */
package com.aliyun.iot.breeze.mix.genie;

import static android.bluetooth.BluetoothGatt.GATT_SUCCESS;
import static android.bluetooth.BluetoothProfile.STATE_CONNECTED;
import static android.bluetooth.BluetoothProfile.STATE_CONNECTING;
import static android.bluetooth.BluetoothProfile.STATE_DISCONNECTED;
import static android.bluetooth.BluetoothProfile.STATE_DISCONNECTING;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.alibaba.ailabs.iot.aisbase.callback.IActionListener;
import com.alibaba.ailabs.iot.aisbase.channel.LayerState;
import com.alibaba.ailabs.iot.bluetoothlesdk.GenieBLEDevice;
import com.alibaba.ailabs.iot.bluetoothlesdk.GenieBLEDeviceManager;
import com.aliyun.alink.linksdk.tools.ALog;
import com.aliyun.iot.breeze.api.ConnectConfig;
import com.aliyun.iot.breeze.mix.ConnectStateChangeCallback;
import com.aliyun.iot.breeze.mix.ConnectionCallback;
import com.aliyun.iot.breeze.mix.MixBleDescriptor;
import com.aliyun.iot.breeze.mix.MixBleDevice;

public class GenieBleManagerWrapper {
    private static final String TAG = "GenieBleManagerDelegate";

    /**
     * 21 * 1000 = 21000, passed to the scan in open as its timeout.
     */
    private final static int DEFAULT_SCAN_TIMEOUT = 21 * 1000;

    /**
     * Kept for the scan, the device wrapper and the connect call, all of which take an Android
     * Context.
     */
    private Context mContext;

    public GenieBleManagerWrapper(Context context) {
        this.mContext = context;
    }

    public void open(boolean autoConnect, final MixBleDescriptor mixDeviceDescriptor, final ConnectionCallback connectionCallback,
                     ConnectConfig connectConfig) {
        // A missing link anywhere in the descriptor chain ends the call with only a log; the
        // callback is not invoked in this case.
        if (mixDeviceDescriptor == null ||
                mixDeviceDescriptor.getBreezeDeviceDescriptor() == null ||
                mixDeviceDescriptor.getBreezeDeviceDescriptor().getBreezeScanRecord() == null) {

            ALog.e(TAG, "open mixDeviceDescriptor error");
            return;
        }

        open(autoConnect, mixDeviceDescriptor.getBreezeDeviceDescriptor().getBreezeScanRecord().getMac(), connectionCallback, connectConfig);
    }

    public void open(boolean autoConnect, String mac, final ConnectionCallback connectionCallback,
                     ConnectConfig connectConfig) {

        ALog.d(TAG, "open autoConnect:" + autoConnect + " mac:" + mac + " connectionCallback:" + connectionCallback + " connectConfig:" + connectConfig);

        // The scan and connect listeners below call this callback without null checks, so open
        // refuses to start without one.
        if (connectionCallback == null) {
            ALog.e(TAG, "open error connectionCallback empty");
            return;
        }

        // scan for the device by MAC before connecting to it
        GenieBLEDeviceManager.getInstance().getRemoteGenieBLEDeviceWithScan(mContext, new String[]{mac}, DEFAULT_SCAN_TIMEOUT, new IActionListener<GenieBLEDevice[]>() {
            @Override
            public void onSuccess(GenieBLEDevice[] object) {
                // A null or empty result counts as not found and is reported with a null device.
                if (object == null || object.length <= 0) {
                    ALog.e(TAG, "open onSuccess genieBLEDevices empty  genieBLEDevices:" + object);
                    connectionCallback.onConnectionStateChange(null, STATE_DISCONNECTED, GATT_SUCCESS);
                    return;
                }
                // Only one MAC is scanned for, so only the first returned device is used.
                final GenieBLEDevice genieBLEDevice = object[0];


                GenieDeviceWrapper wrapper = new GenieDeviceWrapper(genieBLEDevice, mContext);
                final MixBleDevice mixBleDevice = new MixBleDevice(wrapper);
                wrapper.setMixBleDevice(mixBleDevice);

                // Registered before connect starts, so state changes raised by the connection
                // attempt reach the caller; the reported status is always GATT_SUCCESS, whatever
                // status arrives.
                wrapper.setDeviceStateChangeListener(new ConnectStateChangeCallback() {
                    @Override
                    public void onConnectionStateChange(int status, int newState) {
                        ALog.d(TAG, "onConnectionStateChange() called with: status = [" + status + "], newState = [" + newState + "]");
                        if (connectionCallback != null) {
                            connectionCallback.onConnectionStateChange(mixBleDevice, GATT_SUCCESS, newState);
                        }
                    }
                });

                // Tells the caller that connecting has begun and hands over the MixBleDevice
                // before the connect result is known; later progress comes through the state
                // listener above, since connect's onSuccess only logs.
                connectionCallback.onConnectionStateChange(mixBleDevice, GATT_SUCCESS, STATE_CONNECTING);

                genieBLEDevice.connect(mContext, new IActionListener<BluetoothDevice>() {
                    @Override
                    public void onSuccess(BluetoothDevice object) {
                        ALog.e(TAG, "open connect onSuccess genieBLEDevices empty  genieBLEDevices:" + genieBLEDevice);
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMessage) {
                        // A failed connect is reported with a null device, not the MixBleDevice
                        // already handed out in the connecting event.
                        connectionCallback.onConnectionStateChange(null, STATE_DISCONNECTED, GATT_SUCCESS);
                    }
                });

            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                connectionCallback.onConnectionStateChange(null, STATE_DISCONNECTED, GATT_SUCCESS);
            }
        });

    }

    public void close(MixBleDescriptor mixBleDescriptor, final ConnectionCallback connectionCallback) {
        if (mixBleDescriptor == null ||
                mixBleDescriptor.getBreezeDeviceDescriptor() == null ||
                mixBleDescriptor.getBreezeDeviceDescriptor().getBreezeScanRecord() == null) {

            ALog.e(TAG, "open mixDeviceDescriptor error");
            return;
        }

        close(mixBleDescriptor.getBreezeDeviceDescriptor().getBreezeScanRecord().getMac(), connectionCallback);
    }

    public void close(final String mac, final ConnectionCallback connectionCallback) {

        ALog.d(TAG, "close mac:" + mac + " connectionCallback:" + connectionCallback);

        // Only devices the SDK already knows by MAC can be closed; for an unknown MAC the method
        // returns after a debug log and never invokes the callback.
        GenieBLEDevice genieBLEDevice = GenieBLEDeviceManager.getRemoteGenieBLEDevice(mac);


        if (genieBLEDevice == null) {
            ALog.d(TAG, "close genieBLEDevice empty mac:" + mac + " connectionCallback:" + connectionCallback);
            return;
        }
        genieBLEDevice.disconnect(new IActionListener<BluetoothDevice>() {
            @Override
            public void onSuccess(BluetoothDevice object) {
                ALog.d(TAG, "close onSuccess mac:" + mac + " connectionCallback:" + connectionCallback + " bluetoothDevice:" + object);
                if (connectionCallback == null) {
                    ALog.d(TAG, "close onSuccess connectionCallback empty mac:" + mac + " connectionCallback:" + connectionCallback);
                    return;
                }
                // Success is reported as two events: first disconnecting with GATT_SUCCESS status,
                // then the same disconnected report this class uses for failures.
                connectionCallback.onConnectionStateChange(null, GATT_SUCCESS, STATE_DISCONNECTING);
                connectionCallback.onConnectionStateChange(null, STATE_DISCONNECTED, GATT_SUCCESS);
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                ALog.d(TAG, "close onFailure mac:" + mac + " connectionCallback:" + connectionCallback + " i:" + errorCode + " s:" + errorMessage);
                if (connectionCallback == null) {
                    return;
                }
                connectionCallback.onConnectionStateChange(null, STATE_DISCONNECTED, GATT_SUCCESS);
            }
        });
    }

    public int getDeviceState(String mac) {

        GenieBLEDevice genieBLEDevice = GenieBLEDeviceManager.getRemoteGenieBLEDevice(mac);

        // Defaults to disconnected, which is also what an unknown MAC or a LayerState outside the
        // four mapped values returns.
        int deviceState = STATE_DISCONNECTED;
        LayerState layerState = null;

        if (genieBLEDevice != null) {
            layerState = genieBLEDevice.getConnectionState();
            // For example, a device whose LayerState is CONNECTED yields
            // BluetoothProfile.STATE_CONNECTED, and CONNECTING yields STATE_CONNECTING.
            if (LayerState.CONNECTING == layerState) {
                deviceState = STATE_CONNECTING;
            } else if (LayerState.CONNECTED == layerState) {
                deviceState = STATE_CONNECTED;
            } else if (LayerState.DISCONNECTING == layerState) {
                deviceState = STATE_DISCONNECTING;
            } else if (LayerState.DISCONNECTED == layerState) {
                deviceState = STATE_DISCONNECTED;
            }
        }

        ALog.d(TAG, "getDeviceState mac:" + mac + " deviceState:" + deviceState + " genieBLEDevice:" + genieBLEDevice + " layerState:" + layerState);

        return deviceState;
    }

}
