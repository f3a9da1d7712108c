/*
 * Shows whether a WeChat and an Alipay payout account are bound and shows the balance, and lets
 * the user bind or unbind each one. Every onResume asks the presenter for the bind state. The
 * reply arrives in showQueryBindAccountPay, which stores it in two flags and fills the row labels
 * and the amount. A tap on a row reads its flag: a bound row asks for the app password and calls
 * unBind once it matches, and an unbound row asks for confirmation and calls payMoney, with 1 for
 * WeChat and 0 for Alipay. The amount text and the draw button open WithdrawPayActivity, and the
 * toolbar menu opens ReceiptRecordActivity.
 */
package com.pelraren.aliyun.module.message;

import android.view.Menu;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import cn.fenvator.rui.apputil.base.activity.BaseToolbarActivity;
import cn.fenvator.rui.apputil.utils.moduleutil.RxActivityTool;
import cn.fenvator.rui.apputil.utils.resource.ResourceUtil;
import cn.fenvator.rui.apputil.utils.statusbar.StatusBarUtil;
import cn.fenvator.rui.apputil.utils.storge.SPUtils;
import cn.fenvator.rui.apputil.utils.text.TextUtils;

import com.pelraren.aliyun.R;
import com.pelraren.aliyun.network.encrypt.DES;
import com.pelraren.aliyun.mvp.contract.BindPayContract;
import com.pelraren.aliyun.mvp.presenter.BindPayPresenter;
import com.pelraren.aliyun.util.dialog.CustomDialog;
import com.pelraren.aliyun.util.dialog.DialogLoding;
import com.pelraren.aliyun.util.dialog.EditDialog;
import com.pelraren.aliyun.util.injectutil.ComponentUtil;
import com.pelraren.aliyun.util.toast.ToastUtils;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

/**
 * The view fields below are filled by id in BindPayActivity_ViewBinding and set back to null by
 * its unbind.
 */
public class BindPayActivity extends BaseToolbarActivity<BindPayPresenter>
                                implements BindPayContract.BindPayView {
    @BindView(R.id.layout_bind_wechat)
    RelativeLayout layout_bind_wechat;
    @BindView(R.id.layout_bind_alipy)
    RelativeLayout layout_bind_alipy;
    @BindView(R.id.tv_bind_alipy)
    TextView tv_bind_alipy;
    @BindView(R.id.tv_bind_wechat)
    TextView tv_bind_wechat;
    @BindView(R.id.tv_bind_amount)
    TextView tv_bind_amount;
    @BindView(R.id.tv_id_alipy)
    TextView tv_id_alipy;
    @BindView(R.id.tv_id_wechat)
    TextView tv_id_wechat;
    @BindView(R.id.btn_bind_draw)
    Button  btn_bind_draw;

    /**
     * Bind flags for each channel. They stay false until the first query result arrives, so a tap
     * before then takes the unbound branch and offers to bind.
     */
    private boolean isWechatPayBind;
    private boolean isAlipayBind;
    @Override
    protected void initInject() {
        ComponentUtil.getActivityComponent(this).inject(this);
    }
    @Override
    protected void initToolbarWight() {
        // The status bar gets the same main color as the toolbar background set in initToolbar.
        StatusBarUtil.setColorNoTranslucent(this,
                getResources().getColor(R.color.cyht_main_color));
        initToolbar();
        initWight();
        initClicks();
    }

    private void initToolbar() {
        //设置不为空，设置Menu监听
        mBack = true;
        mToolbarCentre.setTitle(R.string.center_item_bindpay);
        mToolbarCentre.setTitleTextColor(ResourceUtil.getColor(this,R.color.cyht_white_color));
        mToolbarCentre.setBackgroundColor(ResourceUtil.getColor(this,R.color.cyht_main_color));
        // mBack is set to true just above, so the else branch, which removes the navigation icon,
        // does not run here.
        if(mBack){
            mToolbarCentre.setNavigationIcon(R.drawable.cyht_back_selector);
            // For a clicked item whose id is modifyname_save, the listener opens
            // ReceiptRecordActivity. Returning false reports the click as not consumed.
            mToolbarCentre.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    if(item.getItemId() == R.id.modifyname_save){
                        toReceiptRecord();
                    }
                    return false;
                }
            });
        }else{
            mToolbarCentre.setNavigationIcon(null);
        }
    }
    protected void initWight() {
    }
    /**
     * Registers four click streams. throttleFirst lets only the first click in any 3-second window
     * through, so a quick double tap opens one dialog, not two.
     */
    private void initClicks() {
        //微信绑定
        RxView.clicks(layout_bind_wechat)
                .throttleFirst(3, TimeUnit.SECONDS)
                .compose(bindToLifecycle())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        //已经绑定
                        String tip = mContext.getResources().getText(R.string.bind_bind_password).toString();
                        // A bound row gets a password dialog that leads to unBind. An unbound row
                        // gets a confirm dialog that leads to payMoney.
                        if(isWechatPayBind){
                            String title = mContext.getResources().getText(R.string.bind_unbind_password).toString();
                            String message = mContext.getResources().getText(R.string.bind_unbind_hint).toString();
                            DialogLoding.EditTextDialog(mContext, title, message,
                                    new EditDialog.OnEditTextClickListener() {
                                @Override
                                public void onEditText(String text) {
                                    // The typed text is passed through DES.encryptDES and compared
                                    // with the value stored under "password" in SPUtils. On a
                                    // mismatch only a toast is shown and nothing is sent to the
                                    // presenter.
                                    if(SPUtils.getInstance().getString("password","").equals(DES.encryptDES(text))){
                                        // The flag is read again when the password is submitted,
                                        // so a query result that arrived while the dialog was open
                                        // decides between unBind and payMoney. Channel code 1
                                        // stands for the WeChat row.
                                        if(isWechatPayBind){
                                            mPresenter.unBind(1,mContext);
                                        }
                                        else{
                                            mPresenter.payMoney(1,mContext);
                                        }
                                    }else{
                                        ToastUtils.showToast(R.string.set_clear_password);
                                    }
                                }
                            });

                        }else{
                            //未绑定过
                            String message = mContext.getResources().getText(R.string.bind_isbind_message).toString();
                            DialogLoding.CustomDialog(mContext, tip, message,
                                    new CustomDialog.CustomDialogConfirmListener() {
                                        @Override
                                        public void onCancel() {
                                        }
                                        @Override
                                        public void onConfirm() {
                                            // The flag is read at confirm time, not at tap time,
                                            // so a newer query result decides which presenter call
                                            // runs.
                                            if(isWechatPayBind){
                                                mPresenter.unBind(1,mContext);
                                            }
                                            else{
                                                mPresenter.payMoney(1,mContext);
                                            }
                                        }
                                    });
                        }
                    }
                });
        //支付宝绑定
        RxView.clicks(layout_bind_alipy)
                .throttleFirst(3, TimeUnit.SECONDS)
                .compose(bindToLifecycle())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        //已经绑定
                        String tip = mContext.getResources().getText(R.string.bind_bind_password).toString();
                        // Same flow as the WeChat row, driven by isAlipayBind and passing channel
                        // code 0 to the presenter.
                        if(isAlipayBind){
                            String title = mContext.getResources().getText(R.string.bind_unbind_password).toString();
                            String message = mContext.getResources().getText(R.string.bind_unbind_hint).toString();
                            DialogLoding.EditTextDialog(mContext, title, message,
                                    new EditDialog.OnEditTextClickListener() {
                                        @Override
                                        public void onEditText(String text) {
                                            if(SPUtils.getInstance().getString("password","").equals(DES.encryptDES(text))){
                                                if(isAlipayBind){
                                                    mPresenter.unBind(0,mContext);
                                                }
                                                else{
                                                    mPresenter.payMoney(0,mContext);
                                                }
                                            }else{
                                                ToastUtils.showToast(R.string.set_clear_password);
                                            }
                                        }
                                    });
                        }
                        else{
                            //未绑定过
                            String message = mContext.getResources().getText(R.string.bind_isbind_message).toString();
                            DialogLoding.CustomDialog(mContext, tip, message,
                                    new CustomDialog.CustomDialogConfirmListener() {
                                        @Override
                                        public void onCancel() {
                                        }
                                        @Override
                                        public void onConfirm() {
                                            if(isAlipayBind){
                                                mPresenter.unBind(0,mContext);
                                            }
                                            else{
                                                mPresenter.payMoney(0,mContext);
                                            }
                                        }
                                    });
                        }
                    }
                });

        // The amount text and the draw button below both lead to WithdrawPayActivity.
        RxView.clicks(tv_bind_amount)
                .throttleFirst(3, TimeUnit.SECONDS)
                .compose(bindToLifecycle())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        toSetPay();
                    }
                });
        RxView.clicks(btn_bind_draw)
                .throttleFirst(3, TimeUnit.SECONDS)
                .compose(bindToLifecycle())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        toSetPay();
                    }
                });
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the pay_list menu. Returning true lets the menu be shown.
        getMenuInflater().inflate(R.menu.pay_list,menu);
        return true;
    }

    @Override
    protected void onResume() {
        // Runs the query on every resume, so returning from another screen such as
        // WithdrawPayActivity refreshes the flags, labels and amount.
        super.onResume();
        //需要更新绑定状态
        mPresenter.queryBindAccountPay();
    }

    @Override
    public void showQueryBindAccountPay(String openidWx,String wxName,boolean bindWx
            ,String openidAli,boolean bindAli,String amount) {
        // The flags are stored first because the click handlers read them later.
        isWechatPayBind = bindWx;
        isAlipayBind = bindAli;
        if(isWechatPayBind){
            String name = mContext.getResources().getText(R.string.bind_isbind).toString();
            tv_bind_wechat.setText(" " + name);
            // If the account is bound but wxName is empty, tv_id_wechat keeps whatever text it
            // already had.
            if(TextUtils.isNoEmpty(wxName)){
                tv_id_wechat.setText(wxName);
            }
        }
        else{
            String name = mContext.getResources().getText(R.string.bind_unbind).toString();
            tv_bind_wechat.setText(" " + name);
            tv_id_wechat.setText("");
        }

        if(isAlipayBind){
            String name = mContext.getResources().getText(R.string.bind_isbind).toString();
            tv_bind_alipy.setText(" " + name);
            // The Alipay row shows openidAli as its id text. When the account is bound but that
            // value is empty, the old text is kept as well.
            if(TextUtils.isNoEmpty(openidAli)){
                tv_id_alipy.setText(openidAli);
            }
        }else{
            String name = mContext.getResources().getText(R.string.bind_unbind).toString();
            tv_bind_alipy.setText(" " + name);
            tv_id_alipy.setText("");
        }

        // amount is a count of hundredths. "1234" gives 1234/100.0 = 12.34, shown as "12.34", and
        // "5" gives "0.05". A null or non-integer string makes parseInt throw. The format uses the
        // default locale, so the decimal mark follows that locale.
        String amount_decimal = String.format("%.2f", Integer.parseInt(amount)/100.0);
        tv_bind_amount.setText(amount_decimal);
    }

    @Override
    public void showWXPaySucess() {
        ToastUtils.showToast(R.string.pay_show_success);
    }

    @Override
    public void showWXPayCancel() {
        ToastUtils.showToast(R.string.pay_show_cancel);
    }

    /**
     * tradeNo is not displayed. Only the same success toast as the WeChat path is shown.
     */
    @Override
    public void showAliPaySucess(String tradeNo) {
        ToastUtils.showToast(R.string.pay_show_success);
    }

    @Override
    public void showError(String errorMsg) {
        super.showError(errorMsg);
        if(TextUtils.isNoEmpty(errorMsg)){
            ToastUtils.showToast(errorMsg);
        }
    }

    @Override
    public void showError(int msg) {
        super.showError(msg);
    }

    @Override
    public int getLayoutToolbarId() {
        return R.layout.activity_bind_pay;
    }
    private void toReceiptRecord() {
        RxActivityTool.skipActivity(mContext,ReceiptRecordActivity.class);
    }
    private void toSetPay() {
        RxActivityTool.skipActivity(mContext,WithdrawPayActivity.class);
    }
}
