// Stand-in for the device center SDK's context holder base class.
package com.aliyun.alink.business.devicecenter;

import android.content.Context;

public class ContextHolder {

    protected Context context;

    public ContextHolder() {
    }

    public ContextHolder(Context context) {
        this.context = context;
    }
}
