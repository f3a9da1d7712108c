/*
 * Recharge screen: it shows the current balance from ModuleConstant.Balance, limits what can be
 * typed as an amount, and sends a valid amount to the presenter's sendRecharge when the toolbar
 * save item is tapped. While typing, input is capped at 10000 and at two decimals. On save, the
 * amount must also be positive, and its sum with the balance must be at most 100000. Each onResume
 * calls the presenter's starPanelDevice. resultSuccess shows a toast and closes the screen, and
 * showError adds a toast for non-empty messages.
 */
package com.pelraren.aliyun.module.set;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import cn.fenvator.rui.apputil.base.activity.BaseToolbarActivity;
import cn.fenvator.rui.apputil.utils.resource.ResourceUtil;
import cn.fenvator.rui.apputil.utils.statusbar.StatusBarUtil;
import cn.fenvator.rui.apputil.utils.text.TextUtils;
import cn.fenvator.rui.apputil.view.edittext.XEditText;

import com.pelraren.aliyun.R;
import com.pelraren.aliyun.di.constant.ModuleConstant;
import com.pelraren.aliyun.mvp.contract.SetPayContract;
import com.pelraren.aliyun.mvp.presenter.SetPayPresenter;
import com.pelraren.aliyun.util.injectutil.ComponentUtil;
import com.pelraren.aliyun.util.toast.ToastUtils;

/**
 * @ClassName SetPayActivity
 * 充值
 **/
public class SetPayActivity extends BaseToolbarActivity<SetPayPresenter> implements SetPayContract.SetPayView {

    @BindView(R.id.set_xet_money)
    XEditText xet_money;
    @BindView(R.id.set_tv_yve)
    TextView tv_yve;
    private String amountMoney = "0.00";

    @Override
    protected void initInject() {
        ComponentUtil.getActivityComponent(this).inject(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        mPresenter.starPanelDevice(mContext);
    }


    @Override
    protected void initToolbarWight() {
        //设置状态栏背景路
        StatusBarUtil.setColorNoTranslucent(this, getResources().getColor(R.color.cyht_main_color));
        initToolbar();
        initWight();
        initClicks();
    }

    private void initToolbar() {
        mBack = true;
        mToolbarCentre.setTitle(R.string.set_pay_title);
        mToolbarCentre.setTitleTextColor(ResourceUtil.getColor(this, R.color.cyht_white_color));
        mToolbarCentre.setBackgroundColor(ResourceUtil.getColor(this, R.color.cyht_main_color));
        if (mBack) {
            mToolbarCentre.setNavigationIcon(R.drawable.cyht_back_selector);
            // Reuses the save item id from the setting_name menu; returning false reports the
            // click as unhandled.
            mToolbarCentre.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem menuItem) {
                    if (menuItem.getItemId() == R.id.modifyname_save) {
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
    public int getLayoutToolbarId() {
        return R.layout.activity_set_pay;
    }


    protected void initWight() {
        xet_money.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String s = editable.toString();
                //获取小数位数
                int posDot = s.indexOf(".");
                // Amounts above 10000 wipe the whole field rather than trimming it; exactly 10000
                // is kept.
                if (TextUtils.isDouble(s)){
                    if (Double.parseDouble(s) > 10000){
                        editable.clear();
                        ToastUtils.showToast(R.string.set_pay_money_max);
                        return;
                    }
                }
                // posDot is -1 when there is no dot and 0 for a leading dot, and both cases skip
                // the decimal trim. For '12.345' the dot is at index 2 with 3 digits after it, so
                // the character at index 5 is removed, leaving '12.34'. The edit calls
                // afterTextChanged again, which repeats the trim until only two decimals remain.
                if (posDot <= 0) {
                    return;
                }
                //如果多余两位
                //s.length() - 1 - posDot表示输入框中从小数点到末尾的长度
                if (s.length() - 1 - posDot > 2) {
                    //设置截取后的小数位数
                    editable.delete(posDot + 3, posDot + 4);
                }
            }
        });
        // The balance is shown to two decimals after the label text; for example, 12.5 shows as
        // 12.50.
        tv_yve.setText(mContext.getResources().getText(R.string.set_pay_yve).toString() + String.format("%.2f", ModuleConstant.Balance));
    }

    private void initClicks() {
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.setting_name, menu);
        return true;
    }

    private void save() {
        String money = xet_money.getText().toString().trim();
        // Blank input, unparsable input (treated as 0) and zero or negative amounts all end in the
        // same set_pay_money_message toast.
        if (TextUtils.isNoEmpty(money)) {
            double aDouble;
            try {
                aDouble = Double.parseDouble(money);
            } catch (NumberFormatException e) {
                aDouble = 0;
            }
            if (aDouble > 0) {
                //充值金额加余额
                double allMoney = aDouble+ModuleConstant.Balance;
                // The limit applies to the resulting balance: with a balance of 95000, an amount
                // of 5000 is sent (total 100000) but 6000 is refused.
                if (allMoney <= 100000) {
                    mPresenter.sendRecharge(aDouble);
                }else{
                    ToastUtils.showToast(R.string.set_pay_money_all_message);
                }
            } else {
                ToastUtils.showToast(R.string.set_pay_money_message);
            }
        } else {
            ToastUtils.showToast(R.string.set_pay_money_message);
        }
    }


    @Override
    public void showError(String string) {
        // The base handling runs first; the toast is added only for non-empty text.
        super.showError(string);
        if (TextUtils.isNoEmpty(string))
            ToastUtils.showToast(string);
    }

    @Override
    public void resultSuccess() {
        // Closes the screen once the recharge is confirmed.
        ToastUtils.showToast(R.string.pay_show_success);
        finish();
    }
}
