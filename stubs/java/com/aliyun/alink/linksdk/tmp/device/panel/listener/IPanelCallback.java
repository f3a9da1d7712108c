// Stand-in for the IoT device SDK's panel callback (outside code, not served by any registry).
package com.aliyun.alink.linksdk.tmp.device.panel.listener;

public interface IPanelCallback {
    void onComplete(boolean ok, Object data);
}
