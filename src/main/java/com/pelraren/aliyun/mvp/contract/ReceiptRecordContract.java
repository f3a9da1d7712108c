/*
 * Declares the view/presenter pair for payment records. receiptRecord takes a page and a type; the
 * view gets a title, total, page, rows as string-keyed maps and two boolean flags, isFresh and
 * isPull. getOnRefresh is handed the concrete ReceiptRecordActivity, paired with the view's
 * showRefresh hook.
 */
package com.pelraren.aliyun.mvp.contract;

import cn.fenvator.rui.apputil.base.contract.BaseContract;

import com.pelraren.aliyun.module.message.ReceiptRecordActivity;

import java.util.List;
import java.util.Map;

public interface ReceiptRecordContract {
    interface ReceiptRecordView extends BaseContract.BaseView {
        /**
         * 获取缴费记录
         *
         * @param title
         * @param total
         * @param page
         * @param receiptRecordList
         * @param isFresh
         * @param isPull
         */
        void showReceiptRecord(String title, int total, int page, List<Map<String, Object>> receiptRecordList, boolean isFresh, boolean isPull);

        /**
         * 通过广播刷新列表
         */
        void showRefresh();
    }

    interface Presenter<T> extends BaseContract.BasePresenter<T> {
        /**
         * 获取缴费记录
         */
        void receiptRecord(int page, int type);

        /**
         * 通过广播刷新列表
         */
        void getOnRefresh(ReceiptRecordActivity receiptRecordActivity);
    }
}
