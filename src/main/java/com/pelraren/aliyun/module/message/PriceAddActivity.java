/*
 * Form screen that adds, edits or deletes one pricing entry made of a name and a unit price. On
 * the first onResume it reads the "index" intent extra: "add" opens an empty form with the delete
 * button hidden, and anything else fills the form from the price_name, price_value and price_id
 * extras. The Save menu item checks the input, turns the typed price into an integer scaled by
 * 10000 and calls addPrice or modifyPrice on the presenter. The delete button calls deletePrice.
 * The presenter answers through the show* callbacks, which show a toast and close the screen on
 * success.
 */
package com.pelraren.aliyun.module.message;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import cn.fenvator.rui.apputil.base.activity.BaseToolbarActivity;
import cn.fenvator.rui.apputil.utils.resource.ResourceUtil;
import cn.fenvator.rui.apputil.utils.statusbar.StatusBarUtil;
import cn.fenvator.rui.apputil.utils.text.TextUtils;
import cn.fenvator.rui.apputil.view.edittext.XEditText;

import com.pelraren.aliyun.R;
import com.pelraren.aliyun.mvp.contract.PriceAddContract;
import com.pelraren.aliyun.mvp.presenter.PriceAddPresenter;
import com.pelraren.aliyun.util.dialog.DialogLoding;
import com.pelraren.aliyun.util.injectutil.ComponentUtil;
import com.pelraren.aliyun.util.toast.ToastUtils;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.math.BigDecimal;
import java.util.concurrent.TimeUnit;

public class PriceAddActivity extends BaseToolbarActivity<PriceAddPresenter> implements PriceAddContract.PriceAddView {

    @BindView(R.id.price_add_name)
    XEditText add_name;
    @BindView(R.id.price_add_num)
    XEditText add_num;
    @BindView(R.id.price_btn_delete)
    Button btn_delete;

    /**
     * Set from the "index" extra only when that extra is an integer string.
     */
    private int index = 0;
    /**
     * True only when the "index" extra is exactly "add". It hides the delete button in updateUI
     * and makes save call addPrice instead of modifyPrice.
     */
    private boolean isEmpty = false;
    /**
     * Filled only in updateUI's edit branch and stays null in add mode, so both delete and modify
     * do nothing until it has a value.
     */
    private String price_id;
    /**
     * Makes onResume read the extras and fill the fields only once, so later resumes do not
     * overwrite what the user has typed.
     */
    private boolean isUiLoaded = false;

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
    }

    private void initToolbar() {
        mBack = true;
        mToolbarCentre.setTitle(R.string.price_add_title);
        mToolbarCentre.setTitleTextColor(ResourceUtil.getColor(this, R.color.cyht_white_color));
        mToolbarCentre.setBackgroundColor(ResourceUtil.getColor(this, R.color.cyht_main_color));
        if (mBack) {
            mToolbarCentre.setNavigationIcon(R.drawable.cyht_back_selector);
        } else {
            mToolbarCentre.setNavigationIcon(null);
        }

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
    }

    private void initWight() {
        dotReservedTwo(add_num, 4);//小数位控制，最多4位小数
    }

    private void initClicks() {
        // throttleFirst lets only the first tap in any 3-second window through, so quick repeated
        // taps send a single delete request. bindToLifecycle ends the subscription along with the
        // activity.
        RxView.clicks(btn_delete).throttleFirst(3, TimeUnit.SECONDS).compose(bindToLifecycle())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        if (TextUtils.isNoEmpty(price_id)) {
                            mPresenter.deletePrice(price_id);
                        }
                    }
                });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.setting_name, menu);
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isUiLoaded) {
            return;
        }
        isUiLoaded = true;
        // If the extra is missing, or is a non-integer other than "add", isEmpty stays false and
        // updateUI takes the edit branch that reads the price extras.
        String in = getIntent().getStringExtra("index");
        if (TextUtils.isNoEmpty(in)) {
            if (TextUtils.isInteger(in)) {// 修改
                index =  Integer.parseInt(in);
            } else {// 添加
                if ("add".equals(in)) {
                    isEmpty = true;
                }
            }
        }

        updateUI();
    }

    @Override
    public void showError(String msg) {
        super.showError(msg);
        // Closes the loading dialog before the message is shown. The int overload of showError
        // below only shows a toast.
        DialogLoding.cancel();
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.showToast(msg);
        }
    }

    /**
     * 输入框小数点后位数
     *
     * @param fee_et
     */
    private void dotReservedTwo(final XEditText fee_et,final int point_num) {
        // The watcher rewrites the text from inside onTextChanged. Each setText fires the watcher
        // again, but the rewritten text passes every check, so the nesting stops after one extra
        // pass.
        fee_et.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

                if (s.toString().contains(".")) {//如果有小数点
                    if (s.length() - 1 - s.toString().indexOf(".") > point_num) {//点后面的字符多于point_num位，收小数
                        // Example with point_num 4: "1.23456" has its dot at index 1 and five
                        // digits after it, so it is cut to subSequence(0, 6), giving "1.2345", and
                        // the cursor moves to the end.
                        s = s.toString().subSequence(0,
                                s.toString().indexOf(".") + point_num+1);
                        fee_et.setText(s);
                        fee_et.setSelection(s.length());
                    }
                }
                if (s.toString().trim().substring(0).equals(".")) {//如果最前面的一个字符为小数点.那为字符串再前面加0
                    s = "0" + s;
                    fee_et.setText(s);
                    fee_et.setSelection(2);
                }

                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {//点前一个字符为0，点后一个字符不为".",
                    // "05" is reset to "0" with the cursor after it, while "0.5" is kept because
                    // its second character is the dot. This stops leading zeros before the integer
                    // digits.
                    if (!s.toString().substring(1, 2).equals(".")) {
                        fee_et.setText(s.subSequence(0, 1));
                        fee_et.setSelection(1);
                        return;
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void save() {
        String name = add_name.getText().toString();
        String num = add_num.getText().toString();

        if (isSave(name, num)) {
            // The price becomes an integer count of ten-thousandths. For example, "1.2345" gives
            // 12345 and "0.5" gives 5000. Half-up rounding only matters if more than four decimals
            // reach this point.
            String num_d = new BigDecimal(num).movePointRight(4).setScale(0, BigDecimal.ROUND_HALF_UP).toPlainString();
            if (isEmpty) { // 新添加 计价
                mPresenter.addPrice(name, num_d + "");
            } else { //修改计价
                // In edit mode without a price_id, nothing is sent and no message is shown.
                if (TextUtils.isNoEmpty(price_id)) {
                    mPresenter.modifyPrice(price_id, name, num_d + "");
                }
            }
        }
    }

    /**
     * Both checks always run, so an empty name and an empty price show two toasts in a row. The
     * upper limit is a price of 10, checked before scaling.
     */
    private boolean isSave(String name, String num) {
        boolean isSave = true;
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showToast(R.string.price_toast_empty_name);
            isSave = false;
        }

        if (TextUtils.isEmpty(num)){
            ToastUtils.showToast(R.string.price_toast_empty_money);
            isSave = false;
        } else if (Double.parseDouble(num) > 10) {
            ToastUtils.showToast(R.string.price_toast_max_money);
            isSave = false;
        }

        return isSave;
    }

    private void updateUI() {
        if (isEmpty) {
            //计价名称 为空
            gone(new View[]{btn_delete});
        } else { //有数据，显示
            visible(new View[]{btn_delete});
            Bundle bundle = getIntent().getExtras();
            String name= bundle.getString("price_name");
            String money = bundle.getString("price_value");
            price_id = bundle.getString("price_id");
            // Reverses the scaling done in save. For example, a stored "12345" becomes 1.2345, is
            // rounded up at five decimals and is shown as "1.2345".
            double num_d = Double.parseDouble(money) / 10000 ;
            BigDecimal decimal = new BigDecimal(num_d).setScale(5, BigDecimal.ROUND_CEILING);
            String num = String.format("%.4f", decimal);
            //计价名称, 单价信息 填写到ui
            add_name.setText(name);
            add_num.setText(num);
        }
    }

    @Override
    public int getLayoutToolbarId() {
        return R.layout.activity_center_price_add;
    }

    @Override
    public void showAddSuccess() {
        ToastUtils.showToast(R.string.price_toast_add_success);
        // Each success callback closes the screen after its toast.
        tofinish();
    }

    @Override
    public void showModifySuccess() {
        ToastUtils.showToast(R.string.price_toast_modify_success);
        tofinish();
    }

    @Override
    public void showDeleteSuccess() {
        ToastUtils.showToast(R.string.price_toast_delete_success);
        tofinish();
    }

    @Override
    public void showError(int msgId) {
        ToastUtils.showToast(msgId);
    }

    private void tofinish() {
        finish();
    }

}
