package com.aliyun.iot.breeze.mix;

import com.aliyun.iot.breeze.BreezeDeviceDescriptor;
import com.aliyun.iot.breeze.api.SendConfig;

public interface BaseBleDevice {

    /**
     * 获取原始MixMessage
     *      Breze : MixMessage#getBreezeMessage() 获取{@link com.aliyun.iot.breeze.fragment.BreezeMessage}
     *      Genie : MixMessage#getControlMessage() 获取{@link ControlMessage}
     * @param encrypt 是否加密
     * @param operationCode
     * @param bytes 待发送的原始数据
     * @return
     */
    MixMessage newMessage(boolean encrypt, int operationCode, byte[] bytes);

    /**
     * 获取原始MixMessage
     *      Breze : MixMessage#getBreezeMessage() 获取{@link com.aliyun.iot.breeze.fragment.BreezeMessage}
     *      Genie : MixMessage#getControlMessage() 获取{@link ControlMessage}
     * @param requestCode
     * @param bytes 待发送的原始数据
     * @return
     */
    MixMessage newMessage(int requestCode, byte[] bytes);

    /**
     * 发送原始BreezeMessage和GenieMessage
     *      Breze：{@link BreezeDeviceWrapper#sendMessage(MixMessage, MixBleDevice.ResponseCallback)}
     *      Genie: {@link GenieDeviceWrapper#sendMessage(MixMessage, MixBleDevice.ResponseCallback)}
     */
    void sendMessage(MixMessage mixMessage, MixBleDevice.ResponseCallback responseCallback);

    /**
     * 发送配网数据
     * Breze： {@link BreezeDeviceWrapper#sendProvisionMessage(byte[], MixBleDevice.ResponseCallback)}
     * Genie: @{link GenieBLEDevice#sendProvisionMessage(byte[], MixBleDevice.ResponseCallback)}
     */
    void sendProvisionMessage(byte[] bytes, MixBleDevice.ResponseCallback responseCallback);

    /**
     * 发送数据（无回调）
     * Breze：{@link BreezeDeviceWrapper#sendMessage(MixMessage, MixBleDevice.ResponseCallback)}
     * Genie: @{link GenieBLEDevice#sendMessage(byte[], GenieBLEDevice.OperationCallback)}
     */
    void sendMessage(byte[] bytes, MixBleDevice.OperationCallback operationCallback);

    /**
     * 支持config config的信息不是所有的实现都能生效，部分会失效
     */
    void sendMessage(byte[] bytes, MixBleDevice.OperationCallback operationCallback, SendConfig config);

    /**
     * 发送数据（硬件会有回调）
     * Breze：{@link BreezeDeviceWrapper#sendMessage(MixMessage, MixBleDevice.ResponseCallback)}
     * Genie: @{link GenieBLEDevice#sendMessage(byte[], GenieBLEDevice.ResponseCallback)}
     */
    void sendMessage(byte[] bytes, MixBleDevice.ResponseCallback callback);

    /**
     * 支持config config的信息不是所有的实现都能生效，部分会失效
     */
    void sendMessage(byte[] bytes, MixBleDevice.ResponseCallback callback, SendConfig  config);

    /**
     * 设置硬件主动发送的数据接口
     * Breze：{@link BreezeDeviceWrapper#addOnMessageCallback(OnMessageCallback)}
     * Genie：{@link GenieDeviceWrapper#addOnMessageCallback(OnMessageCallback)}
     */
    void addOnMessageCallback(MixBleDevice.OnMessageCallback onMessageCallback);

    /**
     * Breze：{@link BreezeDeviceWrapper#removeOnMessageCallback(OnMessageCallback)}
     * Genie：{@link GenieDeviceWrapper#removeOnMessageCallback(OnMessageCallback)}
     */
    void removeOnMessageCallback(MixBleDevice.OnMessageCallback onMessageCallback);

    /**
     * 监听设备连接状态变化
     * @param connectStateChangeCallback
     */
    void setDeviceStateChangeListener(ConnectStateChangeCallback connectStateChangeCallback);

    /**
     * 数据链路是否通畅
     * @return
     */
    boolean ready();

    /**
     * 获取当前Connection的设备广播信息
     */
    BreezeDeviceDescriptor getDescriptor();
}
