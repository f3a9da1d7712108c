/*
 * Adds device identity, registration, security and region fields to the common provisioning
 * inputs. These fields are public and null by default. There is also a timeout that defaults to 60
 * and a raw extra-info map. toString turns all of it into one JSON-shaped string.
 */
package com.aliyun.alink.business.devicecenter;

import com.aliyun.alink.business.devicecenter.api.add.RegionInfo;

import java.util.Map;

/**
 * 设备配网参数类
 */
public class DeviceConfigParams extends ConfigParams {
    public String productKey = null;
    public String deviceName = null;
    public String productId = null;
    public String id = null;
    public String iotId = null;
    public String deviceId = null;
    public String regIoTId = null;
    public String regProductKey = null;
    public String regDeviceName = null;
    public String productEncryptKey = null;
    public String securityRandom = null;
    public String bindToken = null;
    public String devType = null;
    public String mac = null;
    public RegionInfo regionInfo = null;
    public int timeout = 60;
    public String deviceApSsid = null;

    /**
     * This is a raw Map, so its keys and values have no declared types. toString prints it using
     * the map's own string form.
     */
    public Map extraInfoMap = null;

    @Override
    public String toString() {
        // Every value is wrapped in quotes, including timeout and the map, so a null field prints
        // as the quoted text "null" and not as a JSON null. productEncryptKey appears only as its
        // length, which is 0 when the key is null. wifiPassword is not included.
        return "{" +
                "\"productKey\":" + "\"" + productKey +
                "\",\"deviceName\":" + "\"" + deviceName +
                "\",\"productId\":" + "\"" + productId +
                "\",\"id\":" + "\"" + id +
                "\",\"deviceId\":" + "\"" + deviceId +
                "\",\"regProductKey\":" + "\"" + regProductKey +
                "\",\"regDeviceName\":" + "\"" + regDeviceName +
                "\",\"ssid\":" + "\"" + ssid +
                "\",\"linkType\":" + "\"" + linkType +
                "\",\"productEncryptKeyLen\":" + "\"" + (productEncryptKey==null?0:productEncryptKey.length()) +
                "\",\"securityRandom\":" + "\"" + securityRandom +
                "\",\"bindToken\":" + "\"" + bindToken +
                "\",\"regionInfo\":" + "\"" + regionInfo +
                "\",\"timeout\":" + "\"" + timeout +
                "\",\"deviceApSsid\":" + "\"" + deviceApSsid +
                "\",\"devType\":" + "\"" + devType +
                "\",\"mac\":" + "\"" + mac +
                "\",\"protocolVersion\":" + "\"" + protocolVersion +
                "\",\"regIoTId\":" + "\"" + regIoTId +
                "\",\"iotId\":" + "\"" + iotId +
                "\",\"extraInfoMap\":" + "\"" + extraInfoMap +
                "\"}";
    }
}
