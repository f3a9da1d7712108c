/*
 * Serves the public-network screen: it splits the user's devices of one product into those named
 * in publicMac and the rest, and sends set and query commands. queryDevice fills mapList from a
 * paged IoT API call, and getDeviceInfo fills publicMac through RetrofitHelper. Each of these ends
 * in BreakUp, so the view's lists are rebuilt with whichever answer came last. sendSetPublic binds
 * a device and, on success, refreshes publicMac through getDeviceInfo. showInvokeService stores
 * PublicInfo in the shared ModuleConstant array and reports whether setting succeeded or failed.
 */
package com.pelraren.aliyun.mvp.presenter;

import android.os.Handler;

import cn.fenvator.rui.apputil.base.subscriber.BaseRxSubscriber;
import cn.fenvator.rui.apputil.utils.log.LogUtils;
import cn.fenvator.rui.apputil.utils.rx.RxUtils;
import cn.fenvator.rui.apputil.utils.storge.SPUtils;
import cn.fenvator.rui.apputil.utils.text.TextUtils;

import com.aliyun.iot.aep.sdk.apiclient.IoTAPIClient;
import com.aliyun.iot.aep.sdk.apiclient.IoTAPIClientFactory;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.emuns.Scheme;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequestBuilder;
import com.pelraren.aliyun.R;
import com.pelraren.aliyun.base.presenter.BaseAilopPresenter;
import com.pelraren.aliyun.di.constant.ModuleConstant;
import com.pelraren.aliyun.mvp.contract.SetPublicContract;
import com.pelraren.aliyun.network.helper.RetrofitHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SetPublicPresenter extends BaseAilopPresenter<SetPublicContract.SetPublicView>
        implements SetPublicContract.Presenter<SetPublicContract.SetPublicView> {

    private RetrofitHelper mRetrofitHelper;
    /**
     * Starts empty, so until getDeviceInfo succeeds, contains() is false for any non-empty device
     * name and every matching device lands in the non-public list.
     */
    private String publicMac="";
    /**
     * Null until the first good queryDevice reply. Each reply replaces it wholesale, and BreakUp
     * does nothing while it is null or empty.
     */
    private List<Map<String, Object>>mapList;

    private Handler mHandler = new Handler();

    @Inject
    public SetPublicPresenter(RetrofitHelper retrofitHelper) {
        mRetrofitHelper = retrofitHelper;
    }

    //设备列表
    @Override
    public void queryDevice(int currentPageNo, int itemPage, String homeId, String roomId) {

        // homeId goes into the parameters only when it is non-empty.
        final Map<String, Object> maps = new HashMap<>();
        maps.put("pageNo", currentPageNo);
        maps.put("pageSize", itemPage);
        if (TextUtils.isNoEmpty(homeId)) {
            maps.put("homeId", homeId);
        }
        IoTRequest request = new IoTRequestBuilder()
                .setAuthType("iotAuth")
                .setScheme(Scheme.HTTPS)         //设置协议类型
                .setPath("/living/home/device/query")          //设置api路径地址
                .setApiVersion("1.0.0")                         //设置版本号
                .setParams(maps)                                //设置请求参数
                .build();

        //发送请求
        IoTAPIClient ioTAPIClient = new IoTAPIClientFactory().getClient();
        // Both callbacks post to mHandler, so the view calls and the writes to mapList run on the
        // Handler's thread rather than the thread the client calls back on.
        ioTAPIClient.send(request, new IoTCallback() {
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
            public void onResponse(final IoTRequest ioTRequest, final IoTResponse ioTResponse) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Any code other than 200 shows toast_get_error and leaves mapList as it
                        // was. A transport failure, handled above, shows toast_change_error
                        // instead.
                        if (200 != ioTResponse.getCode()) {

                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    mView.showError(R.string.toast_get_error);

                                }
                            });
                        } else {
                            try {
                                // A missing total, pageNo, pageSize or data key throws before
                                // mapList is replaced, and the exception is only printed.
                                JSONObject json = new JSONObject(ioTResponse.getData().toString());
                                int total = json.getInt("total");
                                int pageNo = json.getInt("pageNo");
                                int pageSize = json.getInt("pageSize");
                                JSONArray data = json.getJSONArray("data");
                                // A new list is built for each reply rather than appended to, so
                                // each page replaces the one before it.
                                mapList = new ArrayList<Map<String, Object>>();
                                for (int i = 0; i < data.length(); i++) {
                                    JSONObject jsonObject = data.getJSONObject(i);
                                    // Only keys that are present are copied, all as Strings.
                                    // nickName first takes productName and is overwritten below if
                                    // a nickName exists. homeName and roomName are always set,
                                    // with an empty string when absent.
                                    Map<String, Object> maps = new HashMap<String, Object>();
                                    if (jsonObject.has("productModel")) {
                                        maps.put("productModel", jsonObject.getString("productModel"));
                                    }
                                    if (jsonObject.has("gmtModified")) {
                                        maps.put("gmtModified", jsonObject.getString("gmtModified"));
                                    }
                                    if (jsonObject.has("categoryImage")) {
                                        maps.put("categoryImage", jsonObject.getString("categoryImage"));
                                    }
                                    if (jsonObject.has("netType")) {
                                        maps.put("netType", jsonObject.getString("netType"));
                                    }
                                    if (jsonObject.has("description")) {
                                        maps.put("description", jsonObject.getString("description"));
                                    }
                                    if (jsonObject.has("nodeType")) {
                                        maps.put("nodeType", jsonObject.getString("nodeType"));
                                    }
                                    if (jsonObject.has("productKey")) {
                                        maps.put("productKey", jsonObject.getString("productKey"));
                                    }
                                    if (jsonObject.has("deviceName")) {
                                        maps.put("deviceName", jsonObject.getString("deviceName"));
                                    }
                                    if (jsonObject.has("productName")) {
                                        maps.put("productName", jsonObject.getString("productName"));
                                        maps.put("nickName", jsonObject.getString("productName"));
                                    }
                                    if (jsonObject.has("identityAlias")) {
                                        maps.put("identityAlias", jsonObject.getString("identityAlias"));
                                    }
                                    if (jsonObject.has("iotId")) {
                                        maps.put("iotId", jsonObject.getString("iotId"));
                                    }
                                    if (jsonObject.has("owned")) {
                                        maps.put("owned", jsonObject.getString("owned"));
                                    }
                                    if (jsonObject.has("identityId")) {
                                        maps.put("identityId", jsonObject.getString("identityId"));
                                    }
                                    if (jsonObject.has("thingType")) {
                                        maps.put("thingType", jsonObject.getString("thingType"));
                                    }
                                    if (jsonObject.has("status")) {
                                        maps.put("status", jsonObject.getString("status"));
                                    }
                                    if (jsonObject.has("nickName")) {
                                        maps.put("nickName", jsonObject.getString("nickName"));
                                    }
                                    if (jsonObject.has("homeName")) {
                                        maps.put("homeName", jsonObject.getString("homeName"));
                                    } else {
                                        maps.put("homeName", "");
                                    }
                                    if (jsonObject.has("roomName")) {
                                        maps.put("roomName", jsonObject.getString("roomName"));
                                    } else {
                                        maps.put("roomName", "");
                                    }

                                    mapList.add(maps);
                                }

                                // The split uses the current publicMac, which is still empty if
                                // getDeviceInfo has not answered yet.
                                BreakUp();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
            }
        });
    }

    @Override
    public void showIotidData(JSONObject dataJ) {
        // The incoming device data is not read; it only triggers a PublicInfo query while a view
        // is attached.
        if (mView != null) {
            //获取公告
            sendPublicInfo();
        }
    }

    @Override
    public void sendPublicInfo() {
        try {
            // Builds {"iotId":..., "args":{}, "identifier":"PublicInfo"} and hands its text to
            // invokeService. showInvokeService parses replies that carry PublicInfo.
            JSONObject args = new JSONObject();
            JSONObject items = new JSONObject();
            items.put("iotId", SPUtils.getInstance().getString("iotId"));
            items.put("args", args);
            items.put("identifier", "PublicInfo");
            invokeService(items.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //设置公网
    @Override
    public void sendSetPublic(String deviceName, int publicFlag) {

        // The first argument is the stored device_name, the second is the deviceName parameter,
        // and publicFlag is passed through unchanged.
        addSubscribe(mRetrofitHelper.bindPublic(SPUtils.getInstance().getString("device_name"), deviceName, publicFlag).compose(RxUtils.rxSchedulerHelper()).subscribeWith(
                new BaseRxSubscriber<ResponseBody>(mView) {
                    @Override
                    public void onSuccess(ResponseBody response) {
                        try {
                            JSONObject json = new JSONObject(new String(response.bytes()));
                            // success true reloads publicMac through getDeviceInfo, so the split
                            // is redone. success false and a missing success key both show rmk if
                            // present. Parse or read errors show toast_change_error.
                            if (json.has("success")) {
                                LogUtils.e("json------" + json);
                                boolean success = json.getBoolean("success");
                                if (success) {
                                    getDeviceInfo();
                                } else {
                                    if (json.has("rmk")) {
                                        String rmk = json.getString("rmk");
                                        mView.showError(rmk);
                                    }
                                }
                            } else {
                                if (json.has("rmk")) {
                                    String rmk = json.getString("rmk");
                                    mView.showError(rmk);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            mView.showError(R.string.toast_change_error);
                        } catch (IOException e) {
                            e.printStackTrace();
                            mView.showError(R.string.toast_change_error);
                        }
                    }
                }

        ));
    }

    //获取公网列表
    @Override
    public void getDeviceInfo() {
        // Only a success reply whose data holds publicMac updates the field and re-splits. A
        // success reply without publicMac changes nothing and shows no error.
        addSubscribe(mRetrofitHelper.queryDeviceInfo().compose(RxUtils.rxSchedulerHelper()).subscribeWith(
                new BaseRxSubscriber<ResponseBody>(mView) {
                    @Override
                    public void onSuccess(ResponseBody response) {
                        try {
                            JSONObject json = new JSONObject(new String(response.bytes()));
                            if (json.has("success") && json.getBoolean("success")) {
                                boolean success = json.getBoolean("success");
                                if (success) {

                                    // data is read as text and parsed again, which works whether
                                    // it arrives as a nested object or as an encoded JSON string.
                                    String data = json.getString("data");
                                    JSONObject json2 = new JSONObject(data);
                                    if (json2.has("publicMac")) {
                                        publicMac = json2.getString("publicMac");
                                        BreakUp();
                                    }
                                }
                            } else {
                                if (json.has("rmk")) {
                                    String rmk = json.getString("rmk");
                                    mView.showError(rmk);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            mView.showError(R.string.toast_get_error);
                        } catch (IOException e) {
                            e.printStackTrace();
                            mView.showError(R.string.toast_get_error);
                        }
                    }
                }

        ));
    }

    @Override
    public void showInvokeService(Object dataJ) {

        //返回码---code
        try {
            // dataJ is parsed from its toString, so it may be a JSONObject or JSON text. Only code
            // 200 is handled; other codes are dropped without telling the view.
            JSONObject jsonObject = new JSONObject(dataJ.toString());
            int code = jsonObject.getInt("code");
            if (code == 200) {
                //返回数据---data
                JSONObject data = jsonObject.getJSONObject("data");
                if (data.has("PublicInfo")) {
                    JSONArray PublicInfo = data.getJSONArray("PublicInfo");
                    //此脚本设备  回复来的公网
                    ModuleConstant.PublicInfo = new String[PublicInfo.length()];
                    for (int i = 0; i < PublicInfo.length(); i++) {
                        String MacID = PublicInfo.getString(i);
                        ModuleConstant.PublicInfo[i] = MacID;
                    }
                    // BreakUp reads publicMac, not this array, so the split itself changes only
                    // when mapList or publicMac has changed.
                    BreakUp();
                }

                if (data.has("Result")) {
                    // Result 1 queries PublicInfo again and posts the success message. Any other
                    // value posts the failure message.
                    int result = data.getInt("Result");
                    if (result == 1) {
                        //获取公告
                        sendPublicInfo();
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mView.showSetPublicSuccess();
                            }
                        });
                    } else {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mView.showSetPublicFail();
                            }
                        });
                    }
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 拆分----设置公网
    private void BreakUp() {
        // Nothing is posted while mapList is null or empty, so the view keeps its earlier lists.
        if (mapList != null && mapList.size() > 0) {
            //公网
            final List publicList = new ArrayList();
            final List noList = new ArrayList();
            for (int i = 0; i < mapList.size(); i++) {
                Map map = mapList.get(i);
                // Each item must carry deviceName and productKey, since their values are read with
                // toString.
                String deviceName = map.get("deviceName").toString();
                String productKey = map.get("productKey").toString();
                // Public status is a substring test on the whole publicMac text: with publicMac
                // "ABC123,DEF456", deviceName "ABC123" counts as public. Devices with any other
                // productKey go into neither list.
                boolean isPublic = publicMac.contains(deviceName);
                if (productKey.equals("a1gI8vgljdk")) {
                    if (isPublic) {
                        publicList.add(map);
                    } else {
                        noList.add(map);
                    }
                }
            }

            // Both lists are final, captured here, and handed over together on the Handler's
            // thread.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mView.showPublicDeviceList(publicList, noList);
                }
            });
        }
    }

}
