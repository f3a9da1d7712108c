// Stand-in for the IoT device SDK's device panel (outside code, not served by any registry): a simulated
// device whose state (properties, event subscriber, real-time reporting) lives in the cloud stand-in's
// CloudStore, one state per iotId. Every callback is delivered on the main thread.
package com.aliyun.alink.linksdk.tmp.device.panel;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback;
import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelEventCallback;
import com.aliyun.iot.aep.sdk.apiclient.CloudStore;

import org.json.JSONException;
import org.json.JSONObject;

public class PanelDevice {

    private final String iotId;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public PanelDevice(String iotId) {
        this.iotId = iotId;
    }

    public String getIotId() {
        return iotId;
    }

    /**
     * Succeeds at once without connecting anywhere. The SDK's init opens the channel to the device
     * and can fail.
     */
    public void init(Context context, IPanelCallback callback) {
        reply(callback, true, reply(200, new JSONObject()));
    }

    /**
     * Answers status 1 for every device, even one whose CloudStore status is 0. The SDK reports
     * the device's actual connection state.
     */
    public void getStatus(IPanelCallback callback) {
        JSONObject data = new JSONObject();
        try {
            data.put("status", 1);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        reply(callback, true, reply(200, data));
    }

    public void getProperties(IPanelCallback callback) {
        reply(callback, true, reply(200, CloudStore.getProperties(iotId)));
    }

    public void subAllEvents(IPanelEventCallback eventCallback, IPanelCallback callback) {
        CloudStore.subscribe(iotId, eventCallback);
        reply(callback, true, reply(200, new JSONObject()));
    }

    public void setProperties(String json, IPanelCallback callback) {
        try {
            JSONObject items = new JSONObject(json).optJSONObject("items");
            reply(callback, true, reply(200, new JSONObject()));
            CloudStore.setProperties(iotId, items == null ? new JSONObject() : items);
        } catch (JSONException e) {
            reply(callback, false, e.getMessage());
        }
    }

    public void invokeService(String json, IPanelCallback callback) {
        try {
            JSONObject request = new JSONObject(json);
            JSONObject args = request.optJSONObject("args");
            JSONObject data = CloudStore.invokeService(iotId, request.getString("identifier"),
                    args == null ? new JSONObject() : args);
            if (data == null) {
                reply(callback, true, reply(400, new JSONObject()));
            } else {
                reply(callback, true, reply(200, data));
            }
        } catch (JSONException e) {
            reply(callback, false, e.getMessage());
        }
    }

    /**
     * The subscriber set by subAllEvents stays in CloudStore here, whereas the SDK's uninit
     * releases the panel.
     */
    public void uninit() {
    }

    private static JSONObject reply(int code, Object data) {
        JSONObject reply = new JSONObject();
        try {
            reply.put("code", code);
            reply.put("data", data);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return reply;
    }

    private void reply(final IPanelCallback callback, final boolean ok, final Object data) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onComplete(ok, data);
            }
        });
    }
}
