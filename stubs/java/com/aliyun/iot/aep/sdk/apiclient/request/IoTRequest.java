// Stand-in for the IoT platform SDK's cloud API request (outside code, not served by any registry).
package com.aliyun.iot.aep.sdk.apiclient.request;

import java.util.Map;

public class IoTRequest {

    private final String path;
    private final Map<String, Object> params;

    public IoTRequest(String path, Map<String, Object> params) {
        this.path = path;
        this.params = params;
    }

    public String getPath() {
        return path;
    }

    public Map<String, Object> getParams() {
        return params;
    }
}
