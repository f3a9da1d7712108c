/*
 * Contract for a paged recharge log: the presenter asks for one page by number, and the view gets
 * device JSON, an error callback, or the paging figures with the rows.
 */
package com.pelraren.aliyun.mvp.contract;

import cn.fenvator.rui.apputil.base.contract.BaseContract;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public interface SetPayLogContract {
    interface SetPayLogView extends BaseContract.BaseView {

        void showIotidData(JSONObject data);

        /**
         * Page, count, total and balance arrive as ints, beside two flags and the page's rows as
         * maps.
         */
        void resultSuccess(int page, int num, int total, int balance, boolean isStatus,
                           boolean isOpen, List<Map<String, Object>> data);

        void resultError();

    }


    interface Presenter<T> extends BaseContract.BasePresenter<T> {

        void sendCommandRechargelog(int page);

    }
}
