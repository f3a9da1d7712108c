/*
 * Declares the view/presenter pair for binding a device found by provisioning: bindDeviceTime
 * receives a DeviceInfo from the provisioning SDK, and the view exposes showBindDeviceSuccess for
 * a success message.
 */
package com.pelraren.aliyun.mvp.contract;

import android.content.Context;

import cn.fenvator.rui.apputil.base.contract.BaseContract;

import com.aliyun.alink.business.devicecenter.api.add.DeviceInfo;

public interface AirlinkCapContract {
    interface AirlinkCapView extends BaseContract.BaseView {
        /**
         * 绑定设备成功
         * @param message
         */
        void showBindDeviceSuccess(String message);
    }

    interface Presenter<T> extends BaseContract.BasePresenter<T>{
        /**
         * 添加设备
         * @param context
         * @param info
         */
        void bindDeviceTime(Context context, DeviceInfo info);
    }
}
