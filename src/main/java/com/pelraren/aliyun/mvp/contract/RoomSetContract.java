package com.pelraren.aliyun.mvp.contract;

import cn.fenvator.rui.apputil.base.contract.BaseContract;

import java.util.List;
import java.util.Map;

public interface RoomSetContract {
    interface RoomSetView extends BaseContract.BaseView {

        /**
         * 获取当前房间的设备列表
         *
         * @param total
         * @param page
         * @param size
         * @param roomList
         */
        void showRoomDeviceList(int total, int page, int size, List<Map<String, Object>> roomList);

        /**
         * 修改设备位置成功
         */
        void showDeviceMoveSuccess();

        /**
         * 获取设备列表
         *
         * @param total
         * @param page
         * @param size
         * @param privateList
         */
        void showDeviceList(int total, int page, int size, List<Map<String, Object>> privateList);
    }

    interface Presenter<T> extends BaseContract.BasePresenter<T> {
        /**
         * 根据家庭ID取该家庭所有房间信息
         *
         * @param homeId
         */
        void getHomeInfo(String homeId);

        /**
         * 获取当前房间的设备列表
         *
         * @param homeId
         * @param roomId
         * @param page
         * @param type
         */
        void queryRoomDevice(String homeId, String roomId, int page, int type);

        /**
         * 获取设备列表
         *
         * @param page
         * @param type
         * @param homeId
         * @param roomId
         */
        void getDeviceList(int page, int type, String homeId, String roomId);

        /**
         * 转移设备
         *
         * @param homeId
         * @param roomId
         * @param iotId
         */
        void deviceMove(String homeId, String roomId, String iotId);
    }
}
