// Stand-in for the device center SDK's device description.
package com.aliyun.alink.business.devicecenter.api.add;

public class DeviceInfo {
    public String productKey;
    public String deviceName;
    public String token;
    public String linkType;
    public String productId;
}
