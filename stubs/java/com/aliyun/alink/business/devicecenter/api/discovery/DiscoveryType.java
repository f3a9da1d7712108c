// Stand-in for the device center SDK's discovery kinds; getType() numbers them from 1 in this order.
package com.aliyun.alink.business.devicecenter.api.discovery;

public enum DiscoveryType {
    LOCAL_ONLINE_DEVICE,
    CLOUD_ENROLLEE_DEVICE,
    BLE_ENROLLEE_DEVICE,
    SOFT_AP_DEVICE,
    BEACON_DEVICE,
    COMBO_SUBTYPE_0X03_DEVICE,
    COMBO_SUBTYPE_0X04_DEVICE,
    APP_FOUND_BLE_MESH_DEVICE,
    CLOUD_BLE_MESH_DEVICE;

    public int getType() {
        return ordinal() + 1;
    }
}
