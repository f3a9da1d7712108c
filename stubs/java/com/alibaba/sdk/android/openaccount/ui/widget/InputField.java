// Part of the stand-in for the account SDK's (OpenAccount) sign-in form: holds one input of the form.
package com.alibaba.sdk.android.openaccount.ui.widget;

import android.widget.EditText;

public class InputField {

    private final EditText editText;

    public InputField(EditText editText) {
        this.editText = editText;
    }

    public EditText getEditText() {
        return editText;
    }
}
