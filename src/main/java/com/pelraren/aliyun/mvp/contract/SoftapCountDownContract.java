/*
 * Contract for a provisioning screen with a countdown: the presenter starts the countdown from the
 * activity and adds a device with a Context and three strings, while the view gets the time left,
 * each provisioning status, prepare type, result and the bound device name.
 */
package com.pelraren.aliyun.mvp.contract;

import android.content.Context;

import cn.fenvator.rui.apputil.base.contract.BaseContract;

import com.aliyun.alink.business.devicecenter.api.add.ProvisionStatus;
import com.pelraren.aliyun.module.config.SoftapCountDownActivity;

public interface SoftapCountDownContract {
    interface SoftapCountDownView extends BaseContract.BaseView {
        void showCountDown(Long time);
        void showOnProvisionStatus(ProvisionStatus provisionStatus);
        void showProvisionedResult(boolean isSuccess);
        void showBindDeviceSuccess( String deviceName);
        void showOnProvisionPrepare(int type);
    }


    interface Presenter<T> extends BaseContract.BasePresenter<T> {

        void getCountDown(SoftapCountDownActivity activity);

        /**
         * The three strings after the Context are data, name and pw, in that order; mixing them up
         * compiles without error.
         */
        void startAddDevice(Context contex,String data,String name,String pw);

    }
}
