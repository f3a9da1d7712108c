/*
 * Shares the device saved under iotId in SPUtils with another account through the IoT API client's
 * /uc/shareDevicesAndScenes call. The request parameters come from the account string. The
 * callback posts every outcome to a Handler created with the presenter, so the view is only
 * updated on that thread.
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
import com.pelraren.aliyun.mvp.contract.SetShareAccountContract;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class SetShareAccountPresenter extends BaseRxPresenter<SetShareAccountContract.SetShareAccountView>
        implements SetShareAccountContract.Presenter<SetShareAccountContract.SetShareAccountView>{
    /**
     * Bound to the Looper of the thread that constructs the presenter. Every callback result is
     * posted here before mView is touched.
     */
    private Handler mHandler;


    @Inject
    public SetShareAccountPresenter() {
        mHandler = new Handler();
    }

    /**
     * 共享设备
     */
    @Override
    public void shareAccount(final String account) {
        List<String> iotIdList =new ArrayList<>();
        String iotId = SPUtils.getInstance().getString("iotId");
        iotIdList.add(iotId);
        Map<String,Object> masterData=new HashMap<>();
        // Any account containing @ is sent as EMAIL; anything else, including an empty string, is
        // sent as MOBILE.
        if (account.contains("@")){
            masterData.put("accountAttrType","EMAIL");
        }else{
            masterData.put("accountAttrType","MOBILE");
        }
        masterData.put("accountAttr",account);
        masterData.put("iotIdList",iotIdList);
        // Country code 86 is sent with every request, email accounts included.
        masterData.put("mobileLocationCode","86");

        IoTRequestBuilder masterBuilder =new IoTRequestBuilder();
        masterBuilder.setApiVersion("1.0.3");
        masterBuilder.setPath("/uc/shareDevicesAndScenes");
        masterBuilder.setScheme(Scheme.HTTPS);
        masterBuilder.setParams(masterData);
        masterBuilder.setAuthType("iotAuth");
        IoTRequest masterRequest = masterBuilder.build();
        // A new client is obtained for each call. Each callback branch reaches the view only
        // through mHandler.post, never directly.
        new IoTAPIClientFactory().getClient().send(masterRequest, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest ioTRequest, final Exception e) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Transport failures show the generic toast_get_error text, and the
                        // exception itself is not used.
                        mView.showError(R.string.toast_get_error);
                    }
                });
            }

            @Override
            public void onResponse(IoTRequest ioTRequest, final IoTResponse ioTResponse) {
                final int code = ioTResponse.getCode();
                // Any code other than 200 shows the server's localized message. A 200 reports the
                // shared account string back to the view.
                if (200!=code){
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mView.showError(ioTResponse.getLocalizedMsg());
                        }
                    });
                }else{
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mView.showShareSuccess(account);
                        }
                    });
                }

            }
        });
    }
}
