/*
 * Common provisioning inputs as public mutable fields: link type, SSID, Wi-Fi password, and a
 * protocol version that defaults to "1.0".
 */
package com.aliyun.alink.business.devicecenter;

import com.aliyun.alink.business.devicecenter.api.add.LinkType;

public class ConfigParams {
    public LinkType linkType = null;
    public String ssid = null;
    public String wifiPassword = null;
    public String protocolVersion = "1.0";

    @Override
    public String toString() {
        // The Wi-Fi password is left out of this text.
        return " DCConfigParams:[linkType=" + linkType
                + "ssid=" + ssid
                + "protocolVersion=" + protocolVersion
                + "]";
    }
}
