/*
 * Edits a time-limit task kept in the static JSONObject ModuleConstant.P_LimitTask, so its values
 * outlive this screen. Two NumberPickers write DelayTime in seconds, and the text field's integer
 * is stored as P_max when the state icon is tapped. Status only chooses the icon. updateUI loads
 * the stored values after the pickers are configured. A tap calls presenter.sendLimit only when
 * isSendLimit finds both a non-zero DelayTime and a non-zero P_max.
 */
package com.pelraren.aliyun.module.details;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.NumberPicker;

import butterknife.BindView;

import cn.fenvator.rui.apputil.base.activity.BaseToolbarActivity;
import cn.fenvator.rui.apputil.utils.resource.ResourceUtil;
import cn.fenvator.rui.apputil.utils.statusbar.StatusBarUtil;

import com.pelraren.aliyun.R;
import com.pelraren.aliyun.di.constant.ModuleConstant;
import com.pelraren.aliyun.di.constant.OtherConstant;
import com.pelraren.aliyun.mvp.contract.LimitContract;
import com.pelraren.aliyun.mvp.presenter.LimitPresenter;
import com.pelraren.aliyun.util.injectutil.ComponentUtil;
import com.pelraren.aliyun.util.toast.ToastUtils;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述：限时界面
 */

public class LimitActivity extends BaseToolbarActivity<LimitPresenter> implements LimitContract.LimitView, NumberPicker.OnValueChangeListener {

    @BindView(R.id.limit_np_min)
    NumberPicker limit_np_min;
    @BindView(R.id.limit_np_sec)
    NumberPicker limit_np_sec;
    @BindView(R.id.limit_et_value)
    EditText limit_et_value;
    @BindView(R.id.limit_iv_state)
    ImageView limit_iv_state;

    @Override
    protected void initInject() {
        ComponentUtil.getActivityComponent(this).inject(this);
    }

    @Override
    public int getLayoutToolbarId() {
        return R.layout.activity_limit;
    }

    @Override
    protected void initToolbarWight() {
        StatusBarUtil.setColorNoTranslucent(this, getResources().getColor(R.color.cyht_main_color));
        initToolbar();
        initWight();
        initClicks();
        updateUI();
    }

    private void initToolbar() {
        // mBack is fixed to true here, so the back icon is always shown.
        mBack = true;
        mToolbarCentre.setTitle(R.string.limit_title);
        mToolbarCentre.setTitleTextColor(ResourceUtil.getColor(this, R.color.cyht_white_color));
        mToolbarCentre.setBackgroundColor(ResourceUtil.getColor(this, R.color.cyht_main_color));
        if (mBack) {
            mToolbarCentre.setNavigationIcon(R.drawable.cyht_back_selector);
        } else {
            mToolbarCentre.setNavigationIcon(null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not only on the first start.
        mPresenter.starPanelDevice(mContext);
    }

    private void initWight() {
        // Both pickers run 0–59, so DelayTime ranges from 0 up to 59 * 60 + 59 = 3599 seconds. The
        // ranges are set before updateUI restores values into them.
        limit_np_min.setMaxValue(59);
        limit_np_min.setMinValue(0);
        limit_np_min.setOnLongPressUpdateInterval(100);
        // Blocking descendant focus keeps the picker's inner text field from taking focus, so
        // values change by scrolling or tapping, not by typing.
        limit_np_min.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        limit_np_min.setFormatter(OtherConstant.TWO_DIGIT_FORMATTER);
        // Both pickers share this activity as listener, so onValueChange recomputes DelayTime from
        // both whenever either moves.
        limit_np_min.setOnValueChangedListener(this);
        OtherConstant.setNumberPickerDividerColor(this, limit_np_min);

        limit_np_sec.setMaxValue(59);
        limit_np_sec.setMinValue(0);
        limit_np_sec.setOnLongPressUpdateInterval(100);
        limit_np_sec.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        limit_np_sec.setFormatter(OtherConstant.TWO_DIGIT_FORMATTER);
        limit_np_sec.setOnValueChangedListener(this);
        OtherConstant.setNumberPickerDividerColor(this, limit_np_sec);
    }

    private void initClicks() {
        // throttleFirst drops repeated taps within one second of the first.
        RxView.clicks(limit_iv_state).throttleFirst(1, TimeUnit.SECONDS).compose(this.<Object>bindToLifecycle()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                int p_value;
                try {
                    // Empty text, or text that parseInt rejects such as 12.5, shows the empty
                    // toast and stores nothing.
                    p_value = Integer.parseInt(limit_et_value.getText().toString());
                } catch (NumberFormatException e) {
                    ToastUtils.showToast(R.string.limit_p_max_empty);
                    return;
                }
                if (ModuleConstant.P_LimitTask == null) {
                    ModuleConstant.P_LimitTask = new JSONObject();
                }
                // P_max is stored before validation, so it stays in the shared object even when
                // isSendLimit refuses to send.
                ModuleConstant.P_LimitTask.put("P_max",p_value);
                if (isSendLimit()) {
                    mPresenter.sendLimit();
                }
            }
        });
        limit_et_value.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //删除“.”后面超过2位后的数据
                if (s.toString().contains(".")) {
                    // Keeps at most two digits after the point. For 1.234 the point is at index 1
                    // and 5 - 1 - 1 = 3 digits follow, so the text becomes 1.23 with the cursor at
                    // its end. setText runs this watcher again, but the shortened text passes
                    // every check, so it stops there.
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0,
                                s.toString().indexOf(".") + 3);
                        limit_et_value.setText(s);
                        limit_et_value.setSelection(s.length());
                    }
                }
                //只输入了点时，前面补0
                if (s.toString().trim().equals(".")) {
                    // A lone point becomes 0. with the cursor placed after the point at index 2.
                    s = "0" + s;
                    limit_et_value.setText(s);
                    limit_et_value.setSelection(2);
                }
                //如果第一个数字为0，第二个不为点，就不允许输入
                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    // A leading zero may only be followed by a point. Typing 05 resets the field
                    // to 0, while 0.5 is kept.
                    if (!s.toString().substring(1, 2).equals(".")) {
                        limit_et_value.setText(s.subSequence(0, 1));
                        limit_et_value.setSelection(1);
                        return;
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        if (ModuleConstant.P_LimitTask == null) {
            ModuleConstant.P_LimitTask = new JSONObject();
        }
        // Example: 2 minutes and 5 seconds store 2 * 60 + 5 = 125.
        int time = limit_np_min.getValue() * 60 + limit_np_sec.getValue();
        try {
            ModuleConstant.P_LimitTask.put("DelayTime", time);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void updateUI() {
        try {
            if (ModuleConstant.P_LimitTask == null) {
                ModuleConstant.P_LimitTask = new JSONObject();
            }
            if (ModuleConstant.P_LimitTask.has("DelayTime")) {
                // The reverse of onValueChange: 125 shows as 125 / 60 = 2 minutes and 125 % 60 = 5
                // seconds.
                int time = ModuleConstant.P_LimitTask.getInt("DelayTime");
                limit_np_min.setValue(time / 60);
                limit_np_sec.setValue(time % 60);
            }
            if (ModuleConstant.P_LimitTask.has("P_max")) {
                int p_max = ModuleConstant.P_LimitTask.getInt("P_max");
                limit_et_value.setText(p_max + "");
            }
            if (ModuleConstant.P_LimitTask.has("Status")) {
                // Status 1 shows the open image and any other number the closed one. With no
                // Status the layout's image stays. Status is never written here.
                if (ModuleConstant.P_LimitTask.getInt("Status") == 1) {
                    limit_iv_state.setImageResource(R.drawable.open_butn);
                } else {
                    limit_iv_state.setImageResource(R.drawable.close_butn);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private boolean isSendLimit() {
        if (ModuleConstant.P_LimitTask == null) {
            ModuleConstant.P_LimitTask = new JSONObject();
        }
        // Each check shows its own toast, so with both values missing two toasts appear. A missing
        // or zero value in either field makes the result false. A JSONException is only logged and
        // leaves isSend as it was.
        boolean isSend = true;
        try {
            if (ModuleConstant.P_LimitTask.has("DelayTime")) {
                int time = ModuleConstant.P_LimitTask.getInt("DelayTime");
                if (time == 0) {
                    ToastUtils.showToast(R.string.limit_time_toast);
                    isSend = false;
                }
            } else {
                ToastUtils.showToast(R.string.limit_time_toast);
                isSend = false;
            }

            if (ModuleConstant.P_LimitTask.has("P_max")) {
                int p_max = ModuleConstant.P_LimitTask.getInt("P_max");
                if (p_max == 0) {
                    ToastUtils.showToast(R.string.limit_p_max_empty);
                    isSend = false;
                }
            } else {
                ToastUtils.showToast(R.string.limit_p_max_empty);
                isSend = false;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return isSend;
    }

}
