/*
 * A loading dialog built from a library layout with no title bar, whose message text can be
 * changed after creation.
 */
package cn.fenvator.rui.wight.rxdialog.basedialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import cn.fenvator.rui.apputil.R;

/**
 * 加载框：转圈 + 文字，点击外部不关闭
 */
public class RxDialogLoading extends Dialog {

    private final TextView mLoadingText;

    public RxDialogLoading(Context context) {
        super(context);
        // Must come before setContentView, as the window rejects feature requests once content is
        // set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.apputil_dialog_loading);
        setCanceledOnTouchOutside(false);
        // Looked up only after the content view exists; setLoadingText depends on this field.
        mLoadingText = (TextView) findViewById(R.id.apputil_loading_text);
    }

    public void setLoadingText(CharSequence text) {
        mLoadingText.setText(text);
    }
}
