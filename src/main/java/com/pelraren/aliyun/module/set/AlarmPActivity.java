/*
 * Edits one entry of the shared alarm settings array, ModuleConstant.AlarmSet, and asks the
 * presenter to send it. updateUI loads the entry chosen by the intent's AlarmSet index into the
 * views. The two row clicks, the limit text watcher and the hour and minute pickers then write
 * back into that same JSONObject as the user edits, so the shared array changes before anything is
 * sent. The toolbar save item checks the limit, writes it again and calls sendSave, and
 * showIotidDataSuccess closes the screen once the presenter reports success. Every read and write
 * of the array acts only while it holds exactly six entries.
 */
package com.pelraren.aliyun.module.set;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import cn.fenvator.rui.apputil.base.activity.BaseToolbarActivity;
import cn.fenvator.rui.apputil.utils.resource.ResourceUtil;
import cn.fenvator.rui.apputil.utils.statusbar.StatusBarUtil;
import cn.fenvator.rui.apputil.utils.storge.SPUtils;
import cn.fenvator.rui.apputil.utils.text.TextUtils;
import cn.fenvator.rui.apputil.view.edittext.XEditText;

import com.pelraren.aliyun.R;
import com.pelraren.aliyun.di.constant.ModuleConstant;
import com.pelraren.aliyun.di.constant.OtherConstant;
import com.pelraren.aliyun.mvp.contract.AlarmEditContract;
import com.pelraren.aliyun.mvp.presenter.AlarmEditPresenter;
import com.pelraren.aliyun.util.injectutil.ComponentUtil;
import com.pelraren.aliyun.util.toast.ToastUtils;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the presenter's view: its only callback from the shown contract is
 * showIotidDataSuccess. It also listens to both number pickers itself.
 */
public class AlarmPActivity
        extends BaseToolbarActivity<AlarmEditPresenter>
        implements AlarmEditContract.AlarmEditView, NumberPicker.OnValueChangeListener {

    @BindView(R.id.alarm_layout_alarm)
    RelativeLayout layout_alarm;
    @BindView(R.id.alarm_layout_protect)
    LinearLayout layout_protect;
    @BindView(R.id.alarm_ll_time)
    LinearLayout ll_time;
    @BindView(R.id.edit_time_np_hour)
    NumberPicker np_hour;
    @BindView(R.id.edit_time_np_min)
    NumberPicker np_min;
    @BindView(R.id.alarm_tv_alarm)
    TextView tv_alarm;
    @BindView(R.id.alarm_tv_protect)
    TextView tv_protect;
    @BindView(R.id.alarm_edit_limit)
    XEditText edit_limit;

    /**
     * Position of the edited entry within AlarmSet. It stays 0 until updateUI reads it from the
     * intent extra, and it is read again on every updateUI call.
     */
    private int index = 0;

    @Override
    protected void initInject() {
        ComponentUtil.getActivityComponent(this).inject(this);
    }

    @Override
    public int getLayoutToolbarId() {
        return R.layout.activity_set_alarm_p;
    }

    @Override
    protected void initToolbarWight() {
        StatusBarUtil.setColorNoTranslucent(this, getResources().getColor(R.color.cyht_main_color));
        initToolbar();
        // Picker ranges must be set before updateUI calls setValue, because a NumberPicker keeps
        // its value inside its current range and would otherwise show 0.
        initWight();
        initClicks();
        updateUI();
    }

    private void initToolbar(){
        // Set to true just before the check, so the back icon and the save-item listener below are
        // always installed.
        mBack = true;
        mToolbarCentre.setTitle(R.string.set_alarm_p_title);
        mToolbarCentre.setTitleTextColor(ResourceUtil.getColor(this, R.color.cyht_white_color));
        mToolbarCentre.setBackgroundColor(ResourceUtil.getColor(this, R.color.cyht_main_color));
        if (mBack) {
            mToolbarCentre.setNavigationIcon(R.drawable.cyht_back_selector);
            mToolbarCentre.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    // The save item comes from the menu inflated in onCreateOptionsMenu. Returning
                    // false leaves the click unconsumed.
                    int i = item.getItemId();
                    if (i == R.id.modifyname_save) { //保存
                        save();
                    }
                    return false;
                }
            });
        } else {
            mToolbarCentre.setNavigationIcon(null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not only the first start, and passes the activity context to the
        // presenter.
        mPresenter.starPanelDevice(this.mContext);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.setting_name, menu);
        return true;
    }

    private void initWight(){
        np_min.setMaxValue(59);
        np_min.setMinValue(0);
        np_min.setOnLongPressUpdateInterval(100);
        // Keeps the picker's inner text field from taking focus, so values change by scrolling
        // rather than by typing.
        np_min.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        np_min.setFormatter(OtherConstant.TWO_DIGIT_FORMATTER);
        OtherConstant.setNumberPickerDividerColor(this, np_min);
        np_min.setOnValueChangedListener(this);

        np_hour.setMaxValue(23);
        np_hour.setMinValue(0);
        np_hour.setOnLongPressUpdateInterval(100);
        np_hour.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        np_hour.setFormatter(OtherConstant.TWO_DIGIT_FORMATTER);
        OtherConstant.setNumberPickerDividerColor(this, np_hour);
        np_hour.setOnValueChangedListener(this);

        edit_limit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                String temp = s.toString();
                int posDot = temp.indexOf(".");
                //当存在.时且小数点后只能输入两位
                if (posDot > 0) {
                    if (temp.length() - posDot - 1 > 2) {
                        // Removes only the third decimal digit, at posDot + 3. Typing "12.345"
                        // gives posDot 2 and three decimals, so index 5 is deleted, leaving
                        // "12.34". A dot at position 0 skips this trim, and editing s here runs
                        // this watcher again with the shorter text.
                        s.delete(posDot + 2 + 1, posDot + 2 + 2);
                    }
                }
                if (ModuleConstant.AlarmSet.length() == 6) {
                    double li;
                    try {
                        li = Double.parseDouble(temp);
                    } catch (NumberFormatException e) {
                        // incomplete input such as "" or "."
                        return;
                    }
                    // The limit is stored in hundredths, so 12.34 becomes 1234. Rounding instead
                    // of a plain cast keeps a product that lands just below a whole number from
                    // losing one.
                    li = li * 100;
                    int li2 = (int) Math.round(li);
                    try {
                        ModuleConstant.AlarmSet.getJSONObject(index).put("Li", li2);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    private void initClicks(){
        // throttleFirst passes the first click and drops any more within 100 ms. bindToLifecycle
        // ends the subscription together with the activity.
        RxView.clicks(layout_alarm).throttleFirst(100, TimeUnit.MILLISECONDS).compose(bindToLifecycle()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                // Turning the alarm off also clears protection, so these handlers never leave PrEn
                // at 1 while AlEn is 0.
                if (ModuleConstant.AlarmSet.length() == 6) {
                    if (ModuleConstant.AlarmSet.getJSONObject(index).getInt("AlEn") == 1) {
                        ModuleConstant.AlarmSet.getJSONObject(index).put("AlEn", 0);
                        ModuleConstant.AlarmSet.getJSONObject(index).put("PrEn", 0);
                    } else {
                        ModuleConstant.AlarmSet.getJSONObject(index).put("AlEn", 1);
                    }
                    updateUI();
                }
            }
        });
        RxView.clicks(layout_protect).throttleFirst(100, TimeUnit.MILLISECONDS).compose(bindToLifecycle()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                if (ModuleConstant.AlarmSet.length() == 6) {
                    JSONObject jsonObject = ModuleConstant.AlarmSet.getJSONObject(index);
                    // Protection can be toggled only while the alarm is on. Otherwise a toast is
                    // shown and nothing changes.
                    if (jsonObject.getInt("AlEn") == 1) {
                        if (jsonObject.getInt("PrEn") == 1) {
                            ModuleConstant.AlarmSet.getJSONObject(index).put("PrEn", 0);
                        } else {
                            ModuleConstant.AlarmSet.getJSONObject(index).put("PrEn", 1);
                        }
                        updateUI();
                    } else {
                        ToastUtils.showToast(R.string.set_alarm_protect_toast);
                    }
                }
            }
        });
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        int hour = np_hour.getValue();
        int min = np_min.getValue();
        // Time is stored as minutes since midnight and always combines both pickers, whichever one
        // changed: 12:34 gives 754.
        int time = hour * 60 + min;

        if (ModuleConstant.AlarmSet.length() == 6) {
            try {
                ModuleConstant.AlarmSet.getJSONObject(index).put("T", time);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void updateUI(){
        // The launching intent must carry the string extra AlarmSet holding a decimal index.
        // Integer.parseInt throws when it is missing or not a number.
        index = Integer.parseInt(getIntent().getStringExtra("AlarmSet"));

        // A null array is replaced by an empty one, so the length check below fails and the views
        // keep their layout defaults.
        if (ModuleConstant.AlarmSet == null) {
            ModuleConstant.AlarmSet = new JSONArray();
        }
        if (ModuleConstant.AlarmSet.length() == 6){
            try {
                JSONObject item = ModuleConstant.AlarmSet.getJSONObject(index);
                int li = item.getInt("Li");
                double li2 = li;
                // Li is in hundredths and is shown as a decimal: 1234 becomes 12.34. Setting the
                // text also fires the limit watcher, which writes the same value back.
                li2 = li2 / 100;
                int t = item.getInt("T");
                int alEn = item.getInt("AlEn");
                int prEn = item.getInt("PrEn");

                String open = mContext.getResources().getText(R.string.open).toString();
                String close = mContext.getResources().getText(R.string.close).toString();

                if (alEn == 1) {
                    tv_alarm.setText(open);
                } else {
                    tv_alarm.setText(close);
                }

                if (prEn == 1) {
                    tv_protect.setText(open);
                } else {
                    tv_protect.setText(close);
                }
                edit_limit.setText(li2 + "");
                // T is split back into the pickers: 754 gives hour 12 and minute 34.
                int hour = t / 60;
                int min = t % 60;
                np_hour.setValue(hour);
                np_min.setValue(min);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // For one fixed product key, the protection row and the time pickers are hidden. The
            // check repeats on every updateUI call.
            if (SPUtils.getInstance().getString("product_key").equals("a1NBiRutFd8")) {
                gone(layout_protect);
                gone(ll_time);
            }
        }
    }

    private void save(){
        String limit = edit_limit.getText().toString();
        // On a failed check only a toast is shown and nothing is sent. On success the limit is
        // written again and sendSave runs, even when the array does not hold six entries.
        if (isSend(limit)){
            if (ModuleConstant.AlarmSet.length() == 6) {
                double li = Double.parseDouble(limit);
                li = li * 100;
                int li2 = (int) Math.round(li);
                try {
                    ModuleConstant.AlarmSet.getJSONObject(index).put("Li", li2);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            mPresenter.sendSave(index);
        }
    }

    @Override
    public void showIotidDataSuccess() {
        ToastUtils.showToast(R.string.toast_change_success);
        tofinish();
    }

    /**
     * Accepts only a number strictly between 0.1 and 99999.99, so 0.1 itself is rejected and 0.11
     * passes. An empty or unparsable limit shows its own toast and returns false.
     */
    private boolean isSend(String limit){
        boolean flag = false;
        if (TextUtils.isEmpty(limit)){
            ToastUtils.showToast(R.string.set_alarm_limit_no_empty);
        } else {
            double v;
            try {
                v = Double.parseDouble(limit);
            } catch (NumberFormatException e) {
                ToastUtils.showToast(R.string.set_alarm_limit_p_num);
                return false;
            }
            if (v > 0.1 && v < 99999.99){
                flag = true;
            } else {
                ToastUtils.showToast(R.string.set_alarm_limit_p_num);
            }
        }
        return flag;
    }

    private void tofinish(){
        finish();
    }
}
