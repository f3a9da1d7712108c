/*
 * Restarts the Bluetooth adapter by switching it off and back on, then tells a caller when that
 * cycle ends. start registers a BluetoothBroadcast for adapter state changes, arms a timeout on
 * the UI handler and turns Bluetooth off. The receiver turns Bluetooth back on when it sees
 * STATE_OFF, and calls back into this object when it sees STATE_ON. Both that callback and the
 * timeout run onEnd, which unregisters the receiver, cancels the timeout and reports
 * onSuccess(null). The caller therefore cannot tell a completed restart from a timeout.
 */
package com.aliyun.iot.breeze.impl;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.aliyun.alink.linksdk.tools.ALog;
import com.aliyun.iot.ble.util.Log;
import com.aliyun.iot.breeze.Breeze;
import com.aliyun.iot.breeze.util.BluetoothUtils;

/**
 * 蓝牙打开和关闭
 */
public class BluetoothTurnOnAndOff implements ICommonActionListener{
    private static final String TAG = BluetoothTurnOnAndOff.class.getSimpleName();
    protected Context mContext;
    protected long mTimeout;
    protected ICommonActionListener mListener;
    protected BluetoothBroadcast mBluetoothBroadcast;
    protected Runnable mTimeOutRunnable;

    /**
     * 关闭蓝牙后重新打开
     * @param context
     * @param timeout (ms)
     */
    public void start(final Context context , long timeout, final ICommonActionListener listener){
        Log.d(TAG,"start context:" + context + " listener:"+listener);
        // Invalid input returns without registering anything and without ever calling the listener
        // back.
        if(context == null || listener == null || timeout <=0){
            Log.e(TAG,"start context or timeout or listener empty");
            return;
        }

        mContext = context;
        mListener = listener;
        mTimeout = timeout;

        mTimeOutRunnable = new Runnable() {
            @Override
            public void run() {
                Log.d(TAG,"mTimeOutRunnable run");
                onEnd();
            }
        };
        // The timeout is armed before Bluetooth is switched off, so a restart that never reaches
        // STATE_ON still ends after mTimeout ms.
        Breeze.postDelayed2UiHandler(mTimeOutRunnable,mTimeout);
        mBluetoothBroadcast = new BluetoothBroadcast(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        mContext.registerReceiver(mBluetoothBroadcast,intentFilter);
        // Disabling comes last, after the receiver is registered, so the STATE_OFF broadcast it
        // triggers is not missed.
        BluetoothUtils.disenableBluetooth();
    }

    @Override
    public void onSuccess(Object object) {
        onEnd();
    }

    @Override
    public void onError(int errorCode) {
        onEnd();
    }

    protected void onEnd(){
        Log.d(TAG,"onEnd");
        mContext.unregisterReceiver(mBluetoothBroadcast);
        Breeze.removeUiHandler(mTimeOutRunnable);
        if(mListener != null){
            // Success is reported on every path into onEnd, including onError and the timeout.
            mListener.onSuccess(null);
        }
    }

    public static class BluetoothBroadcast extends BroadcastReceiver {
        protected ICommonActionListener mListener;

        public BluetoothBroadcast(ICommonActionListener listener){
            mListener = listener;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            // A missing extra yields 0, which matches neither STATE_OFF nor STATE_ON and so falls
            // to the default branch; transitional states are ignored the same way.
            int blueState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
            ALog.d(TAG,"onReceive context:"+context+" intent:"+intent +" blueState:"+blueState);
            switch (blueState) {
                case BluetoothAdapter.STATE_OFF:
                    // Enabling waits for STATE_OFF, so it is issued only once the disable has
                    // completed.
                    BluetoothUtils.enableBluetooth();
                    break;
                case BluetoothAdapter.STATE_ON:
                    if(mListener != null){
                        // When the receiver is created by start, mListener is the
                        // BluetoothTurnOnAndOff itself, so STATE_ON runs its onEnd.
                        mListener.onSuccess(null);
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
