// Stand-in for the IoT platform SDK's request scheme enum (outside code, not served by any registry).
package com.aliyun.iot.aep.sdk.apiclient.emuns;

public enum Scheme {
    HTTPS
}
