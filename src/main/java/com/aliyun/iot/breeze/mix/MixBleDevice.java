/*
 * Device handle given to callers after a connection, forwarding each operation to a BaseBleDevice
 * so the same calls work for Breeze and Genie devices. It adds logic only in sendProvisionMessage,
 * which picks a different call for each wrapper type. The nested interfaces define the callbacks
 * the wrappers use to report responses, operation results and data the device sends on its own.
 */
package com.aliyun.iot.breeze.mix;

import com.aliyun.alink.linksdk.tools.ALog;
import com.aliyun.iot.breeze.BreezeDeviceDescriptor;
import com.aliyun.iot.breeze.api.SendConfig;
import com.aliyun.iot.breeze.mix.breeze.BreezeDeviceWrapper;
import com.aliyun.iot.breeze.mix.genie.GenieDeviceWrapper;

/**
 * 混合扫描的BleDevice
 */
public class MixBleDevice {

    private static final String TAG = "MixBleDevice";
    /**
     * Set once in the constructor; every method forwards to it without a null check, so it must be
     * non-null.
     */
    private BaseBleDevice mBleDevice;

    public MixBleDevice(BaseBleDevice bleDevice) {
        mBleDevice = bleDevice;
    }

    /**
     * 获取原始MixMessage
     *      Breze : MixMessage#getBreezeMessage() 获取{@link com.aliyun.iot.breeze.fragment.BreezeMessage}
     *      Genie : MixMessage#getControlMessage() 获取{@link ControlMessage}
     * @param encrypt 是否加密
     * @param operationCode
     * @param bytes 待发送的原始数据
     * @return
     */
    public MixMessage newMessage(boolean encrypt, int operationCode, byte[] bytes){
        return mBleDevice.newMessage(encrypt, operationCode, bytes);
    }

    /**
     * 获取原始MixMessage
     *      Breze : MixMessage#getBreezeMessage() 获取{@link com.aliyun.iot.breeze.fragment.BreezeMessage}
     *      Genie : MixMessage#getControlMessage() 获取{@link ControlMessage}
     * @param requestCode
     * @param bytes 待发送的原始数据
     * @return
     */
    public MixMessage newMessage(int requestCode, byte[] bytes){
        return mBleDevice.newMessage(requestCode, bytes);
    }

    /**
     * 发送原始BreezeMessage和GenieMessage
     *      Breze：{@link BreezeDeviceWrapper#sendMessage(MixMessage, ResponseCallback)}
     *      Genie: {@link GenieDeviceWrapper#sendMessage(MixMessage, ResponseCallback)}
     */
    public void sendMessage(MixMessage mixMessage, ResponseCallback responseCallback){
        mBleDevice.sendMessage(mixMessage, responseCallback);
    }

    /**
     * 发送配网数据
     * Breze： {@link BreezeDeviceWrapper#sendProvisionMessage(byte[], ResponseCallback)}
     * Genie: @{link GenieBLEDevice#sendProvisionMessage(byte[], ResponseCallback)}
     */
    public void sendProvisionMessage(MixMessage mixMessage, ResponseCallback responseCallback){
        // Provisioning differs by type: Genie receives only the ControlMessage parameters, so the
        // MixMessage must have been built from a ControlMessage, while Breeze sends the whole
        // MixMessage as an ordinary message.
        if(mBleDevice instanceof GenieDeviceWrapper){//TODO 后续优化判断方式
            mBleDevice.sendProvisionMessage(mixMessage.getControlMessage().getParameters(), responseCallback);
        }else if(mBleDevice instanceof BreezeDeviceWrapper){
            mBleDevice.sendMessage(mixMessage, responseCallback);
        }else{
            // Any other BaseBleDevice is only logged and the callback is never invoked, so a
            // caller waiting on it gets no answer.
            ALog.d(TAG, "sendProvisionMessage() called with: message = [" + mixMessage + "], callback = [" + responseCallback + "]");
        }
    }

    /**
     * 发送数据（无回调）
     * Breze：{@link BreezeDeviceWrapper#sendMessage(MixMessage, ResponseCallback)}
     * Genie: @{link GenieBLEDevice#sendMessage(byte[], OperationCallback)}
     */
    public void sendMessage(byte[] bytes, OperationCallback operationCallback){
        mBleDevice.sendMessage(bytes, operationCallback);
    }

    /**
     * The config is passed through unchanged; the BaseBleDevice contract allows implementations to
     * ignore parts of it.
     */
    public void sendMessage(byte[] bytes, OperationCallback operationCallback, SendConfig config){
        mBleDevice.sendMessage(bytes, operationCallback, config);
    }

    /**
     * 发送数据（硬件会有回调）
     * Breze：{@link BreezeDeviceWrapper#sendMessage(MixMessage, ResponseCallback)}
     * Genie: @{link GenieBLEDevice#sendMessage(byte[], ResponseCallback)}
     */
    public void sendMessage(byte[] bytes, ResponseCallback responseCallback){
        mBleDevice.sendMessage(bytes, responseCallback);
    }


    /**
     * Same forwarding as the OperationCallback variant with a config, but the device's reply
     * arrives through onResponse.
     */
    public void sendMessage(byte[] bytes, ResponseCallback responseCallback, SendConfig mConfig){
        mBleDevice.sendMessage(bytes, responseCallback, mConfig);
    }
    /**
     * 设置硬件主动发送的数据接口
     * Breze：{@link BreezeDeviceWrapper#addOnMessageCallback(OnMessageCallback)}
     * Genie：{@link GenieDeviceWrapper#addOnMessageCallback(OnMessageCallback)}
     */
    public void addOnMessageCallback(OnMessageCallback onMessageCallback){
        mBleDevice.addOnMessageCallback(onMessageCallback);
    }

    /**
     * Breze：{@link BreezeDeviceWrapper#removeOnMessageCallback(OnMessageCallback)}
     * Genie：{@link GenieDeviceWrapper#removeOnMessageCallback(OnMessageCallback)}
     */
    public void removeOnMessageCallback(OnMessageCallback onMessageCallback){
        mBleDevice.removeOnMessageCallback(onMessageCallback);
    }

    /**
     * 监听设备连接状态变化
     * @param connectStateChangeCallback {@code }
     */
    public void setDeviceStateChangeListener(ConnectStateChangeCallback connectStateChangeCallback){
        mBleDevice.setDeviceStateChangeListener(connectStateChangeCallback);
    }

    /**
     * 数据链路是否通畅
     * @return
     */
    public boolean ready(){
        return mBleDevice.ready();
    }

    /**
     * 获取当前Connection的设备广播信息
     */
    public BreezeDeviceDescriptor getDescriptor(){
        return mBleDevice.getDescriptor();
    }

    /**
     * Receives data the device sends outside any request; it is registered with
     * addOnMessageCallback.
     */
    public interface OnMessageCallback {
        void onMessage(byte[] bytes);
    }


    public interface ResponseCallback {
        /**
         * These error codes are plain ints, not combinable flags despite the shift: 1 means
         * success, 2 timeout, 3 GATT failure and Integer.MAX_VALUE anything else.
         */
        int NO_ERROR = 1;
        int ERROR_TIMEOUT = 1 << 1;
        int ERROR_GATT = 3;
        int ERROR_UNKNOWN = Integer.MAX_VALUE;

        void onResponse(int errorCode, byte[] bytes);
    }

    public interface OperationCallback {
        /**
         * These are the same values as in ResponseCallback, so a code means the same thing in both
         * interfaces.
         */
        int NO_ERROR = 1;
        int ERROR_TIMEOUT = 1 << 1;
        int ERROR_GATT = 3;
        int ERROR_UNKNOWN = Integer.MAX_VALUE;

        void onOpError(int errorCode, String errorMsg);

        void onOpSuccess();
    }
}
