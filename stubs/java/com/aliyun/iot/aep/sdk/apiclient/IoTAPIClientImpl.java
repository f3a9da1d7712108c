// Stand-in for the IoT platform SDK's cloud API client (outside code, not served by any registry).
// Every request is answered by the in-memory CloudStore, asynchronously on the main thread.
package com.aliyun.iot.aep.sdk.apiclient;

import android.os.Handler;
import android.os.Looper;

import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;

public class IoTAPIClientImpl implements IoTAPIClient {

    private static final IoTAPIClientImpl INSTANCE = new IoTAPIClientImpl();

    public static IoTAPIClientImpl getInstance() {
        return INSTANCE;
    }

    public void clearTracker() {
    }

    @Override
    public void send(final IoTRequest request, final IoTCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                IoTResponse response;
                try {
                    response = CloudStore.handle(request.getPath(), request.getParams());
                } catch (Exception e) {
                    callback.onFailure(request, e);
                    return;
                }
                callback.onResponse(request, response);
            }
        });
    }
}
