/*
 * The presenter loads the device's sharing list or cancels one share by id; the view gets total
 * and user counts, a first index, the rows, and cancel success.
 */
package com.pelraren.aliyun.mvp.contract;

import cn.fenvator.rui.apputil.base.contract.BaseContract;

import java.util.List;
import java.util.Map;

public interface SetShareContract {
    interface SetShareView extends BaseContract.BaseView {

        void showShareList(int totalCount,int userCount,int firstIndex,List<Map<String,Object>>data);

        void showCancelShareSuccess();

    }


    interface Presenter<T> extends BaseContract.BasePresenter<T> {

        void getDeviceSharingInfos();

        void cancelShare(String shareId);

    }
}
