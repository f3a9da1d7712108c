/*
 * Shows a centered alert with a version name, a version text and an OK button that closes it. The
 * constructor inflates the layout and wires the button, and setName and setVersion fill the text
 * views and return this for chaining. show() displays the dialog, then places the layout in it and
 * sizes the window.
 */
package com.pelraren.aliyun.util.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelraren.aliyun.R;

public class ShowDialog {
    private Context mContext;
    private AlertDialog mDialog;
    private LinearLayout tipLayout;
    private TextView name, code;
    private Button ok;

    public ShowDialog(Context context) {
        this.mContext = context;
        mDialog = new AlertDialog.Builder(mContext).create();
        tipLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.alert_show, null, false);
        ok = tipLayout.findViewById(R.id.alert_version_btn_confirm);
        name = tipLayout.findViewById(R.id.alert_version_tv_name);
        code = tipLayout.findViewById(R.id.alert_version_tv_code);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Only touches outside the dialog are blocked; the back key can still cancel it.
        mDialog.setCanceledOnTouchOutside(false);

    }


    /**
     * A null or empty title leaves the text as it was; otherwise the title is inserted into the
     * set_version_name format string.
     */
    public ShowDialog setName(String title) {
        if (name == null) return this;
        if (!TextUtils.isEmpty(title)) {
            name.setText(String.format(mContext.getString(R.string.set_version_name), title));
        }
        return this;
    }

    public ShowDialog setVersion(String msg) {
        if (code == null) return this;
        if (!TextUtils.isEmpty(msg)) {
            code.setText(msg);
        }
        return this;
    }

    public void show() {
        if (mDialog != null) {
            // The layout is set after show because AlertDialog installs its own content the first
            // time it is shown, which would replace a layout set earlier.
            mDialog.show();
            mDialog.setContentView(tipLayout);
            Window window = mDialog.getWindow();
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // The width comes from the dialog_width dimension and the height wraps the content.
            layoutParams.width = mContext.getResources().getDimensionPixelSize(R.dimen.dialog_width);
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.gravity = Gravity.CENTER;
            window.setAttributes(layoutParams);

        }

    }

    public void dismiss() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

}
