/*
 * Classifies the current device from values saved in SPUtils: the stored product key decides
 * three-phase, single-phase, rental and 4G, and the stored owned flag decides shared versus owner.
 * Each check reads storage on every call, so SPUtils.init must have run first.
 */
package com.pelraren.aliyun.di.constant;

import cn.fenvator.rui.apputil.utils.storge.SPUtils;

/**
 * 当前设备的产品判断（SP product_key、owned）
 */
public class DeployConstant {

    private static String productKey() {
        // An unsaved key reads as an empty string, which matches none of the checks below.
        return SPUtils.getInstance().getString(SPConstant.SP_PRODUCT_KEY);
    }

    //三相：Wi-Fi、4G
    public static boolean isThree() {
        String key = productKey();
        return "a12gUbucX5o".equals(key) || "a1ANzhiaeuI".equals(key);
    }

    //单相：Wi-Fi、开关表
    public static boolean isSinge() {
        String key = productKey();
        return "a1rvhcIQiM0".equals(key) || "a1kfmHQAUzu".equals(key);
    }

    //租赁：Wi-Fi、开关表
    public static boolean isRent() {
        String key = productKey();
        return "a1NBiRutFd8".equals(key) || "a1gI8vgljdk".equals(key);
    }

    public static boolean is4G() {
        // The key matched here is also one of isThree's, so a 4G device also counts as
        // three-phase.
        return is4G(productKey());
    }

    public static boolean is4G(String productKey) {
        return "a1ANzhiaeuI".equals(productKey);
    }

    //分享给我的设备：owned 0
    public static boolean isShare() {
        // A missing owned value defaults to 1, so a device counts as owned, not shared, until 0 is
        // stored.
        return SPUtils.getInstance().getInt(SPConstant.SP_OWNED, 1) == 0;
    }

    //设备管理员：设备拥有者（owned 1）
    public static boolean isAdministrators() {
        return SPUtils.getInstance().getInt(SPConstant.SP_OWNED, 1) == 1;
    }

    //双向计量表：六种产品均不是
    public static boolean isBidirectional() {
        return false;
    }
}
