/*
 * Adapts a GenieBLEDevice to the BaseBleDevice interface so the mix layer can drive it like any
 * other BLE device. Outgoing payloads go out as AIS commands, auxiliary provisioning messages or
 * ControlMessages. Each caller callback is wrapped in a nested adapter that turns the device
 * library's success and failure events into ResponseCallback or OperationCallback calls, with 0 as
 * the success code. Incoming device messages arrive through a listener registered with
 * AuxiliaryProvisionManager under the device address. Channel layer states are translated into
 * BluetoothProfile connection states, which requires setMixBleDevice to be called before
 * setDeviceStateChangeListener.
 */
package com.aliyun.iot.breeze.mix.genie;

import android.bluetooth.BluetoothProfile;
import android.content.Context;

import com.alibaba.ailabs.iot.aisbase.callback.IActionListener;
import com.alibaba.ailabs.iot.aisbase.callback.ICommandSendListener;
import com.alibaba.ailabs.iot.aisbase.channel.LayerState;
import com.alibaba.ailabs.iot.bluetoothlesdk.ControlMessage;
import com.alibaba.ailabs.iot.bluetoothlesdk.GenieBLEDevice;
import com.alibaba.ailabs.iot.bluetoothlesdk.IGenieBLEDeviceCallback;
import com.alibaba.ailabs.iot.bluetoothlesdk.auxiliary.AuxiliaryProvisionManager;
import com.alibaba.ailabs.iot.bluetoothlesdk.interfaces.AuxiliaryDeviceStatusListener;
import com.aliyun.alink.linksdk.tools.ALog;
import com.aliyun.iot.breeze.BreezeDeviceDescriptor;
import com.aliyun.iot.breeze.api.SendConfig;
import com.aliyun.iot.breeze.mix.BaseBleDevice;
import com.aliyun.iot.breeze.mix.ConnectStateChangeCallback;
import com.aliyun.iot.breeze.mix.MixBleDevice;
import com.aliyun.iot.breeze.mix.MixMessage;

import java.lang.ref.WeakReference;

public class GenieDeviceWrapper implements BaseBleDevice {
    private static final String TAG = "GenieDeviceWrapper";

    /**
     * The wrapped device: every send, listener registration and state callback goes through it,
     * and its address keys the auxiliary message listener.
     */
    private GenieBLEDevice mGenieBLEDevice;
    /**
     * Passed along on ControlMessage and provisioning sends.
     */
    private Context mContext;
    /**
     * Holds only the most recent message listener wrapper, and removeOnMessageCallback unregisters
     * exactly this one.
     */
    protected OnMessageCallbackWrapper mOnMessageCallbackWrapper;
    protected GenieBLEDeviceCallbackWrapper mGenieBLEDeviceCallbackWrapper;
    /**
     * Weak, so this wrapper does not keep the MixBleDevice alive; it is handed to the state
     * callback wrapper, where get() may return null.
     */
    private WeakReference<MixBleDevice> mMixBleDeviceRef;


    /**
     * Must run before setDeviceStateChangeListener, which copies this reference into the state
     * callback wrapper.
     */
    public void setMixBleDevice(MixBleDevice mixBleDevice) {
        // 记录 MixBleDevice
        mMixBleDeviceRef = new WeakReference<>(mixBleDevice);
    }

    public GenieDeviceWrapper(GenieBLEDevice genieBLEDevice, Context context) {
        mGenieBLEDevice = genieBLEDevice;
        mContext = context;
    }

    @Override
    public MixMessage newMessage(boolean encrypt, int messageId, byte[] payloadBytes) {
        // The result wraps a CONTROL ControlMessage holding the payload bytes, which
        // sendMessage(MixMessage, ...) later pulls back out with getControlMessage().
        return new MixMessage(new ControlMessage(ControlMessage.Type.CONTROL, (byte) 2, payloadBytes));
    }

    @Override
    public MixMessage newMessage(int messageId, byte[] payloadBytes) {
        // Delegates with encrypt false, so both overloads build the same kind of message.
        return newMessage(false, messageId, payloadBytes);
    }

    @Override
    public void sendMessage(MixMessage message, final MixBleDevice.ResponseCallback callback) {
        // The message's ControlMessage gets a ResponseCallbackWrapperEx attached before sending,
        // so the caller sees onResponse(0, null) on success or onResponse(code, null) on failure.
        mGenieBLEDevice.sendMessage(mContext, message.getControlMessage().callback(new ResponseCallbackWrapperEx<>(callback)));
    }

    @Override
    public void sendMessage(byte[] payloadBytes, MixBleDevice.OperationCallback callback) {
        // Passes a null config and resolves to the OperationCallback overload below.
        sendMessage(payloadBytes, callback, null);
    }

    @Override
    public void sendMessage(byte[] payloadBytes, MixBleDevice.OperationCallback callback, SendConfig config) {
        // Sent as an AIS command; OperationCallbackWrapper turns onSent into onOpSuccess and a
        // failure into onOpError with its code and message.
        mGenieBLEDevice.sendAISCommand(payloadBytes, new OperationCallbackWrapper(callback));
    }

    @Override
    public void sendMessage(byte[] payloadBytes, MixBleDevice.ResponseCallback callback) {
        // Resolves to the ResponseCallback overload with a null config.
        sendMessage(payloadBytes, callback, null);
    }

    @Override
    public void sendProvisionMessage(byte[] payloadBytes, final MixBleDevice.ResponseCallback callback) {
        // Uses the auxiliary provisioning channel instead of the AIS command path, with the
        // IActionListener-based adapter.
        mGenieBLEDevice.sendAuxiliaryProvisionMessage(mContext, payloadBytes,new ResponseCallbackWrapperEx<>(callback));
    }

    @Override
    public void sendMessage(byte[] payloadBytes, MixBleDevice.ResponseCallback callback, SendConfig config) {
        // ResponseCallbackWrapper reports onSent as onResponse(0, null) and a failure as
        // onResponse(code, null), so no response payload reaches the caller.
        mGenieBLEDevice.sendAISCommand(payloadBytes, new ResponseCallbackWrapper(callback));
    }

    @Override
    public void addOnMessageCallback(MixBleDevice.OnMessageCallback callback) {

        // A new call replaces the stored wrapper, so only the last added callback can later be
        // unregistered.
        mOnMessageCallbackWrapper = new OnMessageCallbackWrapper(callback);
        // 通过辅助信道接收设备消息
        AuxiliaryProvisionManager.getInstance().registerAuxiliaryDeviceStatusListener(mGenieBLEDevice.getAddress(), mOnMessageCallbackWrapper);
    }

    /**
     * Unregisters the stored wrapper, not one built from the argument, so the callback added last
     * is removed whatever callback is passed here.
     */
    @Override
    public void removeOnMessageCallback(MixBleDevice.OnMessageCallback callback) {

        // 注销辅助信道上的消息监听
        AuxiliaryProvisionManager.getInstance().unregisterAuxiliaryDeviceStatusListener(mGenieBLEDevice.getAddress(), mOnMessageCallbackWrapper);
    }

    @Override
    public BreezeDeviceDescriptor getDescriptor() {
        ALog.e(TAG, "getDescriptor empty");
        // todo null 处理一下
        return null;
    }

    @Override
    public void setDeviceStateChangeListener(ConnectStateChangeCallback callback) {
        // setMixBleDevice must have been called first, because the wrapper calls get() on this
        // reference on every channel state change.
        mGenieBLEDeviceCallbackWrapper = new GenieBLEDeviceCallbackWrapper(callback, mMixBleDeviceRef);
        mGenieBLEDevice.setGenieBLEDeviceCallback(mGenieBLEDeviceCallbackWrapper);
    }

    @Override
    public boolean ready() {
        // 始终视为已就绪
        return true;
    }

    /**
     * Bridges the auxiliary channel's status listener to the mix layer message callback, passing
     * the raw bytes through unchanged.
     */
    public static class OnMessageCallbackWrapper implements AuxiliaryDeviceStatusListener {

        private MixBleDevice.OnMessageCallback mOnMessageCallback;

        public OnMessageCallbackWrapper(MixBleDevice.OnMessageCallback onMessageCallback) {
            mOnMessageCallback = onMessageCallback;
        }

        @Override
        public void onDeviceStatusChange(byte[] bytes) {
            // With no callback the message is logged and dropped rather than throwing.
            if (null == mOnMessageCallback) {
                ALog.e(TAG, "OnMessageCallbackWrapper onDeviceStatusChange error mOnMessageCallback empty");
                return;
            }
            mOnMessageCallback.onMessage(bytes);
        }
    }

    // 实现 ICommandSendListener
    public static class ResponseCallbackWrapper implements ICommandSendListener {

        /**
         * Adapts AIS command send events to a ResponseCallback; on failure only the code reaches
         * the caller and the message string is dropped.
         */
        private MixBleDevice.ResponseCallback mResponseCallback;

        public ResponseCallbackWrapper(MixBleDevice.ResponseCallback responseCallback) {
            mResponseCallback = responseCallback;
        }

        @Override
        public void onSent() {
            if (null == mResponseCallback) {
                ALog.e(TAG, "ResponseCallbackWrapper onSent error mResponseCallback empty");
                return;
            }
            mResponseCallback.onResponse(0, null);
        }

        @Override
        public void onFailure(int i, String s) {
            if (null == mResponseCallback) {
                ALog.e(TAG, "ResponseCallbackWrapper onFailure error mResponseCallback empty");
                return;
            }
            mResponseCallback.onResponse(i, null);
        }
    }

    /**
     * Same mapping as ResponseCallbackWrapper but for IActionListener-based sends; the success
     * value t is not forwarded.
     */
    public static class ResponseCallbackWrapperEx<T> implements IActionListener<T> {

        private MixBleDevice.ResponseCallback mResponseCallback;

        public ResponseCallbackWrapperEx(MixBleDevice.ResponseCallback responseCallback) {
            mResponseCallback = responseCallback;
        }

        @Override
        public void onSuccess(T t) {
            if (null == mResponseCallback) {
                ALog.e(TAG, "ResponseCallbackWrapperEx onSuccess error mResponseCallback empty");
                return;
            }
            mResponseCallback.onResponse(0, null);
        }

        @Override
        public void onFailure(int i, String s) {
            if (null == mResponseCallback) {
                ALog.e(TAG, "ResponseCallbackWrapper onFailure error mResponseCallback empty");
                return;
            }
            mResponseCallback.onResponse(i, null);
        }
    }



    // 实现 ICommandSendListener
    public static class OperationCallbackWrapper implements ICommandSendListener {


        /**
         * Unlike the response adapters, this one forwards the failure message text as well as the
         * code.
         */
        private MixBleDevice.OperationCallback mOperationCallback;

        public OperationCallbackWrapper(MixBleDevice.OperationCallback operationCallback) {
            mOperationCallback = operationCallback;
        }

        @Override
        public void onSent() {
            if (null == mOperationCallback) {
                ALog.e(TAG, "OperationCallbackWrapper onSent error mOperationCallback empty");
                return;
            }
            mOperationCallback.onOpSuccess();
        }

        @Override
        public void onFailure(int i, String s) {
            if (null == mOperationCallback) {
                ALog.e(TAG, "OperationCallbackWrapper onFailure error mOperationCallback empty");
                return;
            }
            mOperationCallback.onOpError(i, s);
        }
    }

    /**
     * Translates channel layer states into BluetoothProfile transitions, reporting each as a
     * (previous, new) pair.
     */
    public static class GenieBLEDeviceCallbackWrapper implements IGenieBLEDeviceCallback {

        private ConnectStateChangeCallback mConnectionCallback;
        private WeakReference<MixBleDevice> mMixBleDeviceRef;
        /**
         * Starts at 0, which equals BluetoothProfile.STATE_DISCONNECTED, so the first report comes
         * from disconnected; for example CONNECTING then AUTH_SUCCESSFUL yields (0, 1) then (1,
         * 2).
         */
        private int lastState;

        public GenieBLEDeviceCallbackWrapper(ConnectStateChangeCallback connectionCallback, WeakReference<MixBleDevice> ref) {
            this.mConnectionCallback = connectionCallback;
            this.mMixBleDeviceRef = ref;
        }

        @Override
        public void onlineStateChanged(boolean online) {
            // Online changes are only logged; connection state comes solely from
            // onChannelStateChanged.
            ALog.d(TAG, "GenieBLEDeviceCallbackWrapper onlineStateChanged b:" + online);
        }

        @Override
        public void onChannelStateChanged(LayerState layerState) {

            // The device is fetched only for the log line, so a cleared weak reference does not
            // stop the state report.
            MixBleDevice mixBleDevice = mMixBleDeviceRef.get();
            ALog.d(TAG, "GenieBLEDeviceCallbackWrapper onChannelStateChanged layerState:" + layerState + " mConnectionCallback:" + mConnectionCallback + " mixBleDevice:" + mixBleDevice);
            // Layer states other than the four checked here produce no callback and leave
            // lastState untouched.
            if (LayerState.CONNECTING == layerState) {
                mConnectionCallback.onConnectionStateChange(lastState, BluetoothProfile.STATE_CONNECTING);
                lastState = BluetoothProfile.STATE_CONNECTING;
            } else if (LayerState.DISCONNECTING == layerState) {
                mConnectionCallback.onConnectionStateChange(lastState, BluetoothProfile.STATE_DISCONNECTING);
                lastState = BluetoothProfile.STATE_DISCONNECTING;
            } else if (LayerState.DISCONNECTED == layerState) {
                mConnectionCallback.onConnectionStateChange(lastState, BluetoothProfile.STATE_DISCONNECTED);
                lastState = BluetoothProfile.STATE_DISCONNECTED;
            } else if (LayerState.AUTH_SUCCESSFUL == layerState) {
                mConnectionCallback.onConnectionStateChange(lastState, BluetoothProfile.STATE_CONNECTED);
                lastState  = BluetoothProfile.STATE_CONNECTED;
            }
        }
    }
}
