// Stand-in for the account SDK's (OpenAccount) service registry; it serves the UI service.
package com.alibaba.sdk.android.openaccount;

import com.alibaba.sdk.android.openaccount.ui.OpenAccountUIService;

public class OpenAccountSDK {

    private static final OpenAccountUIService UI_SERVICE = new OpenAccountUIService();

    @SuppressWarnings("unchecked")
    public static <T> T getService(Class<T> type) {
        if (type == OpenAccountUIService.class) {
            return (T) UI_SERVICE;
        }
        return null;
    }
}
