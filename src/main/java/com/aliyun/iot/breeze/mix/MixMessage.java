/*
 * Carries either a Breeze or a Genie message for MixBleDevice. Each constructor fills one field
 * and leaves the other null, so callers must read the getter that matches how the message was
 * built.
 */
package com.aliyun.iot.breeze.mix;

import com.alibaba.ailabs.iot.bluetoothlesdk.ControlMessage;
import com.aliyun.iot.breeze.fragment.BreezeMessage;

/**
 * 封装不同类型设备的Message信息
 */
public class MixMessage {

    private static final String TAG = "MixMessage";
    private BreezeMessage mBreezeMessage;
    private ControlMessage mControlMessage;

    public MixMessage(BreezeMessage message) {
        mBreezeMessage = message;
    }

    public MixMessage(ControlMessage controlMessage) {
        mControlMessage = controlMessage;
    }

    public BreezeMessage GetBreezeMessage() {
        return mBreezeMessage;
    }

    public ControlMessage getControlMessage() {
        return mControlMessage;
    }
}
