// Stand-in for the IoT platform SDK's cloud API callback (outside code, not served by any registry).
package com.aliyun.iot.aep.sdk.apiclient.callback;

import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;

public interface IoTCallback {
    void onFailure(IoTRequest request, Exception e);

    void onResponse(IoTRequest request, IoTResponse response);
}
