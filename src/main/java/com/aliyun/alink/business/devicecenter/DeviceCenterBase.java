/*
 * A thin subclass of ContextHolder with a no-argument constructor and a constructor that passes a
 * Context to the parent.
 */
package com.aliyun.alink.business.devicecenter;

import android.content.Context;

public class DeviceCenterBase extends ContextHolder {
    public DeviceCenterBase(){

    }

    public DeviceCenterBase(Context context){
        super(context);
    }
}
