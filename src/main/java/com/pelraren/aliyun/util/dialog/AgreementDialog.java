/*
 * Shows an agreement prompt whose text is built from three string resources into HTML, with
 * confirm and cancel buttons and a tappable text area. The constructor builds the AlertDialog and
 * the inflated view at once, so a caller creates it, attaches a listener through the chained
 * setter and then calls show(). Each of the three actions calls its matching listener method, if a
 * listener is set, and then closes the dialog.
 */
package com.pelraren.aliyun.util.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.pelraren.aliyun.R;

/**
 * 描述：协议对话框
 */

public class AgreementDialog {

    private Context mContext;

    private AlertDialog mDialog;
    private View dialogView;

    /**
     * Optional: when it is null, taps still close the dialog but nothing is reported.
     */
    private AgreementDialogListener agreementDialogListener;
    public AgreementDialog(Context mContext) {
        this.mContext = mContext;

        initView();
    }


    /**
     * Returns this so the call can chain straight into show(). The field is read at click time, so
     * a listener set after show() still receives the clicks.
     */
    public AgreementDialog setAgreementListener(AgreementDialogListener agreementDialogListener) {
        this.agreementDialogListener = agreementDialogListener;

        return this;
    }


    private void initView() {
        mDialog = new AlertDialog.Builder(this.mContext).create();

        dialogView = LayoutInflater.from(this.mContext).inflate(R.layout.dialog_agreement, null);

        TextView tvContent = (TextView) dialogView.findViewById(R.id.dialog_tv_content);
        Button btnCancel = (Button) dialogView.findViewById(R.id.dialog_btn_cancel);
        Button btnConfirm = (Button) dialogView.findViewById(R.id.dialog_btn_confirm);

        // The middle string is wrapped in a font color tag, so Html.fromHtml draws it in its own
        // color between the left and right strings. The resource texts are inserted as they are,
        // so any markup inside them is parsed as well.
        tvContent.setText(Html.fromHtml(this.mContext.getResources().getText(R.string.dialog_agreement_content_left)
                .toString() + "<font color=\"#00a73c\">" + this.mContext.getText(R.string.register_agreement).toString() + "</font>"
                + this.mContext.getText(R.string.dialog_agreement_content_right).toString()));

        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener runs before the dialog closes, in this handler and in the two
                // below.
                if (agreementDialogListener != null) {
                    agreementDialogListener.onConfirm();
                }

                AgreementDialog.this.dismiss();
            }
        });

        // A tap anywhere on the text view counts as the content action, not just on the colored
        // part.
        tvContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (agreementDialogListener != null) {
                    agreementDialogListener.onContent();
                }

                AgreementDialog.this.dismiss();
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (agreementDialogListener != null) {
                    agreementDialogListener.onDismiss();
                }

                AgreementDialog.this.dismiss();
            }
        });

        // Outside taps do not close the dialog. The back key is not blocked here, and closing it
        // that way reaches no listener method.
        mDialog.setCanceledOnTouchOutside(false);
    }


    public void show() {
        if (mDialog != null) {
            mDialog.show();
            // Set after show() because AlertDialog installs its own layout the first time it is
            // shown, which would replace a view set earlier.
            mDialog.setContentView(dialogView);

            Window window = mDialog.getWindow();

            WindowManager.LayoutParams p = window.getAttributes();

            // Width is a pixel size taken from a dimension resource. Height wraps the content, and
            // the window is centered.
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


    public interface AgreementDialogListener {
        void onConfirm();

        void onDismiss();

        void onContent();
    }
}
