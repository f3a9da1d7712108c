// Stand-in for the IoT platform SDK's sign-in API: the session (account, nick) is the one the account SDK
// stand-in keeps in SharedPreferences (AccountStore), read through the application AApplication captured.
package com.aliyun.iot.aep.sdk.login;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.sdk.android.openaccount.AccountStore;
import com.aliyun.iot.aep.sdk.framework.AApplication;
import com.aliyun.iot.aep.sdk.login.data.UserInfo;
import com.aliyun.iot.aep.sdk.login.oa.OALoginAdapter;

public class LoginBusiness {

    private static final OALoginAdapter ADAPTER = new OALoginAdapter();

    private static Context context() {
        return AApplication.getInstance();
    }

    public static boolean isLogin() {
        return !AccountStore.account(context()).isEmpty();
    }

    public static void login(ILoginCallback callback) {
        ADAPTER.login(context().getApplicationContext(), callback);
    }

    public static void logout(final ILogoutCallback callback) {
        AccountStore.signOut(context());
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onLogoutSuccess();
            }
        });
    }

    /** The signed-in user, or null when nobody is signed in. */
    public static UserInfo getUserInfo() {
        String account = AccountStore.account(context());
        if (account.isEmpty()) {
            return null;
        }
        UserInfo info = new UserInfo();
        info.userNick = AccountStore.nick(context());
        if (account.indexOf('@') < 0) {
            info.userPhone = account;
            info.userEmail = "";
        } else {
            info.userPhone = "";
            info.userEmail = account;
        }
        return info;
    }

    public static OALoginAdapter getLoginAdapter() {
        return ADAPTER;
    }
}
