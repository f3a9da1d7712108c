// Stand-in for the device center SDK's error value.
package com.aliyun.alink.business.devicecenter.base;

public class DCErrorCode {

    public String msg;

    public DCErrorCode(String msg) {
        this.msg = msg;
    }
}
