/*
 * An AppCompatEditText that adds a setter for the maximum number of characters the user can type.
 */
package cn.fenvator.rui.apputil.view.edittext;

import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * 可设置最大长度的输入框
 */
public class XEditText extends AppCompatEditText {

    public XEditText(Context context) {
        super(context);
    }

    public XEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 最多可输入 maxLength 个字符
     */
    public void setMaxLength(int maxLength) {
        // Replaces the whole filter array, so any InputFilter set before this call is dropped;
        // with maxLength 5 a sixth character is rejected.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }
}
