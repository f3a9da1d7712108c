/*
 * The presenter can send a price command or ask for a price list by code and type3; the view gets
 * device JSON or the list as maps.
 */
package com.pelraren.aliyun.mvp.contract;

import cn.fenvator.rui.apputil.base.contract.BaseContract;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public interface SetPriceContract {
    interface SetPriceView extends BaseContract.BaseView {

        void showIotidData(JSONObject data);

        /**
         * Besides the rows, the list callback carries a name, a code and a type3 value.
         */
        void showPriceList(String name, int code, int type3, List<Map<String, Object>> data);


    }


    interface Presenter<T> extends BaseContract.BasePresenter<T> {

        void sendCommandPrice();

        void getPriceList(int code,int type3);

    }
}
