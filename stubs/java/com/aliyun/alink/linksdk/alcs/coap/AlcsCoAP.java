// Stand-in for the local CoAP channel of the device SDK; the app only sets its log level, which it keeps.
package com.aliyun.alink.linksdk.alcs.coap;

public class AlcsCoAP {

    private int logLevel;

    public void setLogLevel(int logLevel) {
        this.logLevel = logLevel;
    }
}
