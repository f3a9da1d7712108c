/*
 * A view that gets device data as JSON, and a presenter with one price command taking no
 * arguments.
 */
package com.pelraren.aliyun.mvp.contract;

import cn.fenvator.rui.apputil.base.contract.BaseContract;

import org.json.JSONObject;

public interface SetPriceDataContract {
    interface SetPriceDataView extends BaseContract.BaseView {

        void showIotidData(JSONObject data);


    }


    interface Presenter<T> extends BaseContract.BasePresenter<T> {

        void sendCommandPrice();

    }
}
