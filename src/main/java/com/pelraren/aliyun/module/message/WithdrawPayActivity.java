/*
 * Lets the user withdraw part of their balance to a bound Alipay or WeChat account. Each onResume
 * asks the presenter for the bound accounts and the balance, which arrive in
 * showQueryBindAccountPay and are stored in fields. Clicking either row picks the target into
 * cb_button. The toolbar confirm item runs save, which checks the typed amount against the stored
 * balance and bind flags before calling transfersMoney, and results come back as toasts through
 * the show methods.
 */
package com.pelraren.aliyun.module.message;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import cn.fenvator.rui.apputil.base.activity.BaseToolbarActivity;
import cn.fenvator.rui.apputil.utils.resource.ResourceUtil;
import cn.fenvator.rui.apputil.utils.statusbar.StatusBarUtil;
import cn.fenvator.rui.apputil.utils.text.TextUtils;
import cn.fenvator.rui.apputil.view.edittext.XEditText;

import com.pelraren.aliyun.R;
import com.pelraren.aliyun.mvp.contract.WithdrawPayContract;
import com.pelraren.aliyun.mvp.presenter.WithdrawPayPresenter;
import com.pelraren.aliyun.util.injectutil.ComponentUtil;
import com.pelraren.aliyun.util.toast.ToastUtils;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class WithdrawPayActivity extends BaseToolbarActivity<WithdrawPayPresenter> implements WithdrawPayContract.SetPayView {

    @BindView(R.id.set_pay_rl_wechat)
    RelativeLayout rl_wechat;
    @BindView(R.id.set_pay_rl_alipy)
    RelativeLayout rl_alipy;
    @BindView(R.id.set_xet_money)
    XEditText xet_money;
    @BindView(R.id.set_tv_yve)
    TextView tv_yve;
    @BindView(R.id.set_pay_cb_wechat)
    ImageView cb_wechat;
    @BindView(R.id.set_pay_cb_alipy)
    ImageView cb_alipy;

    /**
     * Available balance in yuan as a two-decimal string. It stays "0.00" until the query result
     * arrives, so any positive amount entered before then is rejected as above the balance.
     */
    private String amountMoney="0.00";
    /**
     * Account identifiers from the last query: openId goes with a WeChat transfer and buyerLogonId
     * with an Alipay one.
     */
    private String openId ;
    private String buyerLogonId;
    private boolean isWechatPayBind;
    private boolean isAlipayBind;
    /**
     * Starts at 1, so WeChat is the target until the Alipay row is clicked.
     */
    private int cb_button = 1; // 0:支付宝 1:微信

    @Override
    protected void initInject() {
        ComponentUtil.getActivityComponent(this).inject(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, not just the first, so the bind flags and
        // balance are reloaded each time the screen is shown.
        mPresenter.queryBindAccountPay();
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
        mToolbarCentre.setTitle(R.string.bind_draw_money);
        mToolbarCentre.setTitleTextColor(ResourceUtil.getColor(this, R.color.cyht_white_color));

        mToolbarCentre.setBackgroundColor(ResourceUtil.getColor(this, R.color.cyht_main_color));
        if (mBack) {
            mToolbarCentre.setNavigationIcon(R.drawable.cyht_back_selector);
            mToolbarCentre.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    // Only the confirm item from the menu inflated in onCreateOptionsMenu triggers
                    // save.
                    if(item.getItemId()==R.id.pay_confirm){
                        save();
                    }
                    return false;
                }
            });
        } else {
            mToolbarCentre.setNavigationIcon(null);
        }
    }

    protected void initWight() {
        /* 监控小数点后面只能输入两位小数 */
        xet_money.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                // Without a decimal point, text of any length is accepted.
                int po = text.indexOf(".");
                if (po < 0) {
                    return;
                } else {
                    // length counts the digits after the point. With more than two, the character
                    // just after the second decimal is removed: for "12.345", po is 2 and length
                    // is 3, so delete(5, 6) leaves "12.34". Deleting inside afterTextChanged calls
                    // this watcher again, so a pasted "1.2345" loses one digit per pass until two
                    // remain.
                    int length = text.length() - po - 1;
                    if (length > 2) {
                        s.delete(po + 3, po + 4);
                    }
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.pay_confirm, menu);
        return true;
    }

    private void save() {

        String inputMoney = xet_money.getText().toString().trim();
        if (TextUtils.isNoEmpty(inputMoney)) {
            double setMoney;
            // Text that is not a number, such as ".", shows the invalid-amount toast and stops
            // here.
            try {
                setMoney = Double.parseDouble(inputMoney);
            } catch (NumberFormatException e) {
                ToastUtils.showToast(R.string.set_pay_money_message);
                return;
            }
            double intevalYue = Double.parseDouble(amountMoney);
            // The checks run in order: the amount must be positive, no more than the balance, and
            // the selected account must be bound. With a balance of "50.00", 60 is refused as too
            // large, while 30 with WeChat selected but not bound shows the not-bound toast.
            if (setMoney > 0.0) {
                if (setMoney <= intevalYue) {
                    // Type 0 sends the Alipay buyerLogonId and type 1 sends the WeChat openId.
                    if (cb_button == 0 && isAlipayBind) {
                        mPresenter.transfersMoney(0,setMoney, buyerLogonId, mContext);//transfers to alipy account

                    } else if(cb_button == 1 && isWechatPayBind){
                        mPresenter.transfersMoney(1,setMoney, openId, mContext);//transfers to wepay account
                    }else {
                        ToastUtils.showToast(R.string.set_pay_money_no_bind);
                    }
                } else {
                    ToastUtils.showToast(R.string.set_pay_money_compare);
                }
            } else {
                ToastUtils.showToast(R.string.set_pay_money_message);
            }

        } else {
            // When isNoEmpty rejects the trimmed text, the same invalid-amount toast is shown as
            // for a bad number.
            ToastUtils.showToast(R.string.set_pay_money_message);
        }
    }

    /**
     * Each row handles only the first click in any one-second window, and its subscription ends
     * with the activity lifecycle. A click shows that row's check image, hides the other one and
     * sets cb_button, so after any click the marked image matches cb_button.
     */
    private void initClicks() {
        /*
         * 支付宝
         * */
        RxView.clicks(rl_alipy)
                .throttleFirst(1, TimeUnit.SECONDS)
                .compose(this.bindToLifecycle())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        visible(cb_alipy);
                        invisible(cb_wechat);
                        cb_button = 0;
                    }
                });

        /*
         * 微信
         * */
        RxView.clicks(rl_wechat)
                .throttleFirst(1, TimeUnit.SECONDS)
                .compose(this.bindToLifecycle())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        invisible(cb_alipy);
                        visible(cb_wechat);
                        cb_button = 1;
                    }
                });
    }


    @Override
    public void showWXPaySucess() {
        ToastUtils.showToast(R.string.pay_show_success);
    }

    @Override
    public void showWXPayCancel() {
        ToastUtils.showToast(R.string.pay_show_cancel);
    }

    @Override
    public void showQueryBindAccountPay(String tradeNo, String openId, boolean wxAccountBind, String buyerLogonId, boolean aliAccountBind, String balanceFen) {
        /*
        * openId      微信账号openId
        * wxAccountBind  是否有绑定微信账号
        * buyerLogonId       支付宝账号buyerLogonId
        * aliAccountBind         是否有绑定支付宝账号
        * balanceFen            可用余额（分）
        * */
        this.isWechatPayBind = wxAccountBind;
        this.isAlipayBind = aliAccountBind;
        this.openId = openId;
        this.buyerLogonId = buyerLogonId;
        // balanceFen is a whole number of fen, and dividing by 100.0 gives yuan: "12345" becomes
        // 123.45 and is stored as "123.45". Locale.US keeps the decimal separator a dot so that
        // save can parse it. Non-integer text makes parseInt throw.
        amountMoney = String.format(Locale.US, "%.2f",Integer.parseInt(balanceFen)/100.0);
        tv_yve.setText(getResources().getText(R.string.pay_show_max_money)+amountMoney);
    }

    @Override
    public void showAliPaySucess(String msg) {
        ToastUtils.showToast(msg);
    }

    @Override
    public void showTransfersSuccess() {
        ToastUtils.showToast(R.string.pay_show_transfers_success);
    }

    @Override
    public void showError(String error) {
        super.showError(error);
        // The base class handles the error first, and a toast is added only when the text is
        // non-empty.
        if(TextUtils.isNoEmpty(error)){
            ToastUtils.showToast(error);
        }
    }

    @Override
    public int getLayoutToolbarId() {
        return R.layout.activity_withdraw_pay;
    }

}
