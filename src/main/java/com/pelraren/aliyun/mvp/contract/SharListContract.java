/*
 * Contract for a list of incoming shares: the presenter loads them, confirms one by device id and
 * an int state, and starts refresh from an activity.
 */
package com.pelraren.aliyun.mvp.contract;

import cn.fenvator.rui.apputil.base.contract.BaseContract;

import com.pelraren.aliyun.module.message.SharListActivity;

import java.util.List;
import java.util.Map;

public interface SharListContract {
    interface SharListView extends BaseContract.BaseView {

        /**
         * The list callback carries index, count and total as ints before the rows, so the view
         * can track paging.
         */
        void showShareList(int index,int num,int total,List<Map<String, Object>> data);

        void showConfirmShareSuccess();

        void showRefresh();

    }


    interface Presenter<T> extends BaseContract.BasePresenter<T> {

        void getDeviceSharingInfos();

        void confirmShare(String deviceId, int state);

        void getOnRefresh(SharListActivity activity);

    }
}
