// Stand-in for the IoT platform SDK's sign-in adapter over the account SDK (OpenAccount): opens the
// sign-in screen class set with setDefaultLoginClass and turns its result into the ILoginCallback.
package com.aliyun.iot.aep.sdk.login.oa;

import android.content.Context;

import com.alibaba.sdk.android.openaccount.OpenAccountSDK;
import com.alibaba.sdk.android.openaccount.callback.LoginCallback;
import com.alibaba.sdk.android.openaccount.model.OpenAccountSession;
import com.alibaba.sdk.android.openaccount.ui.OpenAccountUIService;
import com.aliyun.iot.aep.sdk.login.ILoginCallback;

public class OALoginAdapter {

    private Class<?> defaultLoginClass;

    public void setDefaultLoginClass(Class<?> loginClass) {
        this.defaultLoginClass = loginClass;
    }

    /** Opens the sign-in screen from the application context (new task); used by LoginBusiness.login. */
    public void login(Context appContext, final ILoginCallback callback) {
        OpenAccountSDK.getService(OpenAccountUIService.class).showLogin(appContext, defaultLoginClass,
                new LoginCallback() {
                    @Override
                    public void onSuccess(OpenAccountSession session) {
                        callback.onLoginSuccess();
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        callback.onLoginFailed(code, msg);
                    }
                });
    }
}
