package com.pelraren.aliyun.mvp.contract;

import cn.fenvator.rui.apputil.base.contract.BaseContract;

public interface PriceAddContract {
    interface PriceAddView extends BaseContract.BaseView {
        /**
         * 电价编辑成功
         */
        void showModifySuccess();

        /**
         * 添加成功
         */
        void showAddSuccess();

        /**
         * 删除成功
         */
        void showDeleteSuccess();
    }

    interface Presenter<T> extends BaseContract.BasePresenter<T> {
        /**
         * 电价编辑
         *
         * @param iotId
         * @param name
         * @param content
         */
        void modifyPrice(String iotId, String name, String content);

        /**
         * 电价添加
         *
         * @param name
         * @param content
         */
        void addPrice(String name, String content);

        /**
         * 电价删除
         *
         * @param name
         */
        void deletePrice(String name);
    }
}
