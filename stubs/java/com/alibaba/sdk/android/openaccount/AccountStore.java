// Part of the stand-in for the account SDK (OpenAccount): keeps the users and the signed-in session in
// SharedPreferences, so a session holds across screens and restarts.
package com.alibaba.sdk.android.openaccount;

import android.content.Context;
import android.content.SharedPreferences;

public class AccountStore {

    private static final String SESSION = "openaccount_session";
    private static final String USERS = "openaccount_users";
    private static final String KEY_ACCOUNT = "account";

    private static SharedPreferences session(Context context) {
        return context.getSharedPreferences(SESSION, Context.MODE_PRIVATE);
    }

    private static SharedPreferences users(Context context) {
        return context.getSharedPreferences(USERS, Context.MODE_PRIVATE);
    }

    /** The signed-in account, or "" when nobody is signed in. */
    public static String account(Context context) {
        return session(context).getString(KEY_ACCOUNT, "");
    }

    /** The nick of the signed-in account, or "". */
    public static String nick(Context context) {
        String account = account(context);
        if (account.isEmpty()) {
            return "";
        }
        return users(context).getString("nick." + account, "");
    }

    public static void signIn(Context context, String account) {
        session(context).edit().putString(KEY_ACCOUNT, account).apply();
    }

    public static void signOut(Context context) {
        session(context).edit().remove(KEY_ACCOUNT).apply();
    }

    public static void setNick(Context context, String nick) {
        users(context).edit().putString("nick." + account(context), nick).apply();
    }

    public static void setPassword(Context context, String account, String password) {
        users(context).edit().putString("password." + account, password).apply();
    }
}
