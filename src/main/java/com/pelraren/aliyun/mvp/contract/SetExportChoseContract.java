/*
 * Declares the view/presenter pair for choosing and exporting energy data. Presenter calls take
 * ratio ints and start and end times. The view's updateUI is required, while updateList, showMonth
 * and historySuccess are default no-ops, so a view overrides only the callbacks its screen uses.
 */
package com.pelraren.aliyun.mvp.contract;

import cn.fenvator.rui.apputil.base.contract.BaseContract;

import java.util.List;

public interface SetExportChoseContract {
    interface SetExportChoseView extends BaseContract.BaseView {
        /**
         * 更新UI
         *
         * @param arg
         * @param start_time
         * @param end_time
         * @param CT_ratio
         */
        void updateUI(double[] arg, int start_time, int end_time, int CT_ratio);

        /**
         * 按年导出：每月一组逐时电量
         */
        default void updateList(List<double[]> arg, int year, int type) {
        }

        /**
         * 按年导出：正在获取的月份
         */
        default void showMonth(int month) {
        }

        /**
         * 历史数据
         */
        default void historySuccess(int[] data, int[] time) {
        }
    }

    /**
     * Every argument of these calls is an int, so the compiler cannot catch swapped ratios or
     * times; argument order must match each declaration.
     */
    interface Presenter<T> extends BaseContract.BasePresenter<T> {
        /**
         * 发送互联网命令，单相
         */
        void sendCommandElectricity(int statu, int Ua_ratio, int Ub_ratio, int Uc_ratio, int Ia_ratio,  int Ib_ratio);

        /**
         * 发送互联网命令，三相
         */
        void sendThreeExport(int startTime, int endTime, int Ua_ratio, int Ub_ratio);

        /**
         * 选择日期进入
         *
         * @param CT_ratio
         * @param PT_ratio
         */
        void sendCommandExport(int CT_ratio, int PT_ratio);
    }
}
