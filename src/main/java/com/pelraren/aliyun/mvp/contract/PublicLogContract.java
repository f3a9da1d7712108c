/*
 * Declares the view/presenter pair for a log list: getPublicLog takes a page, and the view
 * receives rows as string-keyed maps. getOnRefresh is handed the concrete SetPublicLogActivity,
 * and showRefresh is the view's refresh hook.
 */
package com.pelraren.aliyun.mvp.contract;

import cn.fenvator.rui.apputil.base.contract.BaseContract;

import com.pelraren.aliyun.module.set.SetPublicLogActivity;

import java.util.List;
import java.util.Map;

public interface PublicLogContract {
    interface PublicLogView extends BaseContract.BaseView {
        /**
         * 获取日志信息
         *
         * @param publicLogList
         */
        void showPublicLog(List<Map<String, Object>> publicLogList);

        /**
         * 及时刷新列表
         */
        void showRefresh();
    }

    interface Presenter<T> extends BaseContract.BasePresenter<T> {
        /**
         * 获取日志
         * @param page
         */
        void getPublicLog(int page);

        /**
         * 通过广播刷新列表
         */
        void getOnRefresh(SetPublicLogActivity setPublicLogActivity);
    }
}
