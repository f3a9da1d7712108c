/*
 * Declares the view/presenter pair for a Bluetooth provisioning countdown screen. getCountDown
 * takes the concrete BlueCountDownActivity rather than a Context, and startAddDevice takes a
 * product key, device name and token. The view exposes callbacks for the provisioning result, bind
 * success, and the countdown value as a boxed Long, which may be null.
 */
package com.pelraren.aliyun.mvp.contract;

import android.content.Context;

import cn.fenvator.rui.apputil.base.contract.BaseContract;

import com.pelraren.aliyun.module.config.BlueCountDownActivity;

public interface BlueCountDownContract {

    interface BlueCountDownView extends BaseContract.BaseView {
        /**
         * 获取配网状态
         */
        void showProvisionedResult(boolean success);

        /**
         * 绑定设备成功
         * @param message
         */
        void showBindDeviceSuccess(String message);

        /**
         * 页面倒计时
         */
        void showCountDown(Long time);
    }

    interface Presenter<T> extends BaseContract.BasePresenter<T>{
        /**
         * 配网状态倒计时
         * @param context
         */
        void getCountDown(BlueCountDownActivity context);

        /**
         * 添加设备
         * @param context
         * @param productKey
         * @param deviceName
         * @param token
         */
        void startAddDevice(Context context, String productKey, String deviceName, String token);
    }
}
