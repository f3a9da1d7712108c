/*
 * Holds string constants used as lookup keys, each a public static final field with no behavior of
 * its own.
 */
package com.pelraren.aliyun.di.constant;

/**
 * Every value is a compile-time constant, so the compiler copies it into each class that reads it,
 * and a changed value reaches those classes only once they are recompiled.
 */
public class SPConstant {
    public final static String SP_TOKEN = "token";
    public final static String SP_PASSWORD = "password";
    public final static String SP_WORKSSID = "work_ssid";
    public final static String SP_PASSSSID = "pass_ssid";
    public final static String SP_COUNTRY = "country";
    public final static String SP_LEVEL = "level";
    public final static String SP_PRODUCT_TOKEN = "product_token";
    public final static String SP_PRODUCT_NAME = "product_name";
    public final static String SP_PRODUCT_KEY = "product_key";
    public final static String SP_DEVICETYPE = "device_type";
    public final static String SP_DEVICE_NAME = "device_name";
    public final static String SP_UID = "uid";
    public final static String SP_ACCOUNT = "account";
    public final static String SP_LANGUAGE = "language";
    public final static String SP_AGREEMENT = "agreement";
    public final static String SP_PUSH_CENTER = "pushCenter";
    public final static String SP_SHARE_CENTER = "shareCenter";
    public final static String SP_OWNED = "owned";
    public final static String SP_SHARE_NUM = "shareNum";
    public final static String SP_SHARE_ACCOUNT = "share_account";
    public final static String SP_HOME_ID = "homeId";
    public final static String SP_ROOM_ID = "roomId";
    public final static String SP_NO_ROOM_ID = "noRoomId";
    public final static String SP_PRODUCT_USERINFO = "product_userInfo";
    public final static String SP_TIMEEDIT = "time_edit";
    public final static String SP_SWITCH_SET_OFF = "switch_set_off";
    /**
     * A value does not always follow its field name, as with Price here or userInfo and
     * change_pass_word nearby, so search by the literal value when tracing a key.
     */
    public final static String SP_PRICE = "Price";
    public final static String SP_CHANGE_PASS = "change_pass_word";
    public final static String SP_NICK_NAME = "nick_name";
    public final static String SP_RT_JSON = "rt_json";
    public final static String SP_GIZUSERINFO = "userInfo";
    public final static String SP_IOTID = "iotId";
    public final static String SP_PRODUCT_MODEL = "product_model";
    public final static String SP_SHOWGUIDE = "show_guide";
    /**
     * All values in this class are distinct, so a new entry needs a value not already listed or it
     * would share a key with an existing field.
     */
    public final static String SP_NO_UPDATE_VERSION = "no_update_version";
}
