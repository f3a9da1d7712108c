/*
 * Subclasses the SDK's next-step button, passing both constructors straight to the parent and
 * adding no behavior.
 */
package com.pelraren.aliyun.util.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 登录、注册页的主按键（布局中使用 SDK 的 NextStepButton，这里继承它以便转换）
 */
public class NextStepButton extends com.alibaba.sdk.android.openaccount.ui.widget.NextStepButton {

    public NextStepButton(Context context) {
        super(context);
    }

    public NextStepButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
