/*
 * Edits a custom billing price and name and saves them into the shared ModuleConstant.PriceSet
 * object. Setup runs updateUI, which prefills the inputs from PriceSet when it holds a single
 * custom price (Type 0). Values passed in the intent from SetPriceChoseActivity then override
 * them, and a four-decimal limit is attached to the amount input. The toolbar save item calls
 * save, which validates the inputs with isSave, converts the amount back to 1/10000 units, writes
 * Price, Name and Type 0 into PriceSet and asks the presenter to send it. When showIotidData later
 * receives data containing PriceSet after a save, the screen closes.
 */
package com.pelraren.aliyun.module.set;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import cn.fenvator.rui.apputil.base.activity.BaseToolbarActivity;
import cn.fenvator.rui.apputil.utils.resource.ResourceUtil;
import cn.fenvator.rui.apputil.utils.statusbar.StatusBarUtil;
import cn.fenvator.rui.apputil.utils.text.TextUtils;
import cn.fenvator.rui.apputil.view.edittext.XEditText;

import com.pelraren.aliyun.R;
import com.pelraren.aliyun.di.constant.ModuleConstant;
import com.pelraren.aliyun.mvp.contract.SetPriceDataContract;
import com.pelraren.aliyun.mvp.presenter.SetPriceDataPresenter;
import com.pelraren.aliyun.util.dialog.DialogLoding;
import com.pelraren.aliyun.util.injectutil.ComponentUtil;
import com.pelraren.aliyun.util.toast.ToastUtils;

import java.math.BigDecimal;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class SetPriceDataActivity extends BaseToolbarActivity<SetPriceDataPresenter> implements SetPriceDataContract.SetPriceDataView {

    private String price_id;        //计费ID
    private int index = 0;
    /**
     * Set only by save; showIotidData closes the screen only when it is true, so data arriving
     * before a save leaves it open.
     */
    private boolean isSave = false; //标记是否保存状态

    @BindView(R.id.price_add_name)
    XEditText add_name;
    @BindView(R.id.price_add_num)
    XEditText add_num;
    @BindView(R.id.price_btn_delete)
    Button btn_delete;

    @Override
    protected void initInject() {
        ComponentUtil.getActivityComponent(SetPriceDataActivity.this).inject(this);
    }

    @Override
    protected void initToolbarWight() {
        //状态栏颜色
        StatusBarUtil.setColorNoTranslucent(SetPriceDataActivity.this, getResources().getColor(R.color.cyht_main_color));
        initToolbar();
        initWight();
        initClicks();
        updateUI();
    }

    /**
     * @param
     * @return void
     * @description 初始化toolbar
     */
    private void initToolbar() {
        //是否返回
        mBack = true;
        //设置主标题
        mToolbarCentre.setTitle(R.string.set_price_data);

        /** 设置主标题字体颜色 */
        mToolbarCentre.setTitleTextColor(ResourceUtil.getColor(SetPriceDataActivity.this, R.color.cyht_white_color));
        /** 设置toolbar背景颜色 */
        mToolbarCentre.setBackgroundColor(ResourceUtil.getColor(SetPriceDataActivity.this, R.color.cyht_main_color));
        /** 设置toolbar返回icon */
        if (mBack) {
            mToolbarCentre.setNavigationIcon(R.drawable.cyht_back_selector);
        } else {
            mToolbarCentre.setNavigationIcon(null);
        }
        //设置menu点击事件
        mToolbarCentre.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Only the save item acts; returning false leaves the event unconsumed.
                if (item.getItemId() == R.id.modifyname_save) {
                    save();
                }
                return false;
            }
        });
    }

    /**
     * 刷新页面
     */
    private void updateUI() {
        //判断是否存在计费数据
        if (ModuleConstant.PriceSet != null) {
            // All three keys are required; otherwise the prefill from PriceSet is skipped.
            if (ModuleConstant.PriceSet.has("Price") && ModuleConstant.PriceSet.has("Type") && ModuleConstant.PriceSet.has("Name")) {
                try {
                    String price = ModuleConstant.PriceSet.getString("Price");
                    //取逗号前的第一个值
                    String value = price;
                    if (value.contains(",")) {
                        value = value.split(",")[0];
                    }
                    // Converts the stored 1/10000 units to the shown amount, e.g. "12500" gives
                    // 1.25000 and prints "1.2500".
                    value = String.format(Locale.US, "%.4f", new BigDecimal(Double.parseDouble(value) / 10000).setScale(5, BigDecimal.ROUND_CEILING));

                    String name = ModuleConstant.PriceSet.getString("Name");
                    //赋值
                    int type = ModuleConstant.PriceSet.getInt("Type");
                    // Only a custom price (Type 0, as save writes) prefills the inputs; other
                    // types leave them blank.
                    if (type == 0) {

                        if (TextUtils.isNoEmpty(name)) {
                            add_name.setText(name);
                        }
                        if (TextUtils.isNoEmpty(price)) {
                            // The amount is prefilled only when the stored Price held one value; a
                            // comma-separated Price leaves the amount empty.
                            if (!price.contains(",")) {
                                add_num.setText(value);
                            }
                        }
                    }
                } catch (JSONException | NumberFormatException e) {
                    // A non-numeric Price throws at the parse, before either input is set, so both
                    // stay empty.
                    e.printStackTrace();
                }
            }
        }

        //值传递
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String name = bundle.getString("name");
            String money = bundle.getString("money");
            if (TextUtils.isNoEmpty(name)) {
                add_name.setText(name);
            }
            if (TextUtils.isNoEmpty(money)) {
                add_num.setText(money);
            }
            // The four-decimal limit is attached only when the activity was started with extras.
            dotReservedTwo(add_num, 4);
        }
    }

    //添加保存按钮
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the setting_name menu, whose modifyname_save item triggers save.
        getMenuInflater().inflate(R.menu.setting_name, menu);
        return true;
    }

    /**
     * @param
     * @return void
     * @description 初始化布局
     */
    private void initWight() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        mPresenter.starPanelDevice(mContext);
    }

    /**
     * Also closes the loading dialog so a failed request does not leave it showing; an empty
     * message shows no toast.
     */
    @Override
    public void showError(String msg) {
        super.showError(msg);
        DialogLoding.cancel();
        if (!TextUtils.isEmpty(msg)) ToastUtils.showToast(msg);
    }

    private void initClicks() {
    }

    /*
     * 限制小数位数
     * @param editText 控件
     * @param num 保留小数位数
     */
    private void dotReservedTwo(XEditText editText, int num) {
        // Runs in onTextChanged; each setText there re-enters this listener with the corrected
        // text, which then passes the checks.
        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().contains(".")) {
                    //判断小数位数是否超过限制
                    if (s.length() - 1 - s.toString().indexOf(".") > num) {
                        s = s.toString().subSequence(0, s.toString().indexOf(".") + num + 1);
                        editText.setText(s);
                        editText.setSelection(s.length());
                    }
                }
                // A lone "." becomes "0." with the cursor after it.
                if (s.toString().trim().substring(0).equals(".")) {      //如果第一个是小数点 那么改为0.**
                    s = "0" + s;
                    editText.setText(s);
                    editText.setSelection(2);
                }

                // A leading 0 followed by anything but a dot, e.g. "05", is reduced to "0".
                if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {      //如果第一个是0，第二个不是点，就是错误，就改成0
                    if (!s.toString().substring(1, 2).equals(".")) {
                        editText.setText(s.subSequence(0, 1));
                        editText.setSelection(1);
                        return;
                    }
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            public void afterTextChanged(Editable s) {
            }

        });
    }

    /**
     * @param
     * @return void
     * @description 保存方法
     */
    private void save() {
        String name = add_name.getText().toString();
        String money = add_num.getText().toString();

        if (isSave(name, money)) {
            try {
                //赋值给原数据
                String price = String.format(Locale.US, "%.4f", new BigDecimal(Double.parseDouble(money) * 10000).setScale(5, BigDecimal.ROUND_CEILING));
                ModuleConstant.PriceSet.put("Price", price);
                ModuleConstant.PriceSet.put("Name", name);
                // Type 0 marks a custom price, the case updateUI prefills from.
                ModuleConstant.PriceSet.put("Type", 0);
                // Set before sending so the reply to this command can close the screen.
                isSave = true;
                mPresenter.sendCommandPrice();
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void showIotidData(JSONObject data) {
        // Only a payload containing PriceSet counts as the reply to a save.
        if (data.has("PriceSet")) {
            //只有点击保存后才返回
            if (isSave)
                tofinish();
        }
    }

    /**
     * @param name
     * @param money
     * @return boolean
     * @description 判断是否可以保存
     */
    private boolean isSave(String name, String money) {
        // Every failing check shows its own toast, so an empty name and an empty amount give two;
        // the result is false if any check fails.
        boolean is = true;
        if (TextUtils.isEmpty(name)) {
            is = false;
            ToastUtils.showToast(R.string.price_toast_empty_name);
        }
        if (TextUtils.isEmpty(money)) {
            is = false;
            ToastUtils.showToast(R.string.price_toast_empty_money);
        } else if (!isNumber(money)) {
            is = false;
            ToastUtils.showToast(R.string.price_toast_empty_money);
        } else if (Double.parseDouble(money) > 10) {
            //最大存储10元
            is = false;
            // Amounts above 10 are refused; exactly 10 passes.
            ToastUtils.showToast(R.string.price_toast_max_money);
        }
        return is;
    }

    /**
     * True when Double.parseDouble accepts the string, which includes forms such as "1e1".
     */
    private boolean isNumber(String s) {
        try {
            Double.parseDouble(s);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    @Override
    public void showError(int msg) {
        ToastUtils.showToast(msg);
    }

    @Override
    public int getLayoutToolbarId() {
        return R.layout.activity_set_price_data;
    }

    private void tofinish() {
        // Calls the base finish directly; showIotidData uses it after a save.
        super.finish();
    }
}
