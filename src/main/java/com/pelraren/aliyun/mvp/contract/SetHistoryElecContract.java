/*
 * Pairs a log view, which is handed rows as string-keyed maps and a refresh signal, with a
 * presenter that fetches a slice by index and count and starts refresh from an activity.
 */
package com.pelraren.aliyun.mvp.contract;

import cn.fenvator.rui.apputil.base.contract.BaseContract;

import com.pelraren.aliyun.module.set.SetHistoryElecActivity;

import java.util.List;
import java.util.Map;

public interface SetHistoryElecContract {
    interface SetHistoryElecView extends BaseContract.BaseView {

        void showRequestELog(List<Map<String,Object>> data );

        void showRefresh();

    }


    interface Presenter<T> extends BaseContract.BasePresenter<T> {

       void requestELog(int index,int num );

        void getOnRefresh(SetHistoryElecActivity activity);

    }
}
