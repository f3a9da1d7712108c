/*
 * Runs device discovery through the shared LocalDeviceMgr instance and hands accepted device lists
 * to the view. startDiscovery builds one set of discovery types and two listeners. It registers
 * the typed listener with that set first, then the plain listener, then asks for LAN devices. The
 * typed listener forwards a list only when its type code is 1. The plain listener forwards
 * enrollee lists and ignores single local devices. Both listeners call mView directly inside the
 * SDK callbacks.
 */
package com.pelraren.aliyun.mvp.presenter;

import android.content.Context;
import android.os.Handler;

import cn.fenvator.rui.apputil.base.presenter.BaseRxPresenter;

import com.aliyun.alink.business.devicecenter.api.add.DeviceInfo;
import com.aliyun.alink.business.devicecenter.api.discovery.DiscoveryType;
import com.aliyun.alink.business.devicecenter.api.discovery.IDeviceDiscoveryListener;
import com.aliyun.alink.business.devicecenter.api.discovery.IDiscoveryListener;
import com.aliyun.alink.business.devicecenter.api.discovery.LocalDeviceMgr;
import com.pelraren.aliyun.mvp.contract.StartDiscoveryContract;

import java.util.EnumSet;
import java.util.List;

import javax.inject.Inject;

public class StartDiscoveryPresenter extends BaseRxPresenter<StartDiscoveryContract.StartDiscoveryView>
        implements StartDiscoveryContract.Presenter<StartDiscoveryContract.StartDiscoveryView> {

    private Handler mHandler;


    @Inject
    public StartDiscoveryPresenter() {
        mHandler = new Handler();
    }



    @Override
    public void startDiscovery(Context context) {
        // Raw EnumSet of every discovery type the typed listener below is registered for; only the
        // first startDiscovery call receives it.
        EnumSet discoveryType = EnumSet.of(
                DiscoveryType.LOCAL_ONLINE_DEVICE
                , DiscoveryType.CLOUD_ENROLLEE_DEVICE
                , DiscoveryType.BLE_ENROLLEE_DEVICE
                , DiscoveryType.SOFT_AP_DEVICE
                , DiscoveryType.BEACON_DEVICE
                , DiscoveryType.COMBO_SUBTYPE_0X03_DEVICE
                , DiscoveryType.COMBO_SUBTYPE_0X04_DEVICE
                , DiscoveryType.APP_FOUND_BLE_MESH_DEVICE
                , DiscoveryType.CLOUD_BLE_MESH_DEVICE
        );
        IDiscoveryListener discoveryListener = new IDiscoveryListener() {
            @Override
            public void onLocalDeviceFound(final DeviceInfo deviceInfo) {

            }
            @Override
            public void onEnrolleeDeviceFound(final List<DeviceInfo> deviceInfoList) {
                // A null list is dropped, so this listener never hands null to the view.
                if (deviceInfoList == null) {
                    return;
                }
                mView.showDeviceInfoList(deviceInfoList);

            }
        };
        IDeviceDiscoveryListener iLocalDeviceDiscoveryListener = new IDeviceDiscoveryListener() {
            @Override
            public void onDeviceFound(DiscoveryType discoveryType, List<DeviceInfo> deviceInfoList) {
                // Only lists whose type code is 1 reach the view; results with any other code are
                // discarded.
                switch (discoveryType.getType()) {
                    case 1:
                        mView.showDeviceInfoList(deviceInfoList);
                        break;
                    default:
                        break;
                }
            }
        };
        // Passes null as the third argument; the listener registered here is the one filtered by
        // type code.
        LocalDeviceMgr.getInstance().startDiscovery(context, discoveryType, null, iLocalDeviceDiscoveryListener);
        LocalDeviceMgr.getInstance().startDiscovery(context,discoveryListener);
        LocalDeviceMgr.getInstance().getLanDevices();
    }


}
