/*
 * The presenter starts discovery with a Context, and the view receives the found devices as a list
 * of DeviceInfo objects.
 */
package com.pelraren.aliyun.mvp.contract;

import android.content.Context;

import cn.fenvator.rui.apputil.base.contract.BaseContract;

import com.aliyun.alink.business.devicecenter.api.add.DeviceInfo;

import java.util.List;

public interface StartDiscoveryContract {
    interface StartDiscoveryView extends BaseContract.BaseView {

        void showDeviceInfoList(List<DeviceInfo> deviceInfoList);


    }


    interface Presenter<T> extends BaseContract.BasePresenter<T> {

       void  startDiscovery(Context conext);

    }
}
