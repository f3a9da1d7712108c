/*
 * Contract for choosing which devices are public: the presenter loads device info, queries pages
 * by index, size, key and publish status, and sends settings, while the view gets the public and
 * private lists apart.
 */
package com.pelraren.aliyun.mvp.contract;

import cn.fenvator.rui.apputil.base.contract.BaseContract;

import java.util.List;
import java.util.Map;

public interface SetPublicContract {
    interface SetPublicView extends BaseContract.BaseView {

        void showPublicDeviceList(List<Map<String,Object>> listPublic,List<Map<String,Object>> listPrivate);

        void showSetPublicSuccess();

        void showSetPublicFail();
    }


    interface Presenter<T> extends BaseContract.BasePresenter<T> {

        void getDeviceInfo();

        /**
         * The device is named by a string and IsPublic is passed as an int, not a boolean; the
         * view learns the outcome via success or fail.
         */
        void sendSetPublic(String deivceName,int IsPublic);

        //公开设备-查询接口
        void queryDevice(int pageIndex, int pageSize, String key, String publishStatus);

        //发送设置公开
        void sendPublicInfo();
    }
}
