/*
 * Renames the device whose iotId is stored in SPUtils by sending the new nickname to the cloud
 * through the Aliyun IoT API client, over HTTPS with iotAuth. Unlike the other presenters here, it
 * extends BaseRxPresenter. Both the failure callback and the response callback post to mHandler
 * before touching mView.
 */
package com.pelraren.aliyun.mvp.presenter;

import android.os.Handler;

import cn.fenvator.rui.apputil.base.presenter.BaseRxPresenter;
import cn.fenvator.rui.apputil.utils.storge.SPUtils;

import com.aliyun.iot.aep.sdk.apiclient.IoTAPIClientFactory;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.emuns.Scheme;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequestBuilder;
import com.pelraren.aliyun.R;
import com.pelraren.aliyun.mvp.contract.SetNameContract;

import javax.inject.Inject;

public class SetNamePresenter extends BaseRxPresenter<SetNameContract.SetNameViewv>
        implements SetNameContract.Presenter<SetNameContract.SetNameViewv> {
    /**
     * Bound to the Looper of the constructing thread; both SDK callbacks post through it.
     */
    private Handler mHandler = new Handler();

    @Inject
    public SetNamePresenter() {

    }

    @Override
    public void setDeviceNickName(String nickName) {

        IoTRequest request = new IoTRequestBuilder()
                .setAuthType("iotAuth")
                .setScheme(Scheme.HTTPS)
                .setPath("/uc/setDeviceNickName")
                .setApiVersion("1.0.2")
                .addParam("nickName", nickName)
                .addParam("iotId", SPUtils.getInstance().getString("iotId"))
                .build();
        new IoTAPIClientFactory().getClient().send(request, new IoTCallback() {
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


                // The status code is checked inside the posted Runnable, so both outcomes reach
                // the view on mHandler's thread.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Any code other than 200 shows the change error and stops. On success,
                        // the view gets the nickName that was sent, not a value read from the
                        // response.
                        if (ioTResponse.getCode() != 200) {
                            mView.showError(R.string.toast_change_error);
                            return;
                        }
                        mView.showResponseSuccess(nickName);

                    }
                });


            }
        });
    }
}
