/*
 * Wraps an AlertDialog around an inflated layout with a title, content text, and confirm and
 * cancel buttons. The title and content are set through chained setters that each return the same
 * instance. Views are looked up once in the constructor, so the setters work before or after
 * show(). Either button first closes the dialog and then calls the matching listener method if one
 * is set.
 */
package com.pelraren.aliyun.util.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelraren.aliyun.R;

/**
 * 描述：代替对话框
 */

public class CustomDialog {

    private Context mContext;

    private AlertDialog mDialog;
    private LinearLayout tipLayout;

    /**
     * Looked up once from tipLayout in the constructor. The setters below write to these views
     * directly.
     */
    private Button cancel, ok;
    private TextView tvTitle, tvContent;

    private CustomDialogConfirmListener listener;

    public CustomDialog(Context context) {
        mContext = context;

        mDialog = new AlertDialog.Builder(mContext).create();
        tipLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.alert_delete_device, null, false);
        cancel = tipLayout.findViewById(R.id.alert_delete_btn_cancel);
        ok = tipLayout.findViewById(R.id.alert_delete_btn_confirm);
        tvTitle = tipLayout.findViewById(R.id.alert_delete_tv_title);
        tvContent = tipLayout.findViewById(R.id.alert_delete_tv_content);

        // dismiss() is called before the callback in both handlers, so anything the listener opens
        // appears after this dialog has started closing.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();

                if (listener != null) {
                    listener.onCancel();
                }
            }
        });

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();

                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });

        // Outside taps are ignored. The back key is still not blocked here, and closing that way
        // calls neither listener method.
        mDialog.setCanceledOnTouchOutside(false);
    }

    public void show() {
        if (mDialog != null) {
            mDialog.show();

            // The content view is applied after show(), because AlertDialog sets up its own layout
            // when it is first shown.
            mDialog.setContentView(tipLayout);

            Window window = mDialog.getWindow();

            WindowManager.LayoutParams p = window.getAttributes();

            p.width = mContext.getResources().getDimensionPixelSize(R.dimen.dialog_width);
            p.height = WindowManager.LayoutParams.WRAP_CONTENT;
            p.gravity = Gravity.CENTER;

            window.setAttributes(p);
        }
    }

    public void dismiss() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    /**
     * Leaves the gravity as it is, so the layout's gravity or the one from an earlier two-argument
     * call stays in effect.
     */
    public CustomDialog setTitle(String title) {
        tvTitle.setText(title);

        return this;
    }

    /**
     * When center is true the text is centered horizontally; when false it is left-aligned. For
     * example, setTitle(t, true) followed by setTitle(t) keeps the title centered.
     */
    public CustomDialog setTitle(String title, boolean center) {
        tvTitle.setText(title);

        if (center) {
            tvTitle.setGravity(Gravity.CENTER_HORIZONTAL);
        } else {
            tvTitle.setGravity(Gravity.LEFT);
        }

        return this;
    }

    public CustomDialog setContent(String content) {
        tvContent.setText(content);

        return this;
    }

    /**
     * Same gravity rule as the two-argument setTitle, applied to the content text.
     */
    public CustomDialog setContent(String content, boolean center) {
        tvContent.setText(content);

        if (center) {
            tvContent.setGravity(Gravity.CENTER_HORIZONTAL);
        } else {
            tvContent.setGravity(Gravity.LEFT);
        }

        return this;
    }

    public CustomDialog setConfirmListener(CustomDialogConfirmListener listener) {
        this.listener = listener;

        return this;
    }

    public interface CustomDialogConfirmListener {
        void onConfirm();

        void onCancel();
    }
}
