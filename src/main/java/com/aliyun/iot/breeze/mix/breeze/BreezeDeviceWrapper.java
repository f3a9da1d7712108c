/*
 * Adapts a Breeze device to the BaseBleDevice interface so the mixed BLE layer can drive it,
 * forwarding every message, send, callback and state call to the wrapped BreezeDevice. Mix-level
 * callbacks are wrapped in nested adapter classes that implement the Breeze and channel callback
 * interfaces; when the wrapped callback is null, they log an error and drop the event. Outgoing
 * MixMessage objects carry the underlying BreezeMessage, which sendMessage unwraps before sending.
 * After construction, the owning MixBleDevice is linked back through setMixBleDevice.
 */
package com.aliyun.iot.breeze.mix.breeze;

import android.bluetooth.BluetoothGatt;

import com.aliyun.alink.linksdk.tools.ALog;
import com.aliyun.iot.ble.IChannel;
import com.aliyun.iot.ble.NoopBluetoothGattCallback;
import com.aliyun.iot.breeze.BreezeDevice;
import com.aliyun.iot.breeze.BreezeDeviceDescriptor;
import com.aliyun.iot.breeze.api.IBreezeDevice;
import com.aliyun.iot.breeze.api.SendConfig;
import com.aliyun.iot.breeze.fragment.BreezeMessage;
import com.aliyun.iot.breeze.mix.BaseBleDevice;
import com.aliyun.iot.breeze.mix.ConnectStateChangeCallback;
import com.aliyun.iot.breeze.mix.MixBleDevice;
import com.aliyun.iot.breeze.mix.MixMessage;

import java.lang.ref.WeakReference;

public class BreezeDeviceWrapper implements BaseBleDevice {
    private static final String TAG = "BreezeDeviceWrapper";
    /**
     * Held weakly so that this wrapper, which the MixBleDevice itself holds, does not keep that
     * device reachable; it starts as an empty reference until setMixBleDevice is called.
     */
    private WeakReference<MixBleDevice> mMixBleDeviceRef;
    private BreezeDevice mBreezeDevice;

    public BreezeDeviceWrapper(IBreezeDevice iBreezeDevice) {
        // The cast requires the supplied device to be the concrete BreezeDevice; any other
        // IBreezeDevice implementation throws ClassCastException here.
        this.mBreezeDevice = (BreezeDevice) iBreezeDevice;
        this.mMixBleDeviceRef = new WeakReference<>(null);
    }

    public void setMixBleDevice(MixBleDevice mixBleDevice) {
        this.mMixBleDeviceRef = new WeakReference<>(mixBleDevice);
    }

    @Override
    public MixMessage newMessage(boolean reliable, int cmd, byte[] payload) {
        // The Breeze device builds the message, and MixMessage only wraps it so that sendMessage
        // can later unwrap it with GetBreezeMessage.
        return new MixMessage(mBreezeDevice.newMessage(reliable, cmd, payload));
    }

    @Override
    public MixMessage newMessage( int cmd, byte[] payload) {
        return new MixMessage(mBreezeDevice.newMessage(cmd, payload));
    }

    @Override
    public void sendMessage(MixMessage message, MixBleDevice.ResponseCallback callback) {
        // Only the wrapped BreezeMessage is sent, so the message must have come from newMessage on
        // a Breeze-backed device.
        mBreezeDevice.sendMessage(message.GetBreezeMessage(), new ResponseCallbackWrapper(callback));
    }

    @Override
    public void sendProvisionMessage(byte[] payload, MixBleDevice.ResponseCallback callback) {
        // 13 is the provisioning command
        BreezeMessage message = mBreezeDevice.newMessage(13, payload);
        // The reply arrives through the response wrapper, so a null callback is logged and ignored
        // rather than invoked.
        mBreezeDevice.sendMessage(message, new ResponseCallbackWrapper(callback));
    }

    @Override
    public void sendMessage(byte[] msg, MixBleDevice.OperationCallback operationCallback) {
        mBreezeDevice.sendMessage(msg, new OperationCallbackWrapper(operationCallback));
    }

    @Override
    public void sendMessage(byte[] msg, MixBleDevice.OperationCallback operationCallback, SendConfig sendConfig) {
        mBreezeDevice.sendMessage(msg, new OperationCallbackWrapper(operationCallback), sendConfig);
    }

    @Override
    public void sendMessage(byte[] msg, MixBleDevice.ResponseCallback responseCallback) {
        mBreezeDevice.sendMessage(msg, new ResponseCallbackWrapper(responseCallback));
    }

    @Override
    public void sendMessage(byte[] msg, MixBleDevice.ResponseCallback responseCallback, SendConfig sendConfig) {
        mBreezeDevice.sendMessage(msg, new ResponseCallbackWrapper(responseCallback), sendConfig);
    }

    @Override
    public void addOnMessageCallback(MixBleDevice.OnMessageCallback onMessageCallback) {
        mBreezeDevice.addOnMessageCallback(new OnMessageCallbackWrapper(onMessageCallback));
    }

    @Override
    public void removeOnMessageCallback(MixBleDevice.OnMessageCallback onMessageCallback) {
        // A new wrapper is built for removal; it matches the one registered in
        // addOnMessageCallback only because OnMessageCallbackWrapper compares wrappers by their
        // wrapped callback in equals and hashCode.
        mBreezeDevice.removeOnMessageCallback(new OnMessageCallbackWrapper(onMessageCallback));
    }

    @Override
    public boolean ready() {
        return mBreezeDevice.ready();
    }

    @Override
    public void setDeviceStateChangeListener(final ConnectStateChangeCallback connectStateChangeCallback) {
        // Hooks into the channel's root GATT callback; each call adds another listener, so calling
        // this twice delivers every state change twice.
        mBreezeDevice.getChannel().getRootCallback().addCallback(
                new NoopBluetoothGattCallback() {
                    @Override
                    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
                        super.onConnectionStateChange(gatt, status, newState);
                        // Only status and newState are passed on; the BluetoothGatt handle is not
                        // exposed to the mix layer.
                        connectStateChangeCallback.onConnectionStateChange(status, newState);
                    }
                }
        );
    }

    @Override
    public BreezeDeviceDescriptor getDescriptor() {
        return mBreezeDevice.getDescriptor();
    }

    public static class ResponseCallbackWrapper implements IBreezeDevice.ResponseCallback {
        private MixBleDevice.ResponseCallback mResponseCallback;

        public ResponseCallbackWrapper(MixBleDevice.ResponseCallback responseCallback) {
            this.mResponseCallback = responseCallback;
        }

        @Override
        public void onResponse(int i, byte[] bytes) {
            // A null wrapped callback is tolerated: the response is logged and dropped instead of
            // throwing NullPointerException.
            if (mResponseCallback == null) {
                ALog.e(TAG, "ResponseCallbackWrapper onResponse error mResponseCallback empty");
                return;
            }
            mResponseCallback.onResponse(i, bytes);
        }
    }

    public static class OnMessageCallbackWrapper implements IBreezeDevice.OnMessageCallback {
        private MixBleDevice.OnMessageCallback mOnMessageCallback;

        public OnMessageCallbackWrapper(MixBleDevice.OnMessageCallback onMessageCallback) {
            this.mOnMessageCallback = onMessageCallback;
        }

        @Override
        public void onMessage(byte[] bytes) {
            if (mOnMessageCallback == null) {
                ALog.e(TAG, "OnMessageCallbackWrapper onMessage error mOnMessageCallback empty");
                return;
            }
            mOnMessageCallback.onMessage(bytes);
        }

        @Override
        public boolean equals(Object o) {
            // Two wrappers are equal when they wrap equal callbacks, or when both wrap null, which
            // lets removeOnMessageCallback find a registration made with a different wrapper
            // instance.
            if (this == o) return true;
            if (!(o instanceof OnMessageCallbackWrapper)) return false;
            MixBleDevice.OnMessageCallback other = ((OnMessageCallbackWrapper) o).mOnMessageCallback;
            return mOnMessageCallback == null ? other == null : mOnMessageCallback.equals(other);
        }

        @Override
        public int hashCode() {
            // Matches equals by hashing the wrapped callback, or returning 0 for null, so
            // hash-based collections treat fresh wrappers around the same callback as one entry.
            return mOnMessageCallback == null ? 0 : mOnMessageCallback.hashCode();
        }
    }

    /**
     * Bridges channel-level operation results (success, or an error code and message) to the mix
     * callback used by the raw byte[] send overloads.
     */
    public static class OperationCallbackWrapper implements IChannel.OperationCallback {
        private MixBleDevice.OperationCallback mOperationCallback;

        public OperationCallbackWrapper(MixBleDevice.OperationCallback operationCallback) {
            this.mOperationCallback = operationCallback;
        }

        @Override
        public void onOpSuccess() {
            if (null == mOperationCallback) {
                ALog.e(TAG, "OperationCallbackWrapper onOpSuccess error mOperationCallback empty");
                return;
            }
            mOperationCallback.onOpSuccess();
        }

        @Override
        public void onOpError(int i, String s) {
            if (mOperationCallback == null) {
                ALog.e(TAG, "OperationCallbackWrapper onOpError error mOperationCallback empty");
                return;
            }
            mOperationCallback.onOpError(i, s);
        }
    }
}
