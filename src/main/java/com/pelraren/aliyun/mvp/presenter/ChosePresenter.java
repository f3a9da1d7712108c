/*
 * Builds the device-type menu for a chooser screen and binds a newly provisioned device to the
 * home stored in preferences. getList returns a fixed two-level tree of maps. bindDeviceTime sends
 * a bind request and, on success, chains into deviceMove to place the device into a room, so the
 * two requests always run in that order. Both network callbacks route their view updates through
 * mHandler. Only the final move response reports success to the view.
 */
package com.pelraren.aliyun.mvp.presenter;

import android.content.Context;
import android.os.Handler;

import cn.fenvator.rui.apputil.base.presenter.BaseRxPresenter;
import cn.fenvator.rui.apputil.utils.storge.SPUtils;
import cn.fenvator.rui.apputil.utils.text.TextUtils;

import com.aliyun.alink.business.devicecenter.api.add.DeviceInfo;
import com.aliyun.iot.aep.sdk.apiclient.IoTAPIClientFactory;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.emuns.Scheme;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequestBuilder;
import com.pelraren.aliyun.R;
import com.pelraren.aliyun.mvp.contract.ChoseContract;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

public class ChosePresenter extends BaseRxPresenter<ChoseContract.ChoseView> implements ChoseContract.Presenter<ChoseContract.ChoseView> {

    @Inject
    public ChosePresenter() {
    }

    /**
     * Returns a new list on every call, so callers may change it freely; context is not read. Each
     * group map holds img (a drawable id), title (a string resource id, not text), type, isNode
     * (always false here) and list. That child list holds maps with img, title and key, where key
     * is an opaque identifier string for each entry.
     */
    @Override
    public List<Map<String, Object>> getList(Context context) {
        List<Map<String, Object>> mapList = new ArrayList<Map<String, Object>>();

        Map<String, Object> map1 = new HashMap<String, Object>();
        map1.put("img", R.drawable.home_ico004);
        map1.put("title", R.string.chose_device_rent_type);
        map1.put("type", "rent");
        map1.put("isNode", false);
        List<Map<String, Object>> lists1 = new ArrayList<Map<String, Object>>();
        Map<String, Object> wifi = new HashMap<String, Object>();
        wifi.put("img", R.drawable.home_ico004);
        wifi.put("title", R.string.chose_device_pay_phase_wifi);
        wifi.put("key", "a1NBiRutFd8");
        Map<String, Object> swichmeter = new HashMap<String, Object>();
        swichmeter.put("img", R.drawable.home_ico005);
        swichmeter.put("title", R.string.chose_device_pay_switch_meter);
        swichmeter.put("key", "a1gI8vgljdk");
        lists1.add(wifi);
        lists1.add(swichmeter);
        map1.put("list", lists1);

        Map<String, Object> map2 = new HashMap<String, Object>();
        map2.put("img", R.drawable.home_ico007);
        map2.put("title", R.string.chose_device_three_type);
        map2.put("type", "three");
        map2.put("isNode", false);
        List<Map<String, Object>> lists2 = new ArrayList<Map<String, Object>>();
        Map<String, Object> threeWifi = new HashMap<String, Object>();
        threeWifi.put("img", R.drawable.home_ico007);
        threeWifi.put("title", R.string.chose_device_three_phase_wifi);
        threeWifi.put("key", "a12gUbucX5o");
        lists2.add(threeWifi);
        Map<String, Object> three4G = new HashMap<String, Object>();
        three4G.put("img", R.drawable.home_ico009);
        three4G.put("title", R.string.chose_device_three_phase_4g);
        three4G.put("key", "a1ANzhiaeuI");
        lists2.add(three4G);
        map2.put("list", lists2);

        Map<String, Object> map3 = new HashMap<String, Object>();
        map3.put("img", R.drawable.home_ico004);
        map3.put("title", R.string.chose_device_singe_type);
        map3.put("type", "singe");
        map3.put("isNode", false);
        List<Map<String, Object>> lists3 = new ArrayList<Map<String, Object>>();
        Map<String, Object> singleWifi = new HashMap<String, Object>();
        singleWifi.put("img", R.drawable.home_ico004);
        singleWifi.put("title", R.string.chose_device_single_phase_wifi);
        singleWifi.put("key", "a1rvhcIQiM0");
        lists3.add(singleWifi);
        Map<String, Object> single_switch = new HashMap<String, Object>();
        single_switch.put("img", R.drawable.home_ico005);
        single_switch.put("title", R.string.chose_device_single_switch_meter);
        single_switch.put("key", "a1kfmHQAUzu");
        lists3.add(single_switch);
        map3.put("list", lists3);
        // Groups are added out of construction order, so index 0 is the singe group, 1 is rent and
        // 2 is three.
        mapList.add(map3);
        mapList.add(map1);
        mapList.add(map2);
        return mapList;
    }

    /**
     * Created with the presenter, so it is tied to the Looper of the thread that constructs it.
     * Callbacks post their view calls through it, so those calls run on that thread whatever
     * thread the callback arrives on.
     */
    private Handler mHandler = new Handler();

    /**
     * Reads homeId from preferences and sends it with the device's productKey and deviceName to
     * the time-window bind API. A failed bind shows an error. A successful bind does not notify
     * the view itself; it passes the returned iotId on to deviceMove. homeId is final so the
     * callback can reuse it.
     */
    @Override
    public void bindDeviceTime(Context context, final DeviceInfo deviceInfo) {
        final String homeId = SPUtils.getInstance().getString("homeId");
        Map params = new HashMap();
        params.put("homeId", homeId);
        params.put("productKey", deviceInfo.productKey);
        params.put("deviceName", deviceInfo.deviceName);

        IoTRequest ioTRequest = new IoTRequestBuilder()
                .setPath("/awss/time/window/user/bind")
                .setApiVersion("1.0.8")
                .setAuthType("iotAuth")
                .setParams(params).build();
        IoTAPIClientFactory ioTAPIClientFactory = new IoTAPIClientFactory();
        ioTAPIClientFactory.getClient().send(ioTRequest, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest ioTRequest, Exception e) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mView.showError(R.string.apputil_net_error);
                    }
                });
            }

            @Override
            public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {

                // Any code other than 200 counts as a failure, whatever the body holds.
                if (200 != ioTResponse.getCode()) {
                    final String mesage = ioTResponse.getMessage();
                    final String localizedMsg = ioTResponse.getLocalizedMsg();

                    // Swaps one fixed phrase in the localized message for another before display;
                    // a message without that phrase passes through unchanged.
                    final String s = localizedMsg != null && localizedMsg.contains("管理员") ? localizedMsg.replace("管理员", "其它用户") : localizedMsg;

                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Prefers the localized message and falls back to the raw message only
                            // when the localized one is empty.
                            if (TextUtils.isNoEmpty(s))
                                mView.showError(s);
                            else
                                mView.showError(mesage);
                        }
                    });
                } else {
                    // noRoomId may be empty, in which case deviceMove leaves roomId out of the
                    // request.
                    final String noRoomId = SPUtils.getInstance().getString("noRoomId");
                    try {
                        // If data is not a JSON object or lacks iotId, the exception is only
                        // printed, so the view gets neither success nor error.
                        JSONObject jsonObject = new JSONObject(ioTResponse.getData().toString());

                        final String iotId = jsonObject.getString("iotId");
                        deviceMove(homeId, noRoomId, iotId);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Moves one device, named by iotId, within the given home; deviceList is a one-element list
     * holding a map with iotId. Outcomes map to distinct view calls: client failure gives
     * toast_change_error, a non-200 code gives toast_get_error, and 200 gives
     * showBindDeviceSuccess with an empty string.
     */
    public void deviceMove(String homeId, String roomId, final String iotId) {
        Map jo = new HashMap();
        jo.put("iotId", iotId);
        List list = new ArrayList();
        list.add(jo);
        IoTRequestBuilder ioTRequestBuilder = new IoTRequestBuilder()
                .setAuthType("iotAuth")
                .setScheme(Scheme.HTTPS)
                .setPath("/living/home/device/move")
                .setApiVersion("1.0.0");
        // An empty or null roomId is omitted rather than sent blank.
        if (TextUtils.isNoEmpty(roomId)) {
            ioTRequestBuilder.addParam("roomId", roomId);
        }
        ioTRequestBuilder.addParam("homeId", homeId)
                .addParam("deviceList", list);
        IoTRequest ioTRequest = ioTRequestBuilder.build();

        IoTAPIClientFactory ioTAPIClientFactory = new IoTAPIClientFactory();
        ioTAPIClientFactory.getClient().send(ioTRequest, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest ioTRequest, Exception e) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mView.showError(R.string.toast_change_error);
                    }
                });
            }

            @Override
            public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {

                if (200 != ioTResponse.getCode()) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mView.showError(R.string.toast_get_error);
                        }
                    });
                } else {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mView.showBindDeviceSuccess("");
                        }
                    });
                }
            }
        });
    }

}
