/*
 * Edits one entry of the shared alarm settings array ModuleConstant.AlarmSet and asks the
 * presenter to send it. The entry is chosen by the "AlarmSet" intent extra. updateUI reads the
 * entry's limit Li, time T, alarm flag AlEn and protect flag PrEn into the views. The text
 * watcher, the hour and minute pickers and the two toggle rows write each change straight back
 * into the same JSON object as the user edits. The save menu item validates the limit, stores it
 * and calls sendSave, and showIotidDataSuccess then closes the screen; every access to the array
 * is skipped unless it holds exactly six entries.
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

public class AlarmEActivity extends BaseToolbarActivity<AlarmEditPresenter> implements AlarmEditContract.AlarmEditView, NumberPicker.OnValueChangeListener {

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
     * Position of the edited entry in ModuleConstant.AlarmSet. It stays 0 until updateUI parses it
     * from the intent, which happens at the end of setup before any listener can fire.
     */
    private int index = 0;

    @Override
    public int getLayoutToolbarId() {
        return R.layout.activity_set_alarm_e;
    }

    @Override
    protected void initInject() {
        ComponentUtil.getActivityComponent(this).inject(this);
    }

    @Override
    protected void initToolbarWight() {
        StatusBarUtil.setColorNoTranslucent(this,
                getResources().getColor(R.color.cyht_main_color));
        // Order matters: the views are configured and listeners attached before updateUI fills
        // them, so the text set into edit_limit passes through the watcher and is written back as
        // Li.
        initToolbar();
        initWight();
        initClicks();
        updateUI();
    }

    private void initToolbar() {
        mBack = true;
        mToolbarCentre.setTitle(R.string.set_alarm_e_title);
        mToolbarCentre.setTitleTextColor(ResourceUtil.getColor(this, R.color.cyht_white_color));
        mToolbarCentre.setBackgroundColor(ResourceUtil.getColor(this, R.color.cyht_main_color));
        if (mBack) {
            mToolbarCentre.setNavigationIcon(R.drawable.cyht_back_selector);
            // The save item comes from the menu inflated in onCreateOptionsMenu; the listener
            // returns false even after handling it.
            mToolbarCentre.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    switch (item.getItemId()) {
                        case R.id.modifyname_save:
                            save();
                            break;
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
        // Called on every resume, including the first, so starPanelDevice runs again each time the
        // screen returns to the foreground, not just once.
        mPresenter.starPanelDevice(mContext);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.setting_name, menu);
        return true;
    }

    private void initWight() {
        // Minutes 0–59 and hours 0–23 together span one day, matching T stored as minutes since
        // midnight.
        np_min.setMaxValue(59);
        np_min.setMinValue(0);
        np_min.setOnLongPressUpdateInterval(100);
        // Blocking descendant focus keeps the picker's inner text field from taking focus and
        // opening the keyboard.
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
                String string = s.toString();
                // For "1.234", dot_index is 1 and three digits follow, so the character at index 4
                // is removed, giving "1.23"; the deletion fires this watcher again with the
                // shortened text.
                int dot_index = string.indexOf(".");
                // allow at most two decimal places
                if (dot_index > 0 && string.length() - dot_index - 1 > 2) {
                    s.delete(dot_index + 3, dot_index + 4);
                }
                // Stores the limit in hundredths as an integer, so "12.34" becomes 1234. Parse
                // errors, such as a lone ".", are printed and leave Li unchanged.
                if (ModuleConstant.AlarmSet.length() == 6 && !TextUtils.isEmpty(string)) {
                    try {
                        int dou = (int) Math.round(Double.parseDouble(string) * 100);
                        ModuleConstant.AlarmSet.getJSONObject(index).put("Li", dou);
                    } catch (JSONException | NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    private void initClicks() {
        RxView.clicks(layout_alarm)
                .throttleFirst(100, TimeUnit.MILLISECONDS)
                .compose(bindToLifecycle())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // Switching the alarm off also clears protection, so this toggle never
                        // leaves PrEn on while AlEn is 0. Switching the alarm on leaves PrEn
                        // unchanged.
                        if (ModuleConstant.AlarmSet.length() == 6) {
                            int al_en = ModuleConstant.AlarmSet.getJSONObject(index).getInt("AlEn");
                            if (al_en == 1) {
                                ModuleConstant.AlarmSet.getJSONObject(index).put("AlEn", 0);
                                ModuleConstant.AlarmSet.getJSONObject(index).put("PrEn", 0);
                            } else {
                                ModuleConstant.AlarmSet.getJSONObject(index).put("AlEn", 1);
                            }
                            updateUI();
                        }
                    }
                });

        RxView.clicks(layout_protect)
                .throttleFirst(100, TimeUnit.MILLISECONDS)
                .compose(bindToLifecycle())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        if (ModuleConstant.AlarmSet.length() == 6) {
                            JSONObject al_set = ModuleConstant.AlarmSet.getJSONObject(index);
                            int al_en = al_set.getInt("AlEn");
                            // Protection can only be toggled while the alarm is on; otherwise a
                            // toast is shown and nothing changes.
                            if (al_en == 1) {
                                int pr_en = al_set.getInt("PrEn");
                                if (pr_en == 1) {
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
    public void onValueChange(NumberPicker numberPicker, int i, int i1) {
        // Both pickers are read whichever one changed, so T always holds the full time: 1 hour 30
        // minutes gives 90.
        int min = np_min.getValue();
        int hour = np_hour.getValue();
        int time = hour * 60 + min;
        if (ModuleConstant.AlarmSet.length() == 6) {
            try {
                ModuleConstant.AlarmSet.getJSONObject(index).put("T", time);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void updateUI() {
        // The extra is a string holding the index, and parsing it here refreshes index on every UI
        // update.
        index = Integer.parseInt(getIntent().getStringExtra("AlarmSet"));
        // An empty array avoids a null dereference, and it then fails the six-entry check below,
        // so the views keep their defaults.
        if (ModuleConstant.AlarmSet == null) {
            ModuleConstant.AlarmSet = new JSONArray();
        }
        if (ModuleConstant.AlarmSet.length() == 6) {
            try {
                JSONObject al_set = ModuleConstant.AlarmSet.getJSONObject(index);
                int li_old = al_set.getInt("Li");
                // Li is kept in hundredths, so 1234 shows as 12.34; values of 100 or less (1.00 or
                // below) display as "1".
                double li = (double) li_old / 100.;
                int time = al_set.getInt("T");
                int al_en = al_set.getInt("AlEn");
                int pr_en = al_set.getInt("PrEn");
                String string_open = mContext.getResources().getText(R.string.open).toString();
                String string_close = mContext.getResources().getText(R.string.close).toString();
                if (al_en == 1) {
                    tv_alarm.setText(string_open);
                } else {
                    tv_alarm.setText(string_close);
                }
                if (pr_en == 1) {
                    tv_protect.setText(string_open);
                } else {
                    tv_protect.setText(string_close);
                }
                if (li > 1) {
                    edit_limit.setText(li + "");
                } else {
                    edit_limit.setText("1");
                }
                // T is split back into the pickers: 90 gives hour 1 and minute 30.
                int hour = time / 60;
                int min = time % 60;
                np_hour.setValue(hour);
                np_min.setValue(min);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            String PRODUCT_KEY = SPUtils.getInstance().getString("product_key");
            // For this stored product key the protect row and time picker are hidden, but the
            // values in the entry are left as they are.
            if (PRODUCT_KEY.equals("a1NBiRutFd8")) {
                gone(layout_protect);
                gone(ll_time);
            }
        }
    }

    private void save() {
        String str_li = edit_limit.getText().toString();
        // The limit is stored from the text here as well as in the watcher, so the saved Li
        // matches what the field shows when save is pressed.
        if (isSend(str_li)) {
            if (ModuleConstant.AlarmSet.length() == 6) {
                int dou = (int) Math.round(Double.parseDouble(str_li) * 100);
                try {
                    ModuleConstant.AlarmSet.getJSONObject(index).put("Li", dou);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Only the index is passed to the presenter; a successful send comes back through
            // showIotidDataSuccess.
            mPresenter.sendSave(index);
        }
    }

    private boolean isSend(String str_li) {
        if (TextUtils.isEmpty(str_li)) {
            ToastUtils.showToast(R.string.set_alarm_limit_no_empty);
        } else {
            double dou;
            try {
                dou = Double.parseDouble(str_li);
            } catch (NumberFormatException e) {
                ToastUtils.showToast(R.string.set_alarm_limit_e_num);
                return false;
            }
            // Both bounds are exclusive: 1 and 99999.99 are rejected, while 1.01 is accepted.
            // Empty and unparseable input each show their own toast and return false.
            if (dou > 1 && dou < 99999.99) {
                return true;
            } else {
                ToastUtils.showToast(R.string.set_alarm_limit_e_num);
            }
        }
        return false;
    }

    @Override
    public void showIotidDataSuccess() {
        // Called after the send succeeds; it shows a success toast and closes the editor.
        ToastUtils.showToast(R.string.toast_change_success);
        tofinish();
    }

    private void tofinish() {
        finish();
    }

}
