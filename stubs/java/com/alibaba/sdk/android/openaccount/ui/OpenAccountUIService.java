// Stand-in for the account SDK's (OpenAccount) UI service: opens the sign-in, register and reset screens,
// keeps the callback given for each, and answers it when the screen completes; updates the profile nick.
package com.alibaba.sdk.android.openaccount.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.sdk.android.openaccount.AccountStore;
import com.alibaba.sdk.android.openaccount.callback.LoginCallback;
import com.alibaba.sdk.android.openaccount.model.OpenAccountSession;
import com.alibaba.sdk.android.openaccount.ui.callback.EmailRegisterCallback;
import com.alibaba.sdk.android.openaccount.ui.callback.EmailResetPasswordCallback;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class OpenAccountUIService {

    /** Kinds of screens; completing a screen answers every open callback of its kind, innermost first. */
    public static final int LOGIN = 1;
    public static final int REGISTER = 2;
    public static final int RESET = 3;

    private static class Flow {
        final Class<?> screen;
        final int kind;
        final LoginCallback callback;

        Flow(Class<?> screen, int kind, LoginCallback callback) {
            this.screen = screen;
            this.kind = kind;
            this.callback = callback;
        }
    }

    private final List<Flow> flows = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** Opens the sign-in screen; used by the login adapter. */
    public void showLogin(Context context, Class<?> screen, LoginCallback callback) {
        show(context, screen, LOGIN, callback);
    }

    public void showRegister(Context context, Class<?> screen, LoginCallback callback) {
        show(context, screen, REGISTER, callback);
    }

    public void showResetPassword(Context context, Class<?> screen, LoginCallback callback) {
        show(context, screen, RESET, callback);
    }

    public void showEmailRegister(Context context, Class<?> screen, EmailRegisterCallback callback) {
        show(context, screen, REGISTER, callback);
    }

    public void showEmailResetPassword(Context context, Class<?> screen, EmailResetPasswordCallback callback) {
        show(context, screen, RESET, callback);
    }

    public void updateProfile(Context context, Map<String, Object> profile, final LoginCallback callback) {
        if (AccountStore.account(context).isEmpty()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onFailure(-1, "Not signed in");
                }
            });
            return;
        }
        Object nick = profile.get("displayName");
        if (nick != null) {
            AccountStore.setNick(context, nick.toString());
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(new OpenAccountSession());
            }
        });
    }

    /** A screen of this kind completed: answers onSuccess to every open callback of the kind. */
    public void complete(int kind) {
        final List<LoginCallback> callbacks = take(kind);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (LoginCallback callback : callbacks) {
                    callback.onSuccess(new OpenAccountSession());
                }
            }
        });
    }

    /** A screen of this kind was left: answers onFailure to every open callback of the kind. */
    public void fail(int kind, final int code, final String msg) {
        final List<LoginCallback> callbacks = take(kind);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (LoginCallback callback : callbacks) {
                    callback.onFailure(code, msg);
                }
            }
        });
    }

    /** The screen closed without completing: its callback is dropped. */
    public synchronized void drop(Class<?> screen) {
        Iterator<Flow> it = flows.iterator();
        while (it.hasNext()) {
            if (it.next().screen == screen) {
                it.remove();
            }
        }
    }

    private void show(Context context, Class<?> screen, int kind, LoginCallback callback) {
        synchronized (this) {
            drop(screen);
            flows.add(new Flow(screen, kind, callback));
        }
        Intent intent = new Intent(context, screen);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private synchronized List<LoginCallback> take(int kind) {
        List<LoginCallback> taken = new ArrayList<>();
        for (int i = flows.size() - 1; i >= 0; i--) {
            if (flows.get(i).kind == kind) {
                taken.add(flows.remove(i).callback);
            }
        }
        return taken;
    }
}
