/*
 * Declares the view/presenter pair for alarm settings: sendCommandAlarmSet takes no arguments, and
 * the view receives device data as a JSONObject through showIotidData.
 */
package com.pelraren.aliyun.mvp.contract;

import cn.fenvator.rui.apputil.base.contract.BaseContract;

import org.json.JSONObject;

public interface SetAlarmContract {
    interface SetAlarmView extends BaseContract.BaseView {
        /**
         * 获取云端数据 成功
         *
         * @param jsonObject
         */
        void showIotidData(JSONObject jsonObject);
    }

    interface Presenter<T> extends BaseContract.BasePresenter<T> {
        /**
         * 唤醒设备
         */
        void sendCommandAlarmSet();
    }
}
