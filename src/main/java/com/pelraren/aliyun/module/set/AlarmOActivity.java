/*
 * Edits one entry of the shared six-element alarm settings array ModuleConstant.AlarmSet: an alarm
 * switch (AlEn), a protection switch (PrEn) and a threshold (Li) stored as an integer in
 * hundredths. The entry position comes from the "AlarmSet" intent extra, which updateUI parses
 * into index before filling the switches, threshold field and texts for that entry. Clicks and
 * typing write straight into that shared entry. The toolbar save item checks the typed threshold,
 * writes it again and asks the presenter to send the entry, and the screen closes only when the
 * success view callback arrives. Reads and writes of the entry are skipped unless the array holds
 * exactly six elements.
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

public  class AlarmOActivity
        extends BaseToolbarActivity<AlarmEditPresenter>
        implements AlarmEditContract.AlarmEditView, NumberPicker.OnValueChangeListener{
    @BindView(R.id.alarm_layout_alarm) RelativeLayout layout_alarm;
    @BindView(R.id.alarm_layout_protect) LinearLayout layout_protect;
    @BindView(R.id.alarm_ll_time) LinearLayout ll_time;
    @BindView(R.id.edit_time_np_hour) NumberPicker np_hour;
    @BindView(R.id.edit_time_np_min) NumberPicker np_min;
    @BindView(R.id.alarm_tv_alarm) TextView tv_alarm;
    @BindView(R.id.alarm_tv_protect) TextView tv_protect;
    @BindView(R.id.alarm_tv_show01) TextView tv_show01;
    @BindView(R.id.alarm_tv_show02) TextView tv_show02;
    @BindView(R.id.alarm_tv_show03) TextView tv_show03;
    @BindView(R.id.alarm_tv_limit) TextView tv_limit;
    @BindView(R.id.alarm_edit_limit) XEditText edit_limit;

    /**
     * Position of the edited entry in ModuleConstant.AlarmSet, 0 to 5. It stays 0 until updateUI
     * parses the intent extra, and it selects which texts and which range check apply.
     */
    private int index = 0;

    @Override
    protected void initInject() {
        ComponentUtil.getActivityComponent(this).inject(this);

    }

    @Override
    protected void initToolbarWight() {
        StatusBarUtil.setColorNoTranslucent(this, getResources().getColor(R.color.cyht_main_color));
        initToolbar();
        initWight();
        initClicks();
        // Runs after initWight has attached the threshold watcher, so the setText inside updateUI
        // also passes through afterTextChanged and writes Li back into the entry.
        updateUI();
    }

    private void initToolbar(){
        // mBack is set to true right here, so this method always installs the back icon and the
        // menu listener and never takes the else branch.
        mBack = true;
        mToolbarCentre.setTitle(R.string.set_alarm_p_title);
        mToolbarCentre.setTitleTextColor(ResourceUtil.getColor(this,R.color.cyht_white_color));
        mToolbarCentre.setBackgroundColor(ResourceUtil.getColor(this,R.color.cyht_main_color));
        if (mBack){
            mToolbarCentre.setNavigationIcon(R.drawable.cyht_back_selector);
            mToolbarCentre.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    int itemId = item.getItemId();
                    if (itemId == R.id.modifyname_save) {
                        save();
                    }
                    // Returning false leaves the item unconsumed; save has already run by then for
                    // the save item.
                    return false;
                }
            });
        }else {
            mToolbarCentre.setNavigationIcon(null);
        }
    }

    @Override
    public void onResume(){
        super.onResume();
        // starPanelDevice is called on every resume, not only on first creation.
        mPresenter.starPanelDevice(mContext);
    }

    /**
     * Inflates setting_name, whose modifyname_save item the toolbar listener routes to save();
     * returning true lets the menu show.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.setting_name, menu);
        return true;
    }

    private void initWight() {
        //分
        np_min.setMaxValue(59);
        np_min.setMinValue(0);
        // While a picker arrow is held, the value steps every 100 ms.
        np_min.setOnLongPressUpdateInterval(100);
        np_min.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);//不能编辑数字框
        np_min.setFormatter(OtherConstant.TWO_DIGIT_FORMATTER);//数据格式化
        OtherConstant.setNumberPickerDividerColor(this, np_min);//分割线颜色
        //滑动监听
        np_min.setOnValueChangedListener(this);

        //时
        np_hour.setMaxValue(23);
        np_hour.setMinValue(0);
        np_hour.setOnLongPressUpdateInterval(100);
        np_hour.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);//不能编辑数字框
        np_hour.setFormatter(OtherConstant.TWO_DIGIT_FORMATTER);//数据格式化
        OtherConstant.setNumberPickerDividerColor(this, np_hour);//分割线颜色
        //滑动监听
        np_hour.setOnValueChangedListener(this);

        //阈值设置
        edit_limit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String temp = editable.toString();
                // 保证小数点后面只能输入2位有效数字
                int posDot = temp.indexOf(".");
                // Trims a third decimal digit. For "1.234", posDot is 1 and 5 - 1 - 1 = 3 > 2, so
                // delete(4, 5) drops the "4" and leaves "1.23". Changing the Editable here calls
                // afterTextChanged again with the shorter text. A dot at position 0 fails posDot >
                // 0 and is not trimmed.
                if (posDot > 0) {
                    if (temp.length() - posDot - 1 > 2) {
                        editable.delete(posDot + 3, posDot + 4);
                    }
                }
                // Stores the typed value in hundredths on every change, so "12.34" becomes 1234
                // and "5" becomes 500. Math.round keeps a product that lands just below a whole
                // number from being cut down by the int cast. Text that does not parse is caught
                // as NumberFormatException and leaves Li unchanged.
                if (ModuleConstant.AlarmSet.length() == 6 && !TextUtils.isEmpty(temp)) {
                    try {
                        int value = (int) Math.round(Double.parseDouble(temp) * 100);
                        ModuleConstant.AlarmSet.getJSONObject(index).put("Li",value);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

    }

    private void initClicks() {
        //报警开关
        RxView.clicks(layout_alarm)
                .throttleFirst(100, TimeUnit.MILLISECONDS)
                .compose(this.<Object>bindToLifecycle())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object aBoolean) throws Exception {
                        if (ModuleConstant.AlarmSet.length() == 6) {
                            // Switching the alarm off also clears PrEn, so this screen never
                            // leaves protection on while the alarm is off. Switching the alarm on
                            // leaves PrEn at 0.
                            if (ModuleConstant.AlarmSet.getJSONObject(index).getInt("AlEn") == 1) {//打开
                                ModuleConstant.AlarmSet.getJSONObject(index).put("AlEn", 0);
                                ModuleConstant.AlarmSet.getJSONObject(index).put("PrEn", 0);
                            } else {
                                ModuleConstant.AlarmSet.getJSONObject(index).put("AlEn", 1);
                            }
                            // updateUI re-reads index and redraws every field from the entry,
                            // including the threshold text.
                            updateUI();
                        }
                    }
                });
        //保护开关，需先打开报警
        RxView.clicks(layout_protect)
                .throttleFirst(100, TimeUnit.MILLISECONDS)
                .compose(this.<Object>bindToLifecycle())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object aBoolean) throws Exception {
                        if (ModuleConstant.AlarmSet.length() == 6){
                            JSONObject set = ModuleConstant.AlarmSet.getJSONObject(index);
                            // Protection toggles only while AlEn is 1. Otherwise the entry is left
                            // as it is and a toast is shown instead.
                            if (set.getInt("AlEn") == 1){//打开
                                if (set.getInt("PrEn") == 1)
                                    ModuleConstant.AlarmSet.getJSONObject(index).put("PrEn", 0);
                                else{
                                    ModuleConstant.AlarmSet.getJSONObject(index).put("PrEn", 1);
                                }
                                updateUI();
                            }else{
                                ToastUtils.showToast(R.string.set_alarm_protect_toast);
                            }
                        }
                    }
                });
    }

    /**
     * Parses index from the "AlarmSet" extra, which must be a decimal integer string because
     * Integer.parseInt throws otherwise. It creates an empty array if none exists yet, and fills
     * the switches and the threshold from the entry only when six entries are present. The title
     * and help texts are set from index even when the array is not loaded.
     */
    private void updateUI() {
        String pkName = SPUtils.getInstance().getString("product_key");
        //初始化设置
        index = Integer.parseInt(getIntent().getStringExtra("AlarmSet"));
        if (ModuleConstant.AlarmSet == null) {
            ModuleConstant.AlarmSet = new JSONArray();
        }
        //预加载page
        if (ModuleConstant.AlarmSet.length() == 6) {
            double limit = 0;
            try {
                JSONObject set = ModuleConstant.AlarmSet.getJSONObject(index);
                // Li is held in hundredths, and because limit is a double the division keeps the
                // fraction: 1234 reads back as 12.34 and 500 as 5.0.
                limit = set.getInt("Li");
                limit = limit / 100;

                int open = set.getInt("AlEn");
                int protect = set.getInt("PrEn");

                String openStr = mContext.getResources().getText(R.string.open).toString();
                String closeStr = mContext.getResources().getText(R.string.close).toString();

                if (open == 1){
                    tv_alarm.setText(openStr);
                }else{
                    tv_alarm.setText(closeStr);
                }

                if (protect == 1){
                    tv_protect.setText(openStr);
                }else{
                    tv_protect.setText(closeStr);
                }

                // Setting the text fires the threshold watcher, which writes the same value back
                // as Li ("5.0" times 100 rounds to 500).
                edit_limit.setText( limit + "");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // For the product keys PRODUCT_KEY_A and PRODUCT_KEY_B the protection row and the time
            // row are hidden. This happens only when the array has six entries.
            if (pkName.equals("PRODUCT_KEY_A") || pkName.equals("PRODUCT_KEY_B")) {

                gone(layout_protect);
                gone(ll_time);
            }
        }


        //设置文本信息
        switch (index) {
            case 0:    //电压上限
                mToolbarCentre.setTitle(R.string.set_alarm_u_upper_en);
                tv_show01.setText(R.string.set_alarm_u_upper_message);
                tv_show02.setText(R.string.set_alarm_protect_u_upper_message);
                tv_show03.setText(R.string.set_alarm_P_threshold_message);
                tv_limit.setText(R.string.set_alarm_u_threshold);
                edit_limit.setHint(R.string.set_alarm_u_threshold);

                break;
            case 1:    //电压下限
                mToolbarCentre.setTitle(R.string.set_alarm_u_lower_en);
                tv_show01.setText(R.string.set_alarm_u_lower_message);
                tv_show02.setText(R.string.set_alarm_protect_u_lower_message);
                tv_show03.setText(R.string.set_alarm_P_threshold_message);
                tv_limit.setText(R.string.set_alarm_u_threshold);
                edit_limit.setHint(R.string.set_alarm_u_threshold);
                break;
            case 2:    //电流上限
                mToolbarCentre.setTitle(R.string.set_alarm_i_upper_en);
                tv_show01.setText(R.string.set_alarm_i_upper_message);
                tv_show02.setText(R.string.set_alarm_protect_i_upper_message);
                tv_show03.setText(R.string.set_alarm_P_threshold_message);
                tv_limit.setText(R.string.set_alarm_i_threshold);
                edit_limit.setHint(R.string.set_alarm_i_threshold);
                break;
            case 3:    //电流下限
                mToolbarCentre.setTitle(R.string.set_alarm_i_lower_en);
                tv_show01.setText(R.string.set_alarm_i_lower_message);
                tv_show02.setText(R.string.set_alarm_protect_i_lower_message);
                tv_show03.setText(R.string.set_alarm_P_threshold_message);
                tv_limit.setText(R.string.set_alarm_i_threshold);
                edit_limit.setHint(R.string.set_alarm_i_threshold);
                break;
            case 4:    //当前运行功率阈值
                mToolbarCentre.setTitle(R.string.set_alarm_p_title);
                tv_show01.setText(R.string.set_alarm_p_message);
                tv_show02.setText(R.string.set_alarm_protect_p_message);
                // For entries 4 and 5, tv_show03 is set only when the product key is PRODUCT_KEY_A
                // or PRODUCT_KEY_C. With any other key it keeps the text it had before.
                if(pkName.equals("PRODUCT_KEY_A")){
                    tv_show03.setText(R.string.set_alarm_P_threshold_message);

                }else if(pkName.equals("PRODUCT_KEY_C")){
                    tv_show03.setText(R.string.set_alarm_P_threshold_protect_message);
                }
                tv_limit.setText(R.string.set_alarm_P_threshold);
                edit_limit.setHint(R.string.set_alarm_P_threshold);
                break;
            case 5:    //电能
                mToolbarCentre.setTitle(R.string.set_alarm_e_title);
                tv_show01.setText(R.string.set_alarm_e_message);
                tv_show02.setText(R.string.set_alarm_protect_e_message);
                if(pkName.equals("PRODUCT_KEY_A")){
                    tv_show03.setText(R.string.set_alarm_e_threshold_message);
                }else if(pkName.equals("PRODUCT_KEY_C")){
                    tv_show03.setText(R.string.set_alarm_e_threshold_protect_message);
                }
                tv_limit.setText(R.string.set_alarm_e_threshold);
                edit_limit.setHint(R.string.set_alarm_e_threshold);
                break;
        }

    }

    @Override public int getLayoutToolbarId() {
        return R.layout.activity_set_alarm_o;
    }


    /**
     * 保存
     */
    private void save() {
        String limitStr = edit_limit.getText().toString();
        // Nothing is written or sent unless isSend accepts the text. After acceptance Li is set
        // again in hundredths ("99.5" becomes 9950), and the presenter sends the entry at index.
        // The send still happens when the array is not six long, but then no Li is written.
        if (isSend(limitStr)) {
            if (ModuleConstant.AlarmSet.length() == 6) {
                int limit = (int) Math.round(Double.parseDouble(limitStr) * 100);

                try {
                    ModuleConstant.AlarmSet.getJSONObject(index).put("Li", limit);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            mPresenter.sendSave(index);
        }
    }


    @Override
    public void showIotidDataSuccess() {
        // The screen closes only in this success callback, not in save().
        tofinish();
    }

    /**
     * 判断数据是否合法
     */
    private boolean isSend(String limitStr) {
        boolean flag = true;
        // Empty or non-numeric text is rejected with a single toast. Otherwise the allowed range
        // depends on index: 1 to 3 need 0.1 <= value < 99999.99, 4 needs at least 5, and 5 needs
        // at least 1, all under the same exclusive upper bound, so 99999.99 itself fails. Index 0
        // has no case, so any number passes for it.
        if (TextUtils.isEmpty(limitStr) || !TextUtils.isDouble(limitStr)) {
            flag = false;
            ToastUtils.showToast(R.string.set_alarm_limit_no_empty);
        } else {
            double limitDou = Double.parseDouble(limitStr);
            switch (index) {
                case 1:
                case 2:
                case 3:
                    if (!(limitDou >= 0.1 && limitDou < 99999.99)) {
                        flag = false;
                        ToastUtils.showToast(R.string.set_alarm_limit_u_num);
                    }
                    break;

                case 4:
                    if (!(limitDou >= 5 && limitDou < 99999.99)) {
                        flag = false;
                        ToastUtils.showToast(R.string.set_alarm_limit_p_num);
                    }
                    break;

                case 5:
                    if (!(limitDou >= 1 && limitDou < 99999.99)) {
                        flag = false;
                        ToastUtils.showToast(R.string.set_alarm_limit_e_num);
                    }
                    break;


            }
        }
        return flag;
    }

    private void tofinish() {
        finish();
    }

    /**
     * 滑动监听
     */
    @Override
    public void onValueChange(NumberPicker numberPicker, int i, int i1) {
    }
}
