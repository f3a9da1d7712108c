// Stand-in for the account SDK's (OpenAccount) UI flow switches: keeps the values it is given.
package com.alibaba.sdk.android.openaccount.ui;

public class OpenAccountUIConfigs {

    public static class AccountPasswordLoginFlow {
        public static boolean supportForeignMobileNumbers = true;
    }

    public static class ChangeMobileFlow {
        public static boolean supportForeignMobileNumbers = true;
    }

    public static class MobileRegisterFlow {
        public static boolean supportForeignMobileNumbers = true;
    }

    public static class MobileResetPasswordLoginFlow {
        public static boolean supportForeignMobileNumbers = true;
    }

    public static class OneStepMobileRegisterFlow {
        public static boolean supportForeignMobileNumbers = true;
    }
}
