/*
 * Runs Bluetooth LE scans through the Genie SDK's GenieBLEDeviceManager and remembers each
 * reported device by address. Each hit is stored as a MixBleDescriptor in a concurrent map before
 * it is relayed to the caller's LeScanCallBack. getDescriptor later serves that map to
 * MixBleDelegate's address-based calls. Entries are replaced on each new sighting, and nothing
 * here removes them.
 */
package com.aliyun.iot.breeze.mix;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.ailabs.iot.aisbase.spec.BluetoothDeviceSubtype;
import com.alibaba.ailabs.iot.aisbase.spec.BluetoothDeviceWrapper;
import com.alibaba.ailabs.iot.bluetoothlesdk.GenieBLEDeviceManager;
import com.alibaba.ailabs.iot.bluetoothlesdk.GenieBLEDeviceManagerCallback;
import com.alibaba.ailabs.iot.bluetoothlesdk.GenieSpeakerScanStrategy;
import com.aliyun.alink.linksdk.tools.ALog;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 蓝牙扫描
 */
public class MixBleScanner {

    private static final String TAG = "MixBleScaner";
    private Context mContext;
    /**
     * This is a ConcurrentHashMap, so puts from the scan callback and reads in getDescriptor need
     * no extra locking.
     */
    private Map<String, MixBleDescriptor> mFoundedDeviceList;

    public MixBleScanner(Context context) {
        mContext = context;
        mFoundedDeviceList = new ConcurrentHashMap<>();
        ALog.d(TAG, "MixBleScanner() called with: context = [" + context + "]");
        // The Genie scan strategy is registered once per scanner, before any scan starts.
        GenieSpeakerScanStrategy.getInstance().register();
    }

    public boolean startLeScan(LeScanCallBack leScanCallBack, long scanTimeOut) {
        ALog.d(TAG, "startLeScan leScanCallBack:" + leScanCallBack + " scanTimeOut:" + scanTimeOut);
        // The timeout is narrowed to int, so the default 30000 ms passes unchanged but values
        // above Integer.MAX_VALUE would wrap.
        GenieBLEDeviceManager.getInstance().startLeScan(mContext, (int) scanTimeOut, false, new GenieBLEDeviceManagerCallback() {
            @Override
            public void onStartScan() {
                ALog.d(TAG, "startLeScan onStartScan " + leScanCallBack);
            }

            @Override
            public void onAliBLEDeviceFound(BluetoothDeviceWrapper bluetoothDeviceWrapper, BluetoothDeviceSubtype bluetoothDeviceSubtype) {
                if (null == bluetoothDeviceWrapper || null == bluetoothDeviceSubtype) {
                    ALog.e(TAG, "startLeScan bluetoothDeviceWrapper or bluetoothDeviceSubtype empty");
                    return;
                }
                ALog.d(TAG, "startLeScan onAliBLEDeviceFound bluetoothDeviceWrapper:" + bluetoothDeviceWrapper.getAddress() + " bluetoothDeviceSubtype:" + bluetoothDeviceSubtype + ", " + leScanCallBack);
                // The device is cached even when no callback was given, so a later open by address
                // can find it; a repeat sighting of an address replaces the older descriptor.
                mFoundedDeviceList.put(bluetoothDeviceWrapper.getAddress(), new MixBleDescriptor(bluetoothDeviceWrapper));
                if (null == leScanCallBack) {
                    ALog.w(TAG, "startLeScan onAliBLEDeviceFound leScanCallBack empty");
                    return;
                }
                // The caller gets a second, separate MixBleDescriptor built from the same wrapper,
                // not the cached instance.
                leScanCallBack.onLeScan(new MixBleDescriptor(bluetoothDeviceWrapper), bluetoothDeviceWrapper.getRssi(), bluetoothDeviceWrapper.getScanRecord().getBytes());
            }

            @Override
            public void onStopScan() {
                ALog.d(TAG, "startLeScan onStopScan " + leScanCallBack);
            }
        });
        // Returns true without waiting for the SDK to report that scanning started.
        return true;
    }

    public void stopLeScan(LeScanCallBack leScanCallBack) {
        ALog.d(TAG, "stopLeScan() called with: leScanCallBack = [" + leScanCallBack + "]");
        // The argument is only logged, and the callback given to the SDK does nothing but log, so
        // stopping reports nothing to the caller.
        GenieBLEDeviceManager.getInstance().stopLeScan(mContext, new GenieBLEDeviceManagerCallback() {
            @Override
            public void onStartScan() {
                ALog.d(TAG, "stopLeScan onStartScan " + leScanCallBack);
            }


            @Override
            public void onAliBLEDeviceFound(BluetoothDeviceWrapper bluetoothDeviceWrapper, BluetoothDeviceSubtype bluetoothDeviceSubtype) {
                ALog.d(TAG, "stopLeScan onAliBLEDeviceFound bluetoothDeviceWrapper:" + bluetoothDeviceWrapper + " bluetoothDeviceSubtype:" + bluetoothDeviceSubtype + ", " + leScanCallBack);
            }

            @Override
            public void onStopScan() {
                ALog.d(TAG, "stopLeScan onStopScan " + leScanCallBack);
            }
        });
    }

    public MixBleDescriptor getDescriptor(String address) {
        // A null or empty address returns null instead of querying the map.
        if (TextUtils.isEmpty(address)) {
            return null;
        }
        return mFoundedDeviceList.get(address);
    }

}
