// Stand-in for the BLE SDK's OTA plugin; only its nested listener types are named as parameter types.
package com.alibaba.ailabs.iot.aisbase.plugin.ota;

public interface IOTAPlugin {

    interface IOTAActionListener {
    }

    interface IFirmwareDownloadListener {
    }
}
