// Stand-in for the IoT device SDK's panel event callback (outside code, not served by any registry).
package com.aliyun.alink.linksdk.tmp.device.panel.listener;

public interface IPanelEventCallback {
    void onNotify(String iotId, String topic, Object payload);
}
