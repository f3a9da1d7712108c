/*
 * Static holders for the current device's panel handle and its cached energy-chart and
 * live-measurement lists, shared by whatever code reads or assigns them.
 */
package com.pelraren.aliyun.di.constant;

import com.aliyun.alink.linksdk.tmp.device.panel.PanelDevice;

import org.json.JSONObject;

import java.util.List;

/**
 * 当前设备的缓存
 */
public class DeviceConstant {

    public static PanelDevice panelDevice;

    //电量图表数据
    public static List<Double> listfloat_energy;

    //实时测量数据
    public static List<JSONObject> listfloat_measure;
}
