package com.pelraren.aliyun.mvp.contract;

import cn.fenvator.rui.apputil.base.contract.BaseContract;

import java.util.List;
import java.util.Map;

public interface InforListContract {
    interface InforListView extends BaseContract.BaseView {
        /**
         * 获取日志信息
         *
         * @param total
         * @param page
         * @param size
         * @param voltageValue
         */
        void showInforList(int total, int page, int size, List<Map<String, Object>> voltageValue);

        /**
         * 同意/拒绝 信息成功
         */
        void showConfirmShareSuccess();
    }

    interface Presenter<T> extends BaseContract.BasePresenter<T> {
        /**
         * 点击获取日志信息
         *
         * @param type
         */
        void sendCommandInforList(int type);

        /**
         * 点击同意/拒绝消息
         *
         * @param id
         * @param code
         */
        void confirmShare(String id, int code);
    }
}
