/*
 * Serves as a presenter base that drives one PanelDevice for the device whose iotId is stored in
 * preferences under "iotId". It shares that device with other presenters through the static
 * DeviceConstant.panelDevice, reusing it when the ids match and replacing it when they differ.
 * starPanelDevice initializes the device. On success it fetches status and properties and
 * subscribes to events. The results reach subclasses through empty hook methods such as
 * showIotidData, showIdentifier and offOnlinePanelDevice. clear releases the device and resets the
 * shared state.
 */
package com.pelraren.aliyun.base.presenter;

import android.content.Context;

import androidx.annotation.Nullable;

import cn.fenvator.rui.apputil.base.contract.BaseContract;
import cn.fenvator.rui.apputil.base.presenter.BaseRxPresenter;
import cn.fenvator.rui.apputil.utils.log.LogUtils;
import cn.fenvator.rui.apputil.utils.storge.SPUtils;

import com.aliyun.alink.linksdk.tmp.device.panel.PanelDevice;
import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback;
import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelEventCallback;
import com.pelraren.aliyun.di.constant.DeviceConstant;
import com.pelraren.aliyun.di.constant.ModuleConstant;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseAilopPresenter<T extends BaseContract.BaseView> extends BaseRxPresenter<T>{

    public BaseAilopPresenter() {
        super();
        // createPanelDevice assigns a non-null device on every branch, so panelDevice stays set
        // from here until clear() runs.
        createPanelDevice(SPUtils.getInstance().getString("iotId", ""));
    }

    private PanelDevice panelDevice;

    /**
     * Re-reads the stored iotId, so if it changed since construction the old device is
     * uninitialized and replaced before init runs.
     */
    public void starPanelDevice(Context context) {
        final String iotId = SPUtils.getInstance().getString("iotId", "");
        createPanelDevice(iotId);
        initPanelDevice(context, iotId);
    }

    private void initPanelDevice(Context context, final String iotId) {
        // panelDevice is null only after clear(), and in that case init is skipped and no callback
        // fires.
        if (panelDevice != null) {
            panelDevice.init(context, new IPanelCallback() {
                @Override
                public void onComplete(boolean b, @Nullable Object o) {
                    // After a successful init, the success hook runs first, then the status,
                    // properties and subscription requests are issued one after another without
                    // waiting for each other's callbacks.
                    if (b) {
                        initPanelDeviceSuccess(iotId);
                        statusPanelDevice(iotId);
                        propertiesPanelDevice(iotId);
                        subAllEvent(iotId);
                    } else {
                        initPanelDeviceFalse(iotId);
                    }
                }
            });
        }
    }

    public void initPanelDeviceSuccess(final String iotId) {

    }

    public void initPanelDeviceFalse(final String iotId) {
    }

    public void subAllEvent(final String iotId) {
        if (panelDevice != null) {
            panelDevice.subAllEvents(new IPanelEventCallback() {

                @Override
                public void onNotify(String s, String s1, Object o) {
                    try {
                        JSONObject json = new JSONObject(o.toString());
                        // Events are handled only when their deviceName equals the stored
                        // "device_name"; events for other devices are ignored silently.
                        if (json.has("deviceName")) {
                            if(json.getString("deviceName").equals(SPUtils.getInstance().getString("device_name"))){
                                if (json.has("items")) {
                                    JSONObject items = json.getJSONObject("items");
                                    LogUtils.e("dataMessage5555   "+json.toString());
                                    // The items go to ModuleConstant before the subclass hook, so
                                    // the hook runs after ModuleConstant has received the same
                                    // data.
                                    ModuleConstant.getDataFromReceiveDataMap(items);
                                    showIotidData(items);
                                }
                                if (json.has("identifier")) {
                                    String identifier = json.getString("identifier");
                                    showIdentifier(identifier);
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new IPanelCallback() {
                @Override
                public void onComplete(boolean b, Object o) {
                    LogUtils.e("subAllEvent");
                    LogUtils.e("bSuc   "+b);
                }
            });
        }
    }

    public void showIotidData(final JSONObject items) {

    }

    public void showIdentifier(final String identifier) {
    }

    public void propertiesPanelDevice(final String iotId) {
        if (panelDevice != null) {
            panelDevice.getProperties(new IPanelCallback() {
                @Override
                public void onComplete(boolean bSuc, @Nullable Object data) {
                    if (bSuc) {
                        try {
                            JSONObject json = new JSONObject(data.toString());
                            // The "data" object of the properties response goes through the same
                            // two calls as event items, so showIotidData receives both kinds.
                            if (json.has("data")) {
                                JSONObject items = json.getJSONObject("data");
                                ModuleConstant.getDataFromReceiveDataMap(items);
                                showIotidData(items);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    private void statusPanelDevice(final String iotId) {
        if (panelDevice != null) {
            panelDevice.getStatus(new IPanelCallback() {

                @Override
                public void onComplete(boolean b, @Nullable Object o) {
                    if (b) {
                        try {
                            JSONObject json = new JSONObject(o.toString());
                            LogUtils.e("dataMessage   "+json.toString());
                            // The hook fires only when code is 200 and data.status is 3; any other
                            // status is ignored.
                            if (json.getInt("code") == 200) {
                                JSONObject items = json.getJSONObject("data");
                                if (items.getInt("status") == 3) {
                                    offOnlinePanelDevice();
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    public void offOnlinePanelDevice() {
    }

    public void invokeService(final String identifier) {
        // A null device here can only follow clear(); it is rebuilt from the stored iotId but not
        // initialized again.
        if (panelDevice == null) {
            panelDeviceAdd();
        }
        panelDevice.invokeService(identifier, new IPanelCallback() {
            @Override
            public void onComplete(boolean b, @Nullable Object o) {
                if (b) {
                    showInvokeService(o);
                }
            }
        });
    }

    public void showInvokeService(final Object o) {

    }

    public void getpropertiesPanelDevice(JSONObject items) {

    }

    /**
     * Chooses the device by comparing ids. With no own device, it creates one if none is shared,
     * adopts the shared one if its id matches, or else creates a new one that replaces the shared
     * one. With an own device for "A" and iotId "B", it uninitializes A and stores a new B device
     * in both places. With the same id it only republishes its own device.
     */
    private void createPanelDevice(String iotId) {
        if (panelDevice == null) {
            if (DeviceConstant.panelDevice == null) {
                panelDevice = new PanelDevice(iotId);
                DeviceConstant.panelDevice = panelDevice;
            } else if (iotId.equals(DeviceConstant.panelDevice.getIotId())) {
                panelDevice = DeviceConstant.panelDevice;
            } else {
                panelDevice = new PanelDevice(iotId);
                DeviceConstant.panelDevice = panelDevice;
            }
        } else {
            if (iotId.equals(panelDevice.getIotId())) {
                DeviceConstant.panelDevice = panelDevice;
            } else {
                panelDevice.uninit();
                panelDevice = new PanelDevice(iotId);
                DeviceConstant.panelDevice = panelDevice;
            }
        }
    }

    public void setProperties(String jsonstring) {
        if (panelDevice == null) {
            panelDeviceAdd();
        }
        // The callback is empty, so the success or failure of the write is not reported.
        panelDevice.setProperties(jsonstring, new IPanelCallback() {
            @Override
            public void onComplete(boolean b, @Nullable Object o) {
            }
        });
    }

    private void panelDeviceAdd() {
        createPanelDevice(SPUtils.getInstance().getString("iotId", ""));
    }

    public void clear() {
        // The shared reference is nulled even when it pointed to a device other than this
        // presenter's own.
        ModuleConstant.clear();
        if (panelDevice != null) {
            panelDevice.uninit();
            panelDevice = null;
        }
        DeviceConstant.panelDevice = null;
    }


}
