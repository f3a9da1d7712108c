/*
 * Declares the view/presenter pair for choosing and binding a device. Unlike most presenters here,
 * getList returns its result directly as a list of string-keyed maps; bindDeviceTime takes a
 * DeviceInfo from the provisioning SDK, and the view exposes provisioning-result and bind-success
 * callbacks.
 */
package com.pelraren.aliyun.mvp.contract;

import android.content.Context;

import cn.fenvator.rui.apputil.base.contract.BaseContract;

import com.aliyun.alink.business.devicecenter.api.add.DeviceInfo;

import java.util.List;
import java.util.Map;

public interface ChoseContract {
    interface ChoseView extends BaseContract.BaseView {
        /**
         * 获取配网状态
         */
        void showProvisionedResult(boolean success);

        /**
         * 绑定设备成功
         * @param message
         */
        void showBindDeviceSuccess(String message);
    }

    interface Presenter<T> extends BaseContract.BasePresenter<T>{
        /**
         * 获取绑定设备的列表
         * @param context
         * @return
         */
        List<Map<String, Object>> getList(Context context);

        /**
         * 添加设备
         * @param context
         * @param info
         */
        void bindDeviceTime(Context context, DeviceInfo info);
    }
}
