/*
 * Renames the signed-in OpenAccount user by sending a new display name through the OpenAccount UI
 * service's profile update. Both outcomes are posted through a Handler made in the constructor.
 * The view then receives showNickName with the returned session, or showError with the failure
 * text, on the thread that built the presenter.
 */
package com.pelraren.aliyun.mvp.presenter;

import android.content.Context;
import android.os.Handler;

import cn.fenvator.rui.apputil.base.presenter.BaseRxPresenter;

import com.alibaba.sdk.android.openaccount.OpenAccountSDK;
import com.alibaba.sdk.android.openaccount.callback.LoginCallback;
import com.alibaba.sdk.android.openaccount.model.OpenAccountSession;
import com.alibaba.sdk.android.openaccount.ui.OpenAccountUIService;
import com.pelraren.aliyun.mvp.contract.ModifyNameContract;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.inject.Inject;

public class ModifyNamePresenter extends BaseRxPresenter<ModifyNameContract.ModifyNameView> implements ModifyNameContract.Presenter<ModifyNameContract.ModifyNameView> {

    private Handler mHandler;

    @Inject
    public ModifyNamePresenter() {
        // Takes the constructing thread's Looper, so the presenter must be built on a thread that
        // has one.
        this.mHandler = new Handler();
    }

    @Override
    public void changeName(Context context, String name) {
        Map<String, Object> userInfo = new LinkedHashMap<>();
        // Only the display name is sent, and no other profile field is in the map.
        userInfo.put("displayName", name);
        OpenAccountUIService ui = OpenAccountSDK.getService(OpenAccountUIService.class);
        ui.updateProfile(context, userInfo, new LoginCallback() {
            @Override
            public void onSuccess(final OpenAccountSession openAccountSession) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mView.showNickName(openAccountSession);
                    }
                });
            }

            @Override
            public void onFailure(int i, final String s) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mView.showError(s);
                    }
                });
            }
        });
    }
}
