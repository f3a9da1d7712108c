/*
 * Declares the view/presenter pair for a room list. queryHome and queryRoomList take a Context,
 * unBind takes an iotId, and the view exposes the room list as string-keyed maps plus an
 * unbind-success callback.
 */
package com.pelraren.aliyun.mvp.contract;

import android.content.Context;

import cn.fenvator.rui.apputil.base.contract.BaseContract;

import java.util.List;
import java.util.Map;

public interface GroupListContract {
    interface GroupListView extends BaseContract.BaseView {
        /**
         * 获取房间列表成功
         *
         * @param groupList
         */
        void showRoomList(List<Map<String, Object>> groupList);

        /**
         * 解除设备绑定成功
         */
        void showUnBindSuccess();
    }

    interface Presenter<T> extends BaseContract.BasePresenter<T> {
        /**
         * 解绑
         */
        void unBind(String iotId);

        /**
         * 查询所属家庭房间
         */
        void queryHome(Context context);

        /**
         * 查询所属家庭
         */
        void queryRoomList(Context context);
    }
}
