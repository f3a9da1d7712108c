package cn.fenvator.rui.apputil.base.contract;

public interface BaseContract {

    interface BaseView {

        /**
         * 错误消息回调
         * @param msg 错误消息
         */
        void showError(String msg);

        /**
         *
         * @param msg int：显示错误信息
         */
        void showError(int msg);

        /**
         * 完成
         */
        void complete();
    }

    interface BasePresenter<T> {

        /**
         *
         * 添加订阅，View绑定 添加subscribe
         *
         * @param view 要绑定的View
         */
        void attachView(T view);

        /**
         *
         * 订阅取消，解绑View 取消subscribe
         *
         */
        void detachView();
    }
}
