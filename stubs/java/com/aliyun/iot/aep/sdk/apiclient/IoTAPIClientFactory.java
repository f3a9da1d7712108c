// Stand-in for the IoT platform SDK's cloud API client factory (outside code, not served by any registry).
package com.aliyun.iot.aep.sdk.apiclient;

public class IoTAPIClientFactory {

    public IoTAPIClient getClient() {
        return IoTAPIClientImpl.getInstance();
    }
}
