/*
 * Wraps an AlertDialog around an inflated layout with a title, one text field and two buttons, and
 * hands the trimmed input to a listener when confirm is pressed. The constructor inflates the
 * views and wires the buttons at once, so the chained setters can change the title, hint and input
 * type before show(). show() attaches the layout and sizes the window each time it runs. Confirm
 * dismisses the dialog before calling the listener.
 */
package com.pelraren.aliyun.util.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.fenvator.rui.apputil.view.edittext.XEditText;

import com.pelraren.aliyun.R;

public class EditDialog {
    private Context mContext;
    private Dialog mDialog;

    private LinearLayout tipLayout;

    private XEditText tvContent;
    private TextView tvTitle;
    private Button ok;
    private Button cancel;
    private OnEditTextClickListener listener;


    public EditDialog(Context mContext) {
        this.mContext=mContext;
        mDialog = new AlertDialog.Builder(mContext).create();

        // Inflated without a parent; it becomes the dialog content only in show().
        tipLayout = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.alert_edittext, null, false);

        cancel = (Button) tipLayout.findViewById(R.id.alert_delete_btn_cancel);
        ok = (Button) tipLayout.findViewById(R.id.alert_delete_btn_confirm);
        tvTitle = (TextView) tipLayout.findViewById(R.id.alert_delete_tv_title);
        tvContent = (XEditText) tipLayout.findViewById(R.id.alert_delete_tv_content);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The text is read after dismissing. Because of the trim, input of "  12 " arrives
                // as "12", and blank input arrives as an empty string. Nothing is sent if no
                // listener is set.
                dismiss();
                if (listener != null) {
                    String content = tvContent.getText().toString().trim();
                    listener.onEditText(content);
                }
            }
        });

        // Outside touches are ignored, while the back key can still cancel because cancelable is
        // left at its default.
        mDialog.setCanceledOnTouchOutside(false);

    }

    /**
     * 设置标题
     *
     * @param title
     * @return
     */
    public EditDialog setTitle(String title) {
        tvTitle.setText(title);
        return this;
    }


    /**
     * 设置输入提示
     *
     * @param hint
     * @return
     */
    public EditDialog setEditHint(String hint) {
        tvContent.setHint(hint);
        return this;
    }


    /**
     * 输入限制为带小数点的数字
     *
     * @return
     */
    public EditDialog setEditPriceTypeDecimal() {
        // Decimal number keyboard, plus a length cap of 6 characters passed to the XEditText.
        tvContent.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        tvContent.setMaxLength(6);
        return this;
    }

    /**
     * 输入限制为数字
     *
     * @return
     */
    public EditDialog setEditElecTypeDecimal() {
        // Whole-number keyboard without the decimal flag; no length cap is set here.
        tvContent.setInputType(InputType.TYPE_CLASS_NUMBER );

        return this;
    }

    /**
     * 设置标题
     *
     * @param title
     * @return
     */
    public EditDialog setTitle(String title, boolean isCenter) {
        // The isCenter variant also sets the gravity: centred horizontally when true, left-aligned
        // when false.
        tvTitle.setText(title);
        if (isCenter) {
            tvTitle.setGravity(Gravity.CENTER_HORIZONTAL);
        } else {
            tvTitle.setGravity(Gravity.LEFT);
        }
        return this;
    }

    public void show() {
        if (mDialog != null) {
            mDialog.show();
            // The content is set after show because AlertDialog installs its own content when
            // first shown, which would replace a view set earlier.
            mDialog.setContentView(tipLayout);

            Window dialogWindow = mDialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = mContext.getResources().getDimensionPixelSize(R.dimen.dialog_width); //设置宽度
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.CENTER;
            dialogWindow.setAttributes(lp);
            // AlertDialog sets FLAG_ALT_FOCUSABLE_IM when its content has no text-input view.
            // Clearing the flag lets the soft keyboard open for the text field. The input mode
            // asks for the keyboard to be shown and pans the window instead of resizing it.
            dialogWindow.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            dialogWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE|WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }
    }

    public void dismiss() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    public EditDialog setEditTextListener(OnEditTextClickListener l) {
        this.listener = l;
        return this;
    }

    /**
     * msg is the trimmed field text, possibly empty.
     */
    public interface OnEditTextClickListener {
        public void onEditText(String msg);
    }
}
