/*
 * Drives the main screen's cloud setup through chained IoT API calls. queryHome finds the user's
 * current home; when the user has no home at all it calls createHome and then queries again. It
 * saves the current home's homeId in SPUtils, then queryRoomList loads that home's rooms and calls
 * createNoRoom when no default room id is stored under noRoomId; createNoRoom's success leads back
 * to queryRoomList. The SDK callbacks hand their results to mHandler before touching mView, and
 * failures go to mView.showError. isShared scans share notices to raise a share flag, and
 * createServerAccount looks up the stored account's identity and forwards it, with the stored
 * credentials, through the Retrofit helper.
 */
package com.pelraren.aliyun.mvp.presenter;

import android.content.Context;
import android.os.Handler;

import cn.fenvator.rui.apputil.base.subscriber.BaseRxSubscriber;
import cn.fenvator.rui.apputil.utils.log.LogUtils;
import cn.fenvator.rui.apputil.utils.rx.RxUtils;
import cn.fenvator.rui.apputil.utils.storge.SPUtils;
import cn.fenvator.rui.apputil.utils.text.TextUtils;

import com.aliyun.iot.aep.sdk.apiclient.IoTAPIClientFactory;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.emuns.Scheme;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequestBuilder;
import com.pelraren.aliyun.R;
import com.pelraren.aliyun.base.presenter.BaseAilopPresenter;
import com.pelraren.aliyun.mvp.contract.MainContract;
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

public class MainPresenter extends BaseAilopPresenter<MainContract.MainView> implements MainContract.Presenter<MainContract.MainView> {

    /**
     * Injected through the constructor; only createServerAccount uses it, to send the identity
     * data to the server.
     */
    private RetrofitHelper mRetrofitHelper;

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the presenter, so
     * that thread must have one; the posted runnables then run there, which is where the view
     * calls are meant to happen.
     */
    private Handler mHandler = new Handler();

    /**
     * Dagger reaches this through MainPresenter_Factory, which supplies the RetrofitHelper.
     */
    @Inject
    public MainPresenter(RetrofitHelper retrofitHelper) {
        this.mRetrofitHelper = retrofitHelper;
    }

    /**
     * Hands straight to queryHome, which starts the home-then-room chain.
     */
    @Override
    public void isCreateGroup(Context context) {
        queryHome(context);
    }

    /**
     * Creates a room in the given home, named with the group_no_group_device string. On a 200
     * reply it runs queryRoomList again, and that query is what records the new room's id as
     * noRoomId. Any other code shows the server's localized message, or toast_get_error when that
     * message fails TextUtils.isNoEmpty.
     */
    private void createNoRoom(final Context context, final String homeId){
        Map<String, Object> rqRoomParms = new HashMap<>(); //封装请求参数
        rqRoomParms.put("homeId", homeId);
        // This name must match the resource string that queryRoomList compares room names against.
        // Otherwise the new room is never recorded as noRoomId, and queryRoomList keeps choosing
        // the create path.
        rqRoomParms.put("name",  context.getResources().getText(R.string.group_no_group_device));
        // The request uses the room-create path with API version 1.0.1, over HTTPS, and the SDK's
        // iotAuth authentication.
        IoTRequest rqRoom = new IoTRequestBuilder()
                .setAuthType("iotAuth")
                .setScheme(Scheme.HTTPS)
                .setPath("/living/home/room/create")
                .setApiVersion("1.0.1")
                .setParams(rqRoomParms)
                .build();

        // send returns at once and the callback runs later, which is why each branch posts to
        // mHandler before it uses the view.
        new IoTAPIClientFactory().getClient().send(rqRoom,
                new IoTCallback() {
                    // A transport failure shows toast_change_error in every IoT call of this class
                    // except isShared, which shows toast_get_error.
                    public void onFailure(IoTRequest request, Exception e) {
                        mHandler.post(new Runnable() {
                            public void run() {
                                mView.showError(R.string.toast_change_error);
                            }
                        });
                    }

                    public void onResponse(IoTRequest request, final IoTResponse response) {
                        mHandler.post(new Runnable() {
                            public void run() {
                                // Only code 200 counts as success; every other code takes the
                                // message branch below.
                                if (200 == response.getCode()) {
                                    queryRoomList(context);
                                } else {
                                    mHandler.post(new Runnable() {
                                        public void run() {
                                            // The server's own localized text is preferred because
                                            // it names the specific reason; the generic string is
                                            // the fallback.
                                            String tip = response.getLocalizedMsg();
                                            if (TextUtils.isNoEmpty(tip)) {
                                                mView.showError(tip);
                                            } else {
                                                mView.showError(R.string.toast_get_error);
                                            }

                                        }
                                    });
                                }
                            }
                        });

                    }
                });
    }

    /**
     * Creates a home named with the home_my_home string; queryHome calls this when the user's home
     * list comes back empty. On a 200 reply it runs queryHome again, so the chain continues from
     * the refreshed list. Other codes show the localized message, or toast_get_error as the
     * fallback.
     */
    private void createHome(final Context context){
        Map<String, Object> rqParms = new HashMap<>(); //封装请求参数
        rqParms.put("name",  context.getResources().getText(R.string.home_my_home));
        IoTRequest rq = new IoTRequestBuilder()
                .setAuthType("iotAuth")
                .setScheme(Scheme.HTTPS)
                .setPath("/living/home/create")
                .setApiVersion("1.0.1")
                .setParams(rqParms)
                .build();

        new IoTAPIClientFactory().getClient().send(rq,
                new IoTCallback() {
                    public void onFailure(IoTRequest request, Exception e) {
                        mHandler.post(new Runnable() {
                            public void run() {
                                mView.showError(R.string.toast_change_error);
                            }
                        });
                    }

                    public void onResponse(IoTRequest request, final IoTResponse response) {
                        mHandler.post(new Runnable() {
                            public void run() {
                                if (200 == response.getCode()) {
                                    queryHome(context);
                                } else {
                                    mHandler.post(new Runnable() {
                                        public void run() {
                                            String tip = response.getLocalizedMsg();
                                            if (TextUtils.isNoEmpty(tip)) {
                                                mView.showError(tip);
                                            } else {
                                                mView.showError(R.string.toast_get_error);
                                            }

                                        }
                                    });
                                }
                            }
                        });

                    }
                });
    }


    /**
     * Reads the first page of the user's homes and looks for the entry whose currentHome is true.
     * The homeId of that entry is written to SPUtils before queryRoomList runs, because
     * queryRoomList reads the id from storage and does not take it as an argument. An empty list
     * leads to createHome. A list with no current home, or a current home without a homeId, shows
     * toast_get_error.
     */
    public void queryHome(final Context context){
        Map<String, Object> rqParms = new HashMap<>(); //封装请求参数
        rqParms.put("pageNo", 1);//第一次为1 后面递增 用于获取当前登录用户下所有分组
        // Because pageNo is fixed at 1, the search for the current home covers at most the first
        // 10 entries.
        rqParms.put("pageSize", 10);
        IoTRequest rq = new IoTRequestBuilder()
                .setAuthType("iotAuth")
                .setScheme(Scheme.HTTPS)
                .setPath("/living/home/query")
                .setApiVersion("1.0.0")
                .setParams(rqParms)
                .build();

        new IoTAPIClientFactory().getClient().send(rq,
                new IoTCallback() {
                    public void onFailure(IoTRequest request, Exception e) {
                        mHandler.post(new Runnable() {
                            public void run() {
                                mView.showError(R.string.toast_change_error);
                            }
                        });
                    }

                    public void onResponse(IoTRequest request, final IoTResponse response) {
                        mHandler.post(new Runnable() {
                            public void run() {
                                if (200 == response.getCode()) {
                                    try {
                                        // getData is turned into text and parsed again. A reply
                                        // without total, pageNo, pageSize or data makes getInt or
                                        // getJSONArray throw a JSONException, which is only
                                        // printed, so the view gets no message.
                                        JSONObject jsonObject = new JSONObject(response.getData().toString());
                                        int total = jsonObject.getInt("total");
                                        int pageNo = jsonObject.getInt("pageNo");
                                        int pageSize = jsonObject.getInt("pageSize");

                                        JSONArray jsonarray = jsonObject.getJSONArray("data");
                                        if (jsonarray.length() > 0){
                                            String name = "";
                                            String homeId = "";
                                            // 遍历json数组，获取数据
                                            Map<String, Object> mapHome = new HashMap<>();
                                            for (int i = 0; i < jsonarray.length(); i++) {
                                                // 也可以json.getString("name");直接 获取数据
                                                JSONObject  jsonObject1 = jsonarray.getJSONObject(i);
                                                // Entries that lack currentHome, or have it set to
                                                // false, add nothing to mapHome.
                                                if (jsonObject1.has("currentHome")){
                                                    boolean current = jsonObject1.getBoolean("currentHome");
                                                    if (current){
                                                        mapHome.put("currentHome", current);
                                                        if (jsonObject1.has("homeId")){
                                                            String home = jsonObject1.getString("homeId");
                                                            mapHome.put("homeId", home);
                                                        }
                                                        if (jsonObject1.has("name")){
                                                            String homeName = jsonObject1.getString("name");
                                                            mapHome.put("name", homeName);
                                                        }
                                                        if (jsonObject1.has("myRole")){
                                                            String myRole = jsonObject1.getString("myRole");
                                                            mapHome.put("myRole", myRole);
                                                        }
                                                        if (jsonObject1.has("createMillis")){
                                                            String createMillis = jsonObject1.getString("createMillis");
                                                            mapHome.put("createMillis", createMillis);
                                                        }
                                                    }
                                                }
                                            }
                                            // homeId alone decides success, so a current home that
                                            // has only a name still counts as not found.
                                            if (mapHome.containsKey("homeId")) {
                                                name = String.valueOf(mapHome.get("name"));
                                                homeId = mapHome.get("homeId").toString();
                                                // The write must happen before the next line, since
                                                // queryRoomList takes the home id from SPUtils.
                                                SPUtils.getInstance().putString("homeId", homeId);
                                                queryRoomList(context);
                                            } else {
                                                mView.showError(R.string.toast_get_error);
                                            }
                                        } else {
                                            // The user has no homes at all; createHome runs
                                            // queryHome again when it succeeds.
                                            createHome(context);
                                        }

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                } else {

                                    mHandler.post(new Runnable() {
                                        public void run() {
                                            // A non-200 message that contains "auth error" is
                                            // treated as an expired login and gets its own text;
                                            // every other failure shows the generic error.
                                            if (response.getMessage().contains("auth error")) {
                                                //登录失效
                                                mView.showError(R.string.toast_login_error);
                                            } else {
                                                mView.showError(R.string.toast_get_error);
                                            }

                                        }
                                    });
                                }
                            }
                        });

                    }
                });
    }

    /**
     * Fetches up to 20 rooms of the home whose id queryHome saved, and makes sure a default room
     * exists. While it walks the items, it stores as noRoomId the id of the room whose name equals
     * the group_no_group_device string. When items is absent or empty, or no noRoomId is stored
     * after the walk, it calls createNoRoom, and each successful create calls this method again.
     */
    public void queryRoomList(final Context context){

        // Read from storage, so queryHome must write it first; the same id is passed on to
        // createNoRoom.
        final String homeId = SPUtils.getInstance().getString("homeId");
        Map<String, Object> rqParms = new HashMap<>(); //封装请求参数
        rqParms.put("pageNo", 1);//第一次为1 后面递增 用于获取当前登录用户下所有分组
        rqParms.put("pageSize", 20);
        rqParms.put("homeId", homeId);
        IoTRequest rq = new IoTRequestBuilder()
                .setAuthType("iotAuth")
                .setScheme(Scheme.HTTPS)
                .setPath("/living/home/room/query")
                .setApiVersion("1.0.1")
                .setParams(rqParms)
                .build();

        new IoTAPIClientFactory().getClient().send(rq,
                new IoTCallback() {
                    public void onFailure(IoTRequest request, Exception e) {
                        mHandler.post(new Runnable() {
                            public void run() {
                                mView.showError(R.string.toast_change_error);
                            }
                        });
                    }

                    public void onResponse(IoTRequest request, final IoTResponse response) {
                        mHandler.post(new Runnable() {
                            public void run() {
                                if (200 == response.getCode()) {
                                    try {
                                        // As in queryHome, a reply missing total, pageNo or
                                        // pageSize throws here and ends only in the printed stack
                                        // trace.
                                        JSONObject jsonObject = new JSONObject(response.getData().toString());
                                        int total = jsonObject.getInt("total");//返回结果总量
                                        int pageNo = jsonObject.getInt("pageNo");//当前第几页
                                        int pageSize = jsonObject.getInt("pageSize");//每页大小

                                        // A reply with no items key is handled like a home without
                                        // rooms: the default room is created.
                                        if (jsonObject.has("items")){
                                            JSONArray jsonarray = jsonObject.getJSONArray("items");
                                            List<Map<String, Object>> rooms = new ArrayList<>();

                                            if (jsonarray.length() > 0) {
                                                // 遍历json数组，获取数据
                                                for (int i = 0; i < jsonarray.length(); i++) {
                                                    // 也可以json.getString("name");直接 获取数据
                                                    JSONObject jsonObject1 = jsonarray.getJSONObject(i);
                                                    // Each room gets its own map, holding only the
                                                    // fields that its item carries.
                                                    Map<String, Object> mapRoom = new HashMap<>();
                                                    String roomId = jsonObject1.getString("roomId");
                                                    if (jsonObject1.has("roomId")) {
                                                        mapRoom.put("roomId", roomId);
                                                    }
                                                    if (jsonObject1.has("name")) {
                                                        String roomMame = jsonObject1.getString("name");
                                                        mapRoom.put("name", roomMame);
                                                        // The comparison uses the string as localized for
                                                        // the current context, while the room was named with
                                                        // the string localized at creation time. A room
                                                        // created under a different language therefore does
                                                        // not match.
                                                        if (roomMame.equals(context.getResources().getString(R.string.group_no_group_device))) {
                                                            //第一次分组为no group added
                                                            SPUtils.getInstance().putString("noRoomId", roomId);
                                                        }
                                                    }
                                                    if (jsonObject1.has("deviceCnt")) {
                                                        String deviceCnt = jsonObject1.getString("deviceCnt");
                                                        mapRoom.put("deviceCnt", deviceCnt);
                                                    }
                                                    if (jsonObject1.has("createMillis")) {
                                                        String createMillis = jsonObject1.getString("createMillis");
                                                        mapRoom.put("createMillis", createMillis);
                                                    }
                                                    rooms.add(mapRoom);
                                                }
                                                // noRoomId stays in SPUtils between calls, so an id
                                                // stored earlier also skips the create. The ""
                                                // default makes a missing key take the create path.
                                                if(TextUtils.isEmpty(SPUtils.getInstance().getString("noRoomId", ""))){
                                                    createNoRoom(context, homeId);
                                                }
                                            } else {
                                                // The home has no rooms, so the default room is
                                                // created.
                                                createNoRoom(context, homeId);
                                            }
                                        } else {
                                            //新建房间
                                            createNoRoom(context, homeId);
                                        }

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                } else {

                                    mHandler.post(new Runnable() {
                                        public void run() {
                                            mView.showError(R.string.toast_get_error);
                                        }
                                    });
                                }
                            }
                        });

                    }
                });
    }

    /**
     * Loads up to 100 share notices with groupBy NONE and walks them. At the first notice where
     * isReceiver is "1" and status is "-1", it sets shareCenter in SPUtils, posts showShareCount
     * to the view and leaves onResponse, so later notices are not examined. Unlike the home and
     * room calls, the 200 branch parses on the callback's own thread and posts only the view call.
     */
    @Override
    public void isShared() {
        Map<String, Object> params = new HashMap<>();
        params.put("pageNo", 1);
        params.put("pageSize", 100);
        params.put("groupBy", "NONE");
        IoTRequestBuilder builder = new IoTRequestBuilder();
        builder.setApiVersion("1.0.7");
        builder.setPath("/uc/getShareNoticeList");
        builder.setScheme(Scheme.HTTPS);
        builder.setParams(params);
        builder.setAuthType("iotAuth");
        new IoTAPIClientFactory().getClient().send(builder.build(), new IoTCallback() {
            @Override
            public void onFailure(IoTRequest ioTRequest, Exception e) {
                mHandler.post(new Runnable() {
                    public void run() {
                        mView.showError(R.string.toast_get_error);
                    }
                });
            }

            @Override
            public void onResponse(IoTRequest ioTRequest, final IoTResponse ioTResponse) {
                if (200 == ioTResponse.getCode()) {
                    try {
                        JSONObject jsonObject = new JSONObject(ioTResponse.getData().toString());
                        final int total = jsonObject.getInt("total");//返回结果总量
                        final int pageNo = jsonObject.getInt("pageNo");//当前第几页
                        final int pageSize = jsonObject.getInt("pageSize");//每页大小

                        // A reply without data throws a JSONException here, which is only printed.
                        JSONArray jsonarray = jsonObject.getJSONArray("data");
                        final List<Map<String, Object>> shareList = new ArrayList<>();
                        // 遍历json数组，获取数据
                        for (int i=0; i < jsonarray.length(); i++) {
                            // 也可以json.getString("name");直接 获取数据
                            Map<String, Object> mapRoom = new HashMap<>();
                            JSONObject jsonObject1 = jsonarray.getJSONObject(i);
                            if (jsonObject1.has("gmtModified")){
                                mapRoom.put("gmtModified", jsonObject1.getString("gmtModified"));
                            }
                            if (jsonObject1.has("targetId")){
                                mapRoom.put("targetId", jsonObject1.getString("targetId"));
                            }
                            if (jsonObject1.has("categoryImage")){
                                mapRoom.put("categoryImage", jsonObject1.getString("categoryImage"));
                            }
                            if (jsonObject1.has("description")){
                                mapRoom.put("description", jsonObject1.getString("description"));
                            }
                            if (jsonObject1.has("targetType")){
                                mapRoom.put("targetType", jsonObject1.getString("targetType"));
                            }
                            if (jsonObject1.has("gmtCreate")){
                                mapRoom.put("gmtCreate", jsonObject1.getString("gmtCreate"));
                            }
                            if (jsonObject1.has("batchId")){
                                mapRoom.put("batchId", jsonObject1.getString("batchId"));
                            }
                            if (jsonObject1.has("deviceName")){
                                mapRoom.put("deviceName", jsonObject1.getString("deviceName"));
                            }
                            if (jsonObject1.has("productName")){
                                mapRoom.put("productName", jsonObject1.getString("productName"));
                            }
                            if (jsonObject1.has("recordId")){
                                mapRoom.put("recordId", jsonObject1.getString("recordId"));
                            }
                            if (jsonObject1.has("productImage")){
                                mapRoom.put("productImage", jsonObject1.getString("productImage"));
                            }
                            if (jsonObject1.has("initiatorAlias")){
                                mapRoom.put("initiatorAlias", jsonObject1.getString("initiatorAlias"));
                            }
                            if (jsonObject1.has("receiverAlias")){
                                mapRoom.put("receiverAlias", jsonObject1.getString("receiverAlias"));
                            }
                            if (jsonObject1.has("status")){
                                mapRoom.put("status", jsonObject1.getString("status"));
                            }
                            // Only notices where the user is the receiver are checked. status is
                            // read back from the map filled above, so the status copy has to stay
                            // ahead of this block in the loop.
                            if (jsonObject1.has("isReceiver")){
                                String isReceiver = jsonObject1.getString("isReceiver");
                                if (isReceiver.equals("1")) {
                                    mapRoom.put("isReceiver", isReceiver);
                                    String status = mapRoom.get("status").toString();
                                    // Example: a receiver notice with status "-1" sets the flag
                                    // and stops the scan; a notice with status "1" is passed over.
                                    if (status.equals("-1")) {
                                        SPUtils.getInstance().putBoolean("shareCenter", true);
                                        mHandler.post(new Runnable() {
                                            public void run() {
                                                mView.showShareCount();
                                            }
                                        });
                                        return;
                                    }
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else{
                    mHandler.post(new Runnable() {
                        public void run() {
                            mView.showError(R.string.toast_get_error);
                        }
                    });
                }
            }
        });
    }

    /**
     * Looks up the identity of the stored account on the IoT platform. It then adds the account
     * and the stored password to the returned identity object and sends that object through
     * mRetrofitHelper. The Retrofit call is registered with addSubscribe and runs on the
     * schedulers set by RxUtils.rxSchedulerHelper. A non-200 identity reply is dropped without a
     * view message.
     */
    @Override
    public void createServerAccount(final Context context){
        final String account = SPUtils.getInstance().getString("account");
        int opType = 2;
        if (account.contains("@")){
            opType = 3;
        }
        Map<String, Object> rqParms = new HashMap<>(); //封装请求参数
        rqParms.put("opType", opType);
        // Both keys carry the same account string, so only opType differs between the two cases.
        rqParms.put("phone", account);
        rqParms.put("email", account);
        IoTRequest rq = new IoTRequestBuilder()
                .setAuthType("iotAuth")
                .setScheme(Scheme.HTTPS)
                .setPath("/user/account/identity/query")
                .setApiVersion("1.0.0")
                .setParams(rqParms)
                .build();

        new IoTAPIClientFactory().getClient().send(rq,
                new IoTCallback() {
                    public void onFailure(IoTRequest request, Exception e) {
                        mHandler.post(new Runnable() {
                            public void run() {
                                mView.showError(R.string.toast_change_error);
                            }
                        });
                    }

                    public void onResponse(IoTRequest request, final IoTResponse response) {
                        try {

                            // The identity data is parsed again as JSON; a JSONException here, or
                            // from the puts below, is only printed.
                            if (200 == response.getCode()) {
                                JSONObject res = new JSONObject(response.getData().toString());
                                res.put("account", account);
                                // the login screen stores the password already encrypted
                                String pwd = SPUtils.getInstance().getString("password");
                                res.put("password", pwd);
                                // The identity reply object itself becomes the request body, with
                                // account and password added to it. BaseRxSubscriber is given
                                // mView.
                                addSubscribe(mRetrofitHelper.createServerAccount(res).compose(RxUtils.rxSchedulerHelper()).subscribeWith(new BaseRxSubscriber<ResponseBody>(mView) {
                                    @Override
                                    public void onSuccess(ResponseBody responseBody) {
                                        try {
                                            // The body is read fully as bytes and decoded with the
                                            // platform default charset; read errors and parse
                                            // errors are both only printed.
                                            JSONObject res = new JSONObject(new String(responseBody.bytes()));
                                            LogUtils.e("555555555555555+     " + res.toString());
                                            if (res.has("success")){
                                                boolean isSuccess = res.getBoolean("success");
                                            }

                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }));
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
