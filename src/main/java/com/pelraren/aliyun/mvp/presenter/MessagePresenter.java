/*
 * Checks the server for a newer app build and unregisters the signed-in account, reporting each
 * outcome to the attached view. checkVersion goes through RetrofitHelper and an Rx subscriber,
 * whose callback parses the JSON reply and picks showVersion, showNoVersion or showError.
 * unRegister uses the IoT API client instead, and its callbacks are posted through a shared
 * Handler so the view is touched on the thread that built the presenter. Both paths dereference
 * mView when results arrive, so a view must be attached by then.
 */
package com.pelraren.aliyun.mvp.presenter;

import android.content.Context;
import android.os.Handler;

import cn.fenvator.rui.apputil.base.presenter.BaseRxPresenter;
import cn.fenvator.rui.apputil.base.subscriber.BaseRxSubscriber;
import cn.fenvator.rui.apputil.utils.appmanager.RxAppTool;
import cn.fenvator.rui.apputil.utils.rx.RxUtils;

import com.aliyun.iot.aep.sdk.apiclient.IoTAPIClientFactory;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.emuns.Scheme;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequestBuilder;
import com.pelraren.aliyun.mvp.contract.MessageContract;
import com.pelraren.aliyun.network.helper.RetrofitHelper;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class MessagePresenter extends BaseRxPresenter<MessageContract.MessageView> implements MessageContract.Presenter<MessageContract.MessageView> {

    private RetrofitHelper mRetrofitHelper;
    /**
     * Bound to the Looper of the constructing thread. unRegister uses it to move IoT callbacks
     * onto that thread.
     */
    private Handler mHandler;

    @Inject
    public MessagePresenter(RetrofitHelper mRetrofitHelper) {
        this.mRetrofitHelper = mRetrofitHelper;
        // The no-argument Handler constructor takes the current thread's Looper, so the presenter
        // must be created on a thread that has one, usually the main thread.
        this.mHandler = new Handler();
    }

    @Override
    public void checkVersion(final Context context) {
        // The subscription is handed to the base presenter through addSubscribe, and
        // RxUtils.rxSchedulerHelper sets the threads the request and callback run on.
        addSubscribe(mRetrofitHelper.checkVersion().compose(RxUtils.rxSchedulerHelper())
                .subscribeWith(new BaseRxSubscriber<ResponseBody>(mView) {
                    @Override
                    public void onSuccess(ResponseBody responseBody) {
                        try {
                            // The body is read fully into a string and parsed once. A read or
                            // parse failure only prints a stack trace, and the view gets no
                            // callback.
                            JSONObject object = new JSONObject(new String(responseBody.bytes()));
                            if (object.has("success") && object.getBoolean("success")) {
                                boolean success = object.getBoolean("success");
                                if (success) {
                                    if (object.has("data")) {
                                        JSONObject data = object.getJSONObject("data");
                                        // All four keys are required. If any of them is missing,
                                        // or data itself is absent, nothing is shown at all.
                                        if (data.has("downAddress")
                                                && data.has("versionCode")
                                                && data.has("versionName")
                                                && data.has("versionMessage")) {
                                            String downAddress = data.getString("downAddress");

                                            int versionCode = data.getInt("versionCode");
                                            String versionName = data.getString("versionName");
                                            String versionMessage = data.getString("versionMessage");

                                            // Only a strictly higher server code counts as an
                                            // update. Installed 12 against server 13 shows the
                                            // update, while 13 against 13 calls showNoVersion.
                                            if (RxAppTool.getAppVersionCode(context) < versionCode) {
                                                mView.showVersion(versionCode, versionName, versionMessage, downAddress);
                                            } else {
                                                mView.showNoVersion();
                                            }
                                        }
                                    }

                                }
                            } else {
                                // Reached when success is missing or false. The server's rmk text
                                // is shown only if it is present, otherwise the view hears
                                // nothing.
                                if (object.has("rmk")) {
                                    String rmk = object.getString("rmk");
                                    mView.showError(rmk);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }));
    }

    public void unRegister() {
        Map<String, Object> paramsMap = new HashMap<>();

        // Builds a request for the account unregister endpoint, signed with iotAuth. No body
        // parameters are set.
        IoTRequest request = new IoTRequestBuilder()
                .setScheme(Scheme.HTTPS)
                .setPath("/account/unregister")
                .setApiVersion("1.0.6")
                .setAuthType("iotAuth").build();

        // A fresh client is fetched from a new factory on each call. The callbacks may run off the
        // main thread, hence the Handler posts.
        new IoTAPIClientFactory().getClient().send(request, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest ioTRequest, Exception e) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Transport failures show an empty message rather than the exception text.
                        mView.showError("");
                    }
                });
            }

            @Override
            public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {
                // Any code other than 200 is treated as failure, and the response's message text
                // is shown.
                if (200 != ioTResponse.getCode()) {
                    final String mesage = ioTResponse.getMessage();
                    String localizedMsg = ioTResponse.getLocalizedMsg();
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mView.showError(mesage);
                        }
                    });
                    return;
                }

                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // success
                    }
                });
            }
        });
    }
}
