// Stand-in for the account SDK's (OpenAccount) "next step" button: a plain Button.
package com.alibaba.sdk.android.openaccount.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class NextStepButton extends Button {

    public NextStepButton(Context context) {
        super(context);
    }

    public NextStepButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
