/*
 * Declares the view/presenter pair for a paged error log. sendCommandErrorInfo takes an offset,
 * and the view receives the entries as JSONObjects plus a hasMore flag that tells it whether more
 * entries remain. getOnRefresh is handed the concrete SetErrorInfoActivity, paired with
 * showRefresh.
 */
package com.pelraren.aliyun.mvp.contract;

import cn.fenvator.rui.apputil.base.contract.BaseContract;

import com.pelraren.aliyun.module.set.SetErrorInfoActivity;

import java.util.List;

import org.json.JSONObject;

public interface SetErrorInfoContract {
    interface SetErrorInfoView extends BaseContract.BaseView{
        /**
         * 获取日志错误信息
         * @param errorInfoList 错误信息
         * @param hasMore  有更多信息
         */
        void errorInfoResultList(List<JSONObject> errorInfoList, boolean hasMore);

        /**
         * 通过广播更新UI
         */
        void showRefresh();
    }

    interface Presenter<T> extends BaseContract.BasePresenter<T> {
        /**
         * 点击获取日志错误信息
         * @param offset 偏移数
         */
        void sendCommandErrorInfo(int offset);

        /**
         * 通过广播获取提醒刷新列表
         */
        void getOnRefresh(SetErrorInfoActivity setErrorInfoActivity);
    }
}
