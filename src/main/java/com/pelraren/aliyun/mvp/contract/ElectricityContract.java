package com.pelraren.aliyun.mvp.contract;

import cn.fenvator.rui.apputil.base.contract.BaseContract;

public interface ElectricityContract {
    interface ElectricityView extends BaseContract.BaseView {
        /**
         * 局域网电量/峰值数据获取
         *
         * @param electricity
         */
        void TQEUI(double[] electricity);

        /**
         * 局域网电量/峰值
         *
         * @param arg
         * @param voltageValue
         * @param i
         */
        void updateUI(double[] arg, double[] voltageValue, int[] i);

        /**
         * 双向计量电量
         *
         * @param arg          电量（前 35 个）
         * @param electricity  全部电量（正向、反向）
         * @param publicValue  公摊电量
         * @param cmd          命令状态
         */
        default void updateBidirectionalUI(double[] arg, double[] electricity, double[] publicValue, int[] cmd) {
        }

    }

    interface Presenter<T> extends BaseContract.BasePresenter<T> {
        /**
         * 云端发送命令，获取电量/功率因素/信号强度
         */
        void sendCommandElectricity(int statu, int CT_ratio, int report_interval, int PT_ratio, int start_time, int end_time);

        /**
         * 云端三线电发送命令，获取电量/功率因素/信号强度
         *
         * @param startTime
         * @param endTime
         * @param CT_ratio
         */
        void sendCommandTime(long startTime, long endTime, int CT_ratio);

        void sendThreeElectricity(int netStatu, int Ua_ratio, int Ub_ratio, int Uc_ratio, int Ia1_ratio, int Ib1_ratio, int Ic1_ratio, int PT_ratio);

        void sendCommandThreeTime(long startTime, long endTime, int Ua_ratio,int Ub_ratio, int Uc_ratio);
    }
}
