/*
 * Declares the view/presenter pair for display settings: sendCommandData takes an int, and the
 * view receives device data as a JSONObject through showIotidData.
 */
package com.pelraren.aliyun.mvp.contract;

import cn.fenvator.rui.apputil.base.contract.BaseContract;

import org.json.JSONObject;

public interface SetDisplayContract {
    interface SetDisplayView extends BaseContract.BaseView {
        /**
         * 获取云端数据 成功
         *
         * @param jsonObject
         */
        void showIotidData(JSONObject jsonObject);
    }

    interface Presenter<T> extends BaseContract.BasePresenter<T> {
        /**
         * 获取云端数据 成功
         */
        void sendCommandData(int comdata);
    }
}
