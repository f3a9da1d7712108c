/*
 * The presenter sends the primary value and ratio as strings; the view gets device JSON together
 * with an isRatio flag.
 */
package com.pelraren.aliyun.mvp.contract;

import cn.fenvator.rui.apputil.base.contract.BaseContract;

import org.json.JSONObject;

public interface SetVariableContract {

    interface SetVariableView extends BaseContract.BaseView {

        void showIotidData(JSONObject object, boolean isRatio);


    }


    interface Presenter<T> extends BaseContract.BasePresenter<T> {

        void sendRatio(String ctPrimary, String ctRatio);

    }
}
