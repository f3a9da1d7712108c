/*
 * Lets the user pick a payment method and a period of months, shows the price for that period, and
 * hands the purchase to the presenter. The two int fields hold all of the selection state. The
 * click handlers set up in initClicks change that state and the check icons, and each period
 * handler calls showMoney again so the price label stays in step. When the confirm row is tapped,
 * save reads the price back from showMoney and passes the method, the month count and the price to
 * SetRtPresenter.payRTMoney. The presenter reports back through the SetRtView callbacks, and only
 * the WeChat success and cancel callbacks close the screen.
 */
package com.pelraren.aliyun.module.set;

import android.text.Html;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.fenvator.rui.apputil.base.activity.BaseToolbarActivity;
import cn.fenvator.rui.apputil.utils.resource.ResourceUtil;
import cn.fenvator.rui.apputil.utils.statusbar.StatusBarUtil;
import cn.fenvator.rui.apputil.utils.storge.SPUtils;
import cn.fenvator.rui.apputil.utils.text.TextUtils;
import cn.fenvator.rui.apputil.utils.time.TimeUtils;

import com.pelraren.aliyun.R;
import com.pelraren.aliyun.mvp.contract.SetRtContract;
import com.pelraren.aliyun.mvp.presenter.SetRtPresenter;
import com.pelraren.aliyun.util.injectutil.ComponentUtil;
import com.pelraren.aliyun.util.toast.ToastUtils;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class SetRtActivity extends BaseToolbarActivity<SetRtPresenter> implements SetRtContract.SetRtView {

    @BindView(R.id.set_tv_yve)
    TextView tv_yve;
    @BindView(R.id.set_pay_tv_money)
    TextView tv_money;

    @BindView(R.id.set_pay_rl_wechat)
    RelativeLayout rl_wechat;
    @BindView(R.id.set_pay_rl_alipy)
    RelativeLayout rl_alipy;
    @BindView(R.id.set_pay_rl_1yue)
    RelativeLayout rl_1yue;
    @BindView(R.id.set_pay_rl_2yue)
    RelativeLayout rl_2yue;
    @BindView(R.id.set_pay_rl_6yue)
    RelativeLayout rl_6yue;
    @BindView(R.id.set_pay_rl_1nian)
    RelativeLayout rl_1nian;
    @BindView(R.id.set_pay_rl_true)
    RelativeLayout rl_true;

    @BindView(R.id.set_pay_cb_wechat)
    ImageView cb_wechat;
    @BindView(R.id.set_pay_cb_alipy)
    ImageView cb_alipy;
    @BindView(R.id.set_pay_cb_1yue)
    ImageView cb_1yue;
    @BindView(R.id.set_pay_cb_2yue)
    ImageView cb_2yue;
    @BindView(R.id.set_pay_cb_6yue)
    ImageView cb_6yue;
    @BindView(R.id.set_pay_cb_1nian)
    ImageView cb_1nian;

    // 支付方式 0支付宝，1微信
    private int cb_button = 0;
    // 支付月数 0/1月 1/2月 5/6月 11/12月 （默认一月）
    private int time_button = 0;

    @Override
    protected void initInject() {
        ComponentUtil.getActivityComponent(this)
                .inject(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void initToolbarWight() {
        // The order matters: the click streams are subscribed before updateUI runs, and updateUI
        // ends with showMoney, so the price label is filled for the default one-month period as
        // soon as the screen opens.
        StatusBarUtil.setColorNoTranslucent(this, getResources().getColor(R.color.cyht_main_color));
        initToolbar();
        initWight();
        initClicks();
        updateUI();
    }

    @Override
    public int getLayoutToolbarId() {
        return R.layout.activity_set_rt;
    }

    protected void initWight() {

    }

    private void initToolbar() {
        // mBack is set to true right before the check below, so the back navigation icon is the
        // branch that runs.
        mBack = true;
        mToolbarCentre.setTitle(R.string.set_rt_title);
        mToolbarCentre.setTitleTextColor(ResourceUtil.getColor(this, R.color.cyht_white_color));
        mToolbarCentre.setBackgroundColor(ResourceUtil.getColor(this, R.color.cyht_main_color));
        if (mBack) {
            mToolbarCentre.setNavigationIcon(R.drawable.cyht_back_selector);
        } else {
            mToolbarCentre.setNavigationIcon(null);
        }
    }

    /**
     * The price is computed again from time_button at the moment of the tap, not cached, so it
     * always matches the period the label shows. Method 0 and method 1 are sent to the presenter
     * with the month count time_button + 1, for example 12 when time_button is 11.
     */
    private void save() {
        double pay = showMoney();
        if (pay > 0) {
            if (cb_button == 0) {
                mPresenter.payRTMoney(0, time_button + 1, pay, mContext);
            } else if (cb_button == 1) {
                mPresenter.payRTMoney(1, time_button + 1, pay, mContext);
            } else {
                ToastUtils.showToast(R.string.set_pay_money_no_bind);
            }
        } else {
            ToastUtils.showToast(R.string.set_pay_money_message);
        }
    }

    private void initClicks() {
        // throttleFirst lets through only the first tap in each one-second window. bindToLifecycle
        // ends every subscription with the activity's lifecycle, so no handler runs after the
        // screen is gone.
        RxView.clicks(rl_alipy)
                .throttleFirst(1, TimeUnit.SECONDS)
                .compose(this.<Object>bindToLifecycle())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        cb_alipy.setImageResource(R.drawable.ico_pitch_on);
                        cb_wechat.setImageResource(R.drawable.ico_pitch_off);
                        // The 0 stored here is the value that save sends as the Alipay method. The
                        // WeChat handler below stores 1.
                        cb_button = 0;
                    }
                });
        RxView.clicks(rl_wechat)
                .throttleFirst(1, TimeUnit.SECONDS)
                .compose(this.<Object>bindToLifecycle())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        cb_wechat.setImageResource(R.drawable.ico_pitch_on);
                        cb_alipy.setImageResource(R.drawable.ico_pitch_off);
                        cb_button = 1;
                    }
                });
        // Each period handler switches on its own icon and switches off the other three, so
        // exactly one period looks selected. It stores months minus one (0, 1, 5 or 11) and then
        // calls showMoney to refresh the price.
        RxView.clicks(rl_1yue)
                .throttleFirst(1, TimeUnit.SECONDS)
                .compose(this.<Object>bindToLifecycle())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        cb_1yue.setImageResource(R.drawable.ico_pitch_on);
                        cb_2yue.setImageResource(R.drawable.ico_pitch_off);
                        cb_6yue.setImageResource(R.drawable.ico_pitch_off);
                        cb_1nian.setImageResource(R.drawable.ico_pitch_off);
                        time_button = 0;
                        showMoney();
                    }
                });
        RxView.clicks(rl_2yue)
                .throttleFirst(1, TimeUnit.SECONDS)
                .compose(this.<Object>bindToLifecycle())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        cb_2yue.setImageResource(R.drawable.ico_pitch_on);
                        cb_1yue.setImageResource(R.drawable.ico_pitch_off);
                        cb_6yue.setImageResource(R.drawable.ico_pitch_off);
                        cb_1nian.setImageResource(R.drawable.ico_pitch_off);
                        time_button = 1;
                        showMoney();
                    }
                });
        RxView.clicks(rl_6yue)
                .throttleFirst(1, TimeUnit.SECONDS)
                .compose(this.<Object>bindToLifecycle())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        cb_6yue.setImageResource(R.drawable.ico_pitch_on);
                        cb_1yue.setImageResource(R.drawable.ico_pitch_off);
                        cb_2yue.setImageResource(R.drawable.ico_pitch_off);
                        cb_1nian.setImageResource(R.drawable.ico_pitch_off);
                        time_button = 5;
                        showMoney();
                    }
                });
        RxView.clicks(rl_1nian)
                .throttleFirst(1, TimeUnit.SECONDS)
                .compose(this.<Object>bindToLifecycle())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        cb_1nian.setImageResource(R.drawable.ico_pitch_on);
                        cb_1yue.setImageResource(R.drawable.ico_pitch_off);
                        cb_2yue.setImageResource(R.drawable.ico_pitch_off);
                        cb_6yue.setImageResource(R.drawable.ico_pitch_off);
                        time_button = 11;
                        showMoney();
                    }
                });
        // Because of the one-second throttle, a fast double tap on the confirm row calls save, and
        // so payRTMoney, only once.
        RxView.clicks(rl_true)
                .throttleFirst(1, TimeUnit.SECONDS)
                .compose(this.<Object>bindToLifecycle())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        save();
                    }
                });
    }

    /**
     * Reads the JSON saved under "rt_json". If it holds both rt_End and rt_Type, the parsed object
     * is written back under the same key, and the type and end values are read from it. A
     * JSONException is caught and only logged, so bad stored data never stops the price from being
     * shown.
     */
    private void updateUI() {
        String rt = SPUtils.getInstance().getString("rt_json");
        if (TextUtils.isNoEmpty(rt)){
            try {
                JSONObject jsonObject = new JSONObject(rt);
                if(jsonObject.has("rt_End")
                        &&jsonObject.has("rt_Type")){
                    SPUtils.getInstance().putString("rt_json",jsonObject.toString());
                    int type = jsonObject.getInt("rt_Type");
                    long end = jsonObject.getLong("rt_End");
                    if (type > 1) {
                        long endTime = TimeUtils.getTimeFormatLong();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // This runs whether the stored JSON was missing, valid or malformed, so tv_money is always
        // set.
        showMoney();
    }

    /**
     * The price is 0.5 per month, times time_button + 1. For example, time_button 5 gives 6 × 0.5
     * = 3.00, and time_button 11 gives 12 × 0.5 = 6.00. The amount is formatted to two decimals
     * inside a green, bold HTML fragment, appended to the label text, and returned for save to
     * use.
     */
    private double showMoney() {
        double money = (time_button + 1) * 0.5;
        String pay = "<font color='#00a73c'><b>\uffe5" + String.format("%.2f", money) + "</b></font>";
        tv_money.setText(getString(R.string.set_rt_all_money) + Html.fromHtml(pay));
        return money;
    }

    /**
     * The WeChat success and cancel callbacks both show a message and then close the activity.
     */
    @Override
    public void showWXPaySucess() {
        ToastUtils.showToast(R.string.pay_show_success);
        tofinish();
    }

    @Override
    public void showWXPayCancel() {
        ToastUtils.showToast(R.string.pay_show_cancel);
        tofinish();
    }

    /**
     * Unlike the WeChat callbacks, this one only shows the message it receives and keeps the
     * screen open.
     */
    @Override
    public void showAliPaySucess(String msg) {
        ToastUtils.showToast(msg);
    }

    @Override
    public void showTransfersSuccess() {
        ToastUtils.showToast(R.string.pay_show_transfers_success);
    }

    /**
     * The base class handles the error first. A toast is then shown only when the message is not
     * empty.
     */
    @Override
    public void showError(String error) {
        super.showError(error);
        if (TextUtils.isNoEmpty(error)) {
            ToastUtils.showToast(error);
        }
    }

    private void tofinish() {
        finish();
    }
}
