/*
 * Declares the OTA service contract, extending ICommandHandler: an implementation gives a name
 * that tells it apart from others, can download firmware before an upgrade, and starts or stops
 * the OTA flow for a MAC address, reporting back through listeners.
 */
package com.alibaba.ailabs.iot.bluetoothlesdk.interfaces;

import android.content.Context;

import com.alibaba.ailabs.iot.aisbase.plugin.ota.IOTAPlugin;

import datasource.implemention.data.DeviceVersionInfo;

/**
 * ota业务逻辑
 */

interface IALSOTAService extends ICommandHandler {

    /**
     * 拿到当前对象的service名称，用于区分不同的{@link IALSOTAService}
     */
    String getServiceName();


    /**
     * 开始ota升级流程
     */
    void startOTA(String mac, IOTAPlugin.IOTAActionListener actionListener);

    /**
     * 停止ota升级流程
     */
    void stopOTA();

    /**
     *  OTA前主动下载ota文件
     */
    void startDownloadDeviceFirmware(Context context, DeviceVersionInfo deviceVersionInfo, String deviceModel,
                                            IOTAPlugin.IFirmwareDownloadListener downloadFirmwareListener);

    /**
     * Counterpart to startDownloadDeviceFirmware; it takes no device or listener arguments.
     */
    void stopDownloadDeviceFirmware();
}
