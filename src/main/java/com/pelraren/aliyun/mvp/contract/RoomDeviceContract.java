package com.pelraren.aliyun.mvp.contract;

import cn.fenvator.rui.apputil.base.contract.BaseContract;

import java.util.List;
import java.util.Map;

public interface RoomDeviceContract {
    interface RoomDeviceView extends BaseContract.BaseView {

        /**
         * 获取房间设备
         *
         * @param total
         * @param page
         * @param size
         * @param roomList
         */
        void showRoomDeviceList(int total, int page, int size, List<Map<String, Object>> roomList);

        /**
         * 获取群组列表
         *
         * @param total
         * @param page
         * @param size
         * @param pageCount
         * @param groupList
         */
        void showGroupList(int total, int page, int size, int pageCount, List<Map<String, Object>> groupList);

        /**
         * 解绑成功
         */
        void showUnBindSuccess();
    }

    interface Presenter<T> extends BaseContract.BasePresenter<T> {
        /**
         * 请求房间设备列表
         *
         * @param homeId
         * @param roomId
         * @param page
         * @param type
         */
        void queryRoomDevice(String homeId, String roomId, int page, int type);

        /**
         * 请求群组列表
         */
        void queryGroupList();

        /**
         * 解绑
         *
         * @param iotId
         */
        void unBind(String iotId);
    }
}
