package com.pelraren.aliyun.mvp.contract;

import android.content.Context;

import cn.fenvator.rui.apputil.base.contract.BaseContract;

import org.json.JSONObject;

public interface DeviceControlContract {
    interface DeviceControlView extends BaseContract.BaseView {
        /**
         * 获取云端数据 成功
         * @param jsonObject
         */
        void showIotidData(JSONObject jsonObject);

        /**
         * 三线电查询
         * @param arg
         * @param voltageValue
         * @param i
         */
        void electricitySuccess(double[] arg, double[] voltageValue, int[] i);
    }

    interface Presenter<T> extends BaseContract.BasePresenter<T>{
        /**
         * 添加设备到云端
         */
        void RequestData();

        /**
         * 唤醒设备
         * @param type
         */
        void sendCommandRT(int type);

        /**
         * 停止查询线程
         * @param context
         */
        void starPanelDevice(Context context);
    }
}
