/*
 * Two argument-free queries on the presenter share one view callback, so the view gets each JSON
 * result through showJson alone.
 */
package com.pelraren.aliyun.mvp.contract;

import cn.fenvator.rui.apputil.base.contract.BaseContract;

import org.json.JSONObject;

public interface SetTrafficContract {
    interface SetTrafficView extends BaseContract.BaseView {


        void showJson(JSONObject data);
    }


    interface Presenter<T> extends BaseContract.BasePresenter<T> {

        void queryLoktong();

        void queryQuectel();

    }
}
