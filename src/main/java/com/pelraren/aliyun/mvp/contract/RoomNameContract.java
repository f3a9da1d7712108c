/*
 * Declares the view/presenter pair for home and room naming. getHomeInfo takes a home id, and the
 * view receives the result as a JSONObject; updateRoom and deleteRoom take home and room ids, with
 * updateRoom also taking the new name. The view declares five callbacks: home info, create-room,
 * update, create-home and delete-home success.
 */
package com.pelraren.aliyun.mvp.contract;

import cn.fenvator.rui.apputil.base.contract.BaseContract;

import org.json.JSONObject;

public interface RoomNameContract {
    interface RoomNameView extends BaseContract.BaseView {

        /**
         * 获取该家庭下信息
         *
         * @param jsonObject
         */
        void showHomeInfoSuccess(JSONObject jsonObject);

        /**
         * 新增房间成功
         */
        void showCreateRoomSuccess();

        /**
         * 修改房间成功
         */
        void showUpdateHomeSuccess();

        /**
         * 创建家庭成功
         */
        void showCreateHomeSuccess();

        /**
         * 删除家庭成功
         */
        void showDeleteHomeSuccess();
    }

    interface Presenter<T> extends BaseContract.BasePresenter<T> {
        /**
         * 获取家庭房间列表
         *
         * @param currentHomeID
         */
        void getHomeInfo(String currentHomeID);

        /**
         * 修改房间名字
         *
         * @param homeId
         * @param roomId
         * @param s
         */
        void updateRoom(String homeId, String roomId, String s);

        /**
         * 删除房间
         *
         * @param homeId
         * @param roomId
         */
        void deleteRoom(String homeId, String roomId);
    }
}
