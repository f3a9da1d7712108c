/*
 * A confirm/cancel dialog without a title bar, built from a library layout. It exposes its title,
 * content and two button TextViews so callers set their text and click handling.
 */
package cn.fenvator.rui.wight.rxdialog.basedialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import cn.fenvator.rui.apputil.R;

/**
 * 确认/取消对话框：标题、内容、确定、取消；按钮的点击由调用方设置
 */
public class RxDialogSureCancel extends Dialog {

    private final TextView mTitleView;
    private final TextView mContentView;
    private final TextView mSureView;
    private final TextView mCancelView;

    public RxDialogSureCancel(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.apputil_dialog_sure_cancel);
        // The four views are looked up once after setContentView, so each getter always returns
        // the same instance.
        mTitleView = (TextView) findViewById(R.id.apputil_dialog_title);
        mContentView = (TextView) findViewById(R.id.apputil_dialog_content);
        mSureView = (TextView) findViewById(R.id.apputil_dialog_sure);
        mCancelView = (TextView) findViewById(R.id.apputil_dialog_cancel);
    }

    public TextView getTitleView() {
        return mTitleView;
    }

    public TextView getContentView() {
        return mContentView;
    }

    /**
     * No click listener is set here, so until the caller adds one the button does nothing and the
     * dialog stays open.
     */
    public TextView getSureView() {
        return mSureView;
    }

    public TextView getCancelView() {
        return mCancelView;
    }
}
