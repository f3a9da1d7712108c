package com.pelraren.aliyun.mvp.contract;

import cn.fenvator.rui.apputil.base.contract.BaseContract;

import java.util.List;
import java.util.Map;

public interface RoomManageContract {
    interface RoomManageView extends BaseContract.BaseView {
        /**
         * 获取房间列表成功
         *
         * @param total
         * @param page
         * @param size
         * @param roomList
         */
        void showRoomList(int total, int page, int size, List<Map<String, Object>> roomList);

        /**
         * 删除房间成功
         */
        void showDeleteRoomSuccess();

        /**
         * 新增房间成功
         */
        void showCreateRoomSuccess();
    }

    interface Presenter<T> extends BaseContract.BasePresenter<T> {
        /**
         * 请求房间列表
         *
         * @param homeId
         * @param page
         * @param type
         */
        void queryRoom(String homeId, int page, int type);

        /**
         * 删除房间
         *
         * @param homeId
         * @param roomId
         */
        void deleteRoom(String homeId, String roomId);

        /**
         * 创建房间
         *
         * @param homeId
         * @param roomId
         */
        void createRoom(String homeId, String roomId);
    }
}
