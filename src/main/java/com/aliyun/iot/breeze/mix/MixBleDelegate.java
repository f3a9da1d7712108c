/*
 * Single entry point for scanning and connecting to both Breeze and Genie Bluetooth devices. init
 * creates a BreezeWrapper, a GenieBleManagerWrapper and a MixBleScanner, and every later call
 * routes through them, so init must run first. Scanning fills the scanner's address-keyed
 * descriptor cache. The address-based open, close and getDeviceState look the device up there and
 * dispatch by MixBleDescriptor.isBreeze to the Breeze or Genie wrapper. An address that no scan
 * has reported is treated as disconnected.
 */
package com.aliyun.iot.breeze.mix;

import android.bluetooth.BluetoothProfile;
import android.content.Context;

import com.aliyun.alink.linksdk.tools.ALog;
import com.aliyun.iot.breeze.api.ConnectConfig;
import com.aliyun.iot.breeze.api.IAuthCallback;
import com.aliyun.iot.breeze.api.IBreeze;
import com.aliyun.iot.breeze.mix.breeze.BreezeWrapper;
import com.aliyun.iot.breeze.mix.genie.GenieBleManagerWrapper;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 混合扫描及连接设备
 *
 */
public class MixBleDelegate {

    private static final String TAG = "MixBleDelegate";
    private Context mContext;
    /**
     * Guards init so only the first call builds the wrappers; later calls are ignored even with a
     * different context or IBreeze.
     */
    private AtomicBoolean mInited = new AtomicBoolean(false);
    private BreezeWrapper mBreezeDelegate;
    private GenieBleManagerWrapper mGenieBleManagerDelegate;
    private MixBleScanner mMixBleScanner;

    private MixBleDelegate() {
    }


    /**
     * Returns the instance created eagerly by the MixBleSingleton holder class.
     */
    public static MixBleDelegate getInstance() {
        return MixBleSingleton.mSingleton;
    }

    public void init(Context context, IBreeze ibreeze) {
        ALog.d(TAG, "init context:" + context + " ibreeze:" + ibreeze);
        // compareAndSet makes the check-and-mark atomic, so two threads calling init at once still
        // build only one set of wrappers.
        if (!mInited.compareAndSet(false, true)) {
            ALog.w(TAG, "init already ,return");
            return;
        }
        mContext = context;
        mBreezeDelegate = new BreezeWrapper(ibreeze);
        mGenieBleManagerDelegate = new GenieBleManagerWrapper(context);
        mMixBleScanner = new MixBleScanner(context);
    }

    public boolean startLeScan(LeScanCallBack leScanCallBack) {
        // Uses a 30000 ms scan window when the caller gives none.
        return mMixBleScanner.startLeScan(leScanCallBack, 30000L);
    }

    public boolean startLeScan(LeScanCallBack leScanCallBack, long time) {
        return mMixBleScanner.startLeScan(leScanCallBack, time);
    }

    public void stopLeScan(LeScanCallBack leScanCallBack) {
        mMixBleScanner.stopLeScan(leScanCallBack);
    }

    /**
     * @param isFullSearch 是否全找索参数
     * @param mixDeviceDescriptor        待连接设备
     * @param connectionCallback   连接回调
     */
    public void open(boolean isFullSearch, MixBleDescriptor mixDeviceDescriptor, ConnectionCallback connectionCallback) {
        open(isFullSearch, mixDeviceDescriptor, connectionCallback, null);
    }

    /**
     * @param isFullSearch 是否全找索参数
     * @param mixDeviceDescriptor        待连接设备
     * @param connectionCallback   连接回调
     * @param connectConfig 连接配置
     */
    public void open(boolean isFullSearch, MixBleDescriptor mixDeviceDescriptor, ConnectionCallback connectionCallback, ConnectConfig connectConfig) {
        ALog.d(TAG, "open autoConnect:" + isFullSearch + " mixDeviceDescriptor:" + mixDeviceDescriptor +
                " connectionCallback:" + connectionCallback + " connectConfig:" + connectConfig);
        if (null == mixDeviceDescriptor || null == connectionCallback) {
            ALog.e(TAG, "open mixDeviceDescriptor  connectionCallback empty");
            return;
        }
        // This overload uses the given descriptor directly and does not consult the scan cache.
        if (mixDeviceDescriptor.isBreeze()) {
            mBreezeDelegate.open(isFullSearch, mixDeviceDescriptor, connectionCallback, connectConfig);
        } else {
            mGenieBleManagerDelegate.open(isFullSearch, mixDeviceDescriptor, connectionCallback, connectConfig);
        }
    }

    /**
     * @param isFullSearch 是否全找索参数
     * @param mac        待连接设备
     * @param connectionCallback   连接回调
     */
    public void open(boolean isFullSearch, String mac, ConnectionCallback connectionCallback) {
        open(isFullSearch, mac, connectionCallback, null);
    }

    /**
     * @param isFullSearch 是否全找索参数
     * @param address        待连接设备  macAddress
     * @param connectionCallback   连接回调
     * @param connectConfig 连接配置
     */
    public void open(boolean isFullSearch, String address, ConnectionCallback connectionCallback, ConnectConfig connectConfig) {
        ALog.d(TAG, "open autoConnect:" + isFullSearch + " mac:" + address + " connectionCallback:" + connectionCallback + " connectConfig:" + connectConfig);
        if (null == connectionCallback) {
            ALog.e(TAG, "open connectionCallback empty");
            return;
        }
        // Only devices reported by an earlier scan are in this cache; an empty or unknown address
        // yields null.
        MixBleDescriptor mixBleDescriptor = mMixBleScanner.getDescriptor(address);
        if (null == mixBleDescriptor) {
            ALog.e(TAG, "open mixBleDescriptor empty");
            // The caller still gets one callback on failure, with a null device and DISCONNECTED
            // as both states.
            connectionCallback.onConnectionStateChange( null, BluetoothProfile.STATE_DISCONNECTED, BluetoothProfile.STATE_DISCONNECTED);
            return;
        }
        if (mixBleDescriptor.isBreeze()) {
            // The wrapper is handed the address string; the descriptor only decided which wrapper
            // gets it.
            mBreezeDelegate.open(isFullSearch, address, connectionCallback, connectConfig);
        } else {
            mGenieBleManagerDelegate.open(isFullSearch, address, connectionCallback, connectConfig);
        }
    }

    public void close(MixBleDescriptor mixBleDescriptor, ConnectionCallback connectionCallback) {
        ALog.d(TAG, "close mixBleDescriptor:" + mixBleDescriptor + " connectionCallback:" + connectionCallback);
        // Unlike the address overload, this one calls isBreeze directly on the descriptor and so
        // needs a non-null argument.
        if (mixBleDescriptor.isBreeze()) {
            mBreezeDelegate.close(mixBleDescriptor, connectionCallback);
        } else {
            mGenieBleManagerDelegate.close(mixBleDescriptor, connectionCallback);
        }
    }

    public void close(String address, ConnectionCallback connectionCallback) {
        ALog.d(TAG, "close mac:" + address + " connectionCallback:" + connectionCallback);
        MixBleDescriptor mixBleDescriptor = mMixBleScanner.getDescriptor(address);
        if (null == mixBleDescriptor) {
            ALog.e(TAG, "open mixBleDescriptor empty");
            // Mirrors open: an unknown address is answered with DISCONNECTED at once rather than
            // reaching either wrapper.
            connectionCallback.onConnectionStateChange( null, BluetoothProfile.STATE_DISCONNECTED, BluetoothProfile.STATE_DISCONNECTED);
            return ;
        }
        if (mixBleDescriptor.isBreeze()) {
            mBreezeDelegate.close(address, connectionCallback);
        } else {
            mGenieBleManagerDelegate.close(address, connectionCallback);
        }
    }

    /**
     * 返回设备连接状态：
     *      {@link BluetoothProfile#STATE_DISCONNECTED} 断开连接,未连接
     *      {@link BluetoothProfile#STATE_CONNECTING}  正在连接,暂不能发送数据
     *      {@link BluetoothProfile#STATE_CONNECTED}  连接上,可以通讯
     *      {@link BluetoothProfile#STATE_DISCONNECTING}  正在断开连接,暂不能发送数据
     * @param address
     * @return
     */
    public int getDeviceState(String address){
        MixBleDescriptor mixBleDescriptor = mMixBleScanner.getDescriptor(address);
        if (null == mixBleDescriptor) {
            ALog.e(TAG, "open mixBleDescriptor empty");
            // A device never seen in a scan reports DISCONNECTED without asking either wrapper.
            return BluetoothProfile.STATE_DISCONNECTED;
        }
        int deviceState;
        if (mixBleDescriptor.isBreeze()) {
            deviceState = mBreezeDelegate.getDeviceState(address);
        } else {
            deviceState = mGenieBleManagerDelegate.getDeviceState(address);
        }
        ALog.d(TAG, "getDeviceState mac:" + address + " deviceState:" + deviceState);
        return deviceState;
    }

    /**
     * 设置认证码上报/请求鉴权接口
     *
     * @param callback
     */
    public void setAuthCallback(IAuthCallback callback) {
        // Only the Breeze wrapper receives the auth callback; Genie devices are not given it here.
        mBreezeDelegate.setAuthCallback(callback);
    }

    public static class MixBleSingleton {
        /**
         * Created when the holder class is first initialized, which happens on the first
         * getInstance call.
         */
        private static volatile MixBleDelegate mSingleton = new MixBleDelegate();
    }
}
