/*
 * Declares the view/presenter pair for the device list. getDeviceList takes a page and a type, and
 * the view receives total, page, size and rows as string-keyed maps; unBind takes an iotId.
 * getOnRefresh is handed the concrete DeviceListFragment, and showRefresh is the view's refresh
 * hook.
 */
package com.pelraren.aliyun.mvp.contract;

import cn.fenvator.rui.apputil.base.contract.BaseContract;

import com.pelraren.aliyun.module.main.DeviceListFragment;

import java.util.List;
import java.util.Map;

public interface DeviceListContract {
    interface DeviceListView extends BaseContract.BaseView{
        /**
         * 获取设备列表信息
         * @param total
         * @param page
         * @param size
         * @param deviceList
         */
        void showDeviceList(int total, int page, int size, List<Map<String, Object>> deviceList);

        /**
         * 解除设备绑定成功
         */
        void showUnBindSuccess();

        /**
         * 通过广播刷新列表
         */
        void showRefresh();
    }

    /**
     * getDeviceSharingInfos has no matching view callback declared in this contract.
     */
    interface Presenter<T> extends BaseContract.BasePresenter<T>{
        /**
         * 获取设备列表
         * @param page
         * @param type
         */
        void getDeviceList(int page, int type);

        /**
         * 解绑
         * @param iotId
         */
        void unBind(String iotId);

        /**
         * 如果绑定分享请求，则及时调用刷新列表
         */
        void getOnRefresh(DeviceListFragment deviceListFragment);

        /**
         * 获取分享消息
         */
        void getDeviceSharingInfos();
    }
}
