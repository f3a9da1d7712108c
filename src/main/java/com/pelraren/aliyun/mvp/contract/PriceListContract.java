/*
 * Declares the view/presenter pair for a price list: getPriceList takes a page and a size, and the
 * view receives a default template id, the total, the page and rows as string-keyed maps.
 */
package com.pelraren.aliyun.mvp.contract;

import cn.fenvator.rui.apputil.base.contract.BaseContract;

import java.util.List;
import java.util.Map;

public interface PriceListContract {
    interface PriceListView extends BaseContract.BaseView {
        /**
         * 获取电价列表成功
         *
         * @param dftTemplateId
         * @param total
         * @param page
         * @param priceList
         */
        void showPriceList(String dftTemplateId, int total, int page, List<Map<String, Object>> priceList);
    }

    interface Presenter<T> extends BaseContract.BasePresenter<T> {
        /**
         * 获取电价列表
         */
        void getPriceList(int page, int size);
    }
}
