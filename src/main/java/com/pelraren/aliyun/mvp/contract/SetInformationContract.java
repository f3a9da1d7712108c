/*
 * Contract for a device information screen: the view has separate callbacks for firmware version,
 * network address and online status, and one that takes type, version, address and net together as
 * strings.
 */
package com.pelraren.aliyun.mvp.contract;

import cn.fenvator.rui.apputil.base.contract.BaseContract;

import org.json.JSONObject;

public interface SetInformationContract {
    interface SetInformationView extends BaseContract.BaseView {

        void showIotidData(JSONObject data);

        void showFirmwareVersionSuccess(String data);

        void showNetAddressSuccess(String IP);

        void showNetStatusSuccess(boolean isOnline);

        void informationSuccess(String type, String version, String IP, String net);


    }


    interface Presenter<T> extends BaseContract.BasePresenter<T> {

        /**
         * The presenter's only request is an OTA command chosen by the int type argument.
         */
        void sendCommandOTA(int type);


    }
}
