/*
 * Shows the switch state, the energy totals and the current session's energy, cost and running
 * time, all read from static ModuleConstant fields rather than held in the fragment. initWidget
 * sets up the switch click handler and fills every view once. Each onResume starts the presenter's
 * interval, and each tick through showInterval refreshes only the session time. A click walks a
 * decision chain: share deployments get an information dialog, pay versions check the prepay flag
 * and the balance before asking for confirmation, and other versions send the switch command
 * straight to the presenter.
 */
package com.pelraren.aliyun.module.details;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import cn.fenvator.rui.apputil.base.fragment.BaseFragment;
import cn.fenvator.rui.apputil.utils.storge.SPUtils;
import cn.fenvator.rui.apputil.utils.time.TimeUtils;

import com.pelraren.aliyun.R;
import com.pelraren.aliyun.di.constant.DeployConstant;
import com.pelraren.aliyun.di.constant.ModuleConstant;
import com.pelraren.aliyun.mvp.contract.SingeButtonContract;
import com.pelraren.aliyun.mvp.presenter.SingeButtonPresenter;
import com.pelraren.aliyun.util.dialog.DialogLoding;
import com.pelraren.aliyun.util.injectutil.ComponentUtil;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class RentButtonFragment extends BaseFragment<SingeButtonPresenter> implements SingeButtonContract.SingeButtonView {

    @BindView(R.id.single_btn_switch)
    Button single_btn_switch;
    @BindView(R.id.single_layout_switchnum)
    LinearLayout single_layout_switchnum;
    @BindView(R.id.single_tv_switch)
    TextView single_tv_switch;

    @BindView(R.id.single_tv_total_time)
    TextView tv_total_time;
    @BindView(R.id.single_tv_total_e)
    TextView tv_total_e;
    @BindView(R.id.single_tv_total_public)
    TextView tv_total_public;
    @BindView(R.id.single_tv_one_time)
    TextView tv_one_time;
    @BindView(R.id.single_tv_one_e)
    TextView tv_one_e;
    @BindView(R.id.single_tv_start_money)
    TextView tv_start_money;
    @BindView(R.id.single_tv_start_electricity)
    TextView tv_start_electricity;
    @BindView(R.id.single_tv_start_time)
    TextView tv_start_time;

    String electricity_value;
    String electricity_money;

    private long closetime;
    private long opentime;

    @Override
    protected void initInject() {
        ComponentUtil.getFragmentComponent(this).inject(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_rent_button;
    }

    @Override
    public void initWidget() {
        findById();
        initClicks();
        updateUI();
    }

    private void findById() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume, so the interval is requested again after each pause; the
        // periodic updates arrive through showInterval.
        mPresenter.interval(this);
    }

    private void initClicks() {
        // throttleFirst passes the first tap and drops any further taps within the next 100 ms;
        // bindToLifecycle ends the subscription with the fragment's lifecycle.
        RxView.clicks(single_btn_switch)
                .throttleFirst(100, TimeUnit.MILLISECONDS)
                .compose(this.<Object>bindToLifecycle())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // Share mode is checked first and wins over everything else. Example: a
                        // pay version with Prepay 1 and Balance -0.5 shows the no-balance dialog,
                        // while Balance 0 shows the confirmation dialog.
                        if (DeployConstant.isShare())
                            showShare();
                        else if (isSwitchPay()) {

                            if (isPrepay()) {

                                if (isBalance()) {
                                   showSwitch();
                                } else
                                    showNoBalance();
                            } else
                                showSwitch();
                        } else {
                                // Non-pay versions send the command without any confirmation
                                // dialog.
                                mPresenter.sendCommandButton();
                        }

                    }
                });
    }


    /**
     * 是否余额支付
     */
    private boolean isPrepay() {

        // Only the value 1 selects balance payment; any other Prepay value goes straight to the
        // confirmation dialog.
        return ModuleConstant.Prepay == 1;
    }

    /**
     * 是否是支付版本
     */
    private boolean isSwitchPay() {
        // The pay branch is taken only when the stored product key equals this exact literal.
        return SPUtils.getInstance().getString("product_key").equals("YOUR_PRODUCT_KEY");
    }

    private void showShare() {

        String title = mContext.getResources().getText(R.string.control_button_share_title).toString();
        String subTitle = mContext.getResources().getText(R.string.control_button_share_message).toString();

        DialogLoding.custom(mContext, title, subTitle, new DialogLoding.OnDialogLodingClick() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    private void showAlarm() {
        String title = mContext.getResources().getText(R.string.control_button_alarm_title).toString();
        String subTitle = mContext.getResources().getText(R.string.control_button_alarm_message).toString();

        DialogLoding.custom(mContext, title, subTitle, new DialogLoding.OnDialogLodingClick() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    private void showNoBalance() {
        String title = mContext.getResources().getText(R.string.control_button_pay_title).toString();
        String subTitle = mContext.getResources().getText(R.string.control_button_pay_message).toString();

        // Like the share dialog, this one sends nothing when clicked, so the command stays blocked
        // until Balance is non-negative.
        DialogLoding.custom(mContext, title, subTitle, new DialogLoding.OnDialogLodingClick() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    private void showSwitch() {
        String title = mContext.getResources().getText(R.string.control_button_title).toString();
        String subTitle = mContext.getResources().getText(R.string.control_button_message).toString();

        // Title and message are format strings filled with the same word: the close text when
        // Switch is 1, the open text otherwise, so the prompt names the opposite of the current
        // state. This is the only dialog whose click sends the command.
        DialogLoding.custom(mContext, String.format(title,ModuleConstant.Switch == 1 ? mContext.getResources().getText(R.string.close).toString() : mContext.getResources().getText(R.string.open).toString()), String.format(subTitle,ModuleConstant.Switch == 1 ? mContext.getResources().getText(R.string.close).toString() : mContext.getResources().getText(R.string.open).toString()), new DialogLoding.OnDialogLodingClick() {
            @Override
            public void onClick(View v) {
                mPresenter.sendCommandButton();
            }
        });
    }

    /**
     * 是否有余额
     */
    private boolean isBalance() {

        // Zero counts as having balance; only a negative value blocks the command.
        return ModuleConstant.Balance >= 0;
    }

    /**
     * 是否没有告警
     */
    private boolean isNoAlarm() {
        // Returns true only when AlarmPrompt is non-null and every entry has State 0. An empty
        // array also gives true, because zero matches equal length zero. Entries that lack State
        // or fail to parse are not counted, so they make the result false. Example: states 0, 0, 1
        // give num 2 against length 3, so the result is false.
        boolean isAlarm = false;
        if (ModuleConstant.AlarmPrompt != null) {
            int num = 0;
            for (int i = 0; i < ModuleConstant.AlarmPrompt.length(); i++) {
                try {
                    JSONObject jsonObject = ModuleConstant.AlarmPrompt.getJSONObject(i);
                    if (jsonObject.has("State") && jsonObject.getInt("State") == 0) {
                        num++;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (ModuleConstant.AlarmPrompt.length() == num)
                isAlarm = true;
        }

        return isAlarm;
    }

    public void updateUI() {

        // single_btn_switch also serves as the check that views are bound; it is null before
        // binding and after unbind, and then nothing is drawn.
        if (single_btn_switch != null) {
            if (ModuleConstant.Switch == 1) {
                single_btn_switch.setSelected(true);
                single_tv_switch.setTextColor(ContextCompat.getColor(mActivity, R.color.green_font_color));
                single_tv_switch.setText(R.string.on);
            } else {
                single_btn_switch.setSelected(false);
                single_tv_switch.setTextColor(ContextCompat.getColor(mActivity, R.color.cyht_prompt_text_color));
                single_tv_switch.setText(R.string.off);
            }

                try {
                    double tatalE = ModuleConstant.TotalE;
                    // TotalST and OnceST must hold numeric strings; a parse failure throws
                    // NumberFormatException, which the JSONException catch below does not handle.
                    long time = Long.parseLong(ModuleConstant.TotalST);
                    tv_total_time.setText(TimeUtils.getCurrentTimeStrLong(time));
                    // Energy uses three decimals in the default locale, e.g. 12.5 is shown as
                    // 12.500.
                    tv_total_e.setText(String.format("%.3f", tatalE));

                    double onceE = ModuleConstant.OnceE;
                    long time2 = Long.parseLong(ModuleConstant.OnceST);
                    tv_one_time.setText(TimeUtils.getCurrentTimeStrLong(time2));
                    tv_one_e.setText(String.format("%.3f", onceE));

                    tv_total_public.setText(String.format("%.3f", ModuleConstant.TotalPublicE));

                    // The session fields are filled as follows: time through showCurrET, energy E
                    // with three decimals and cost C with two, each followed by its unit string. A
                    // missing key leaves that view's text unchanged.
                    if (ModuleConstant.CurrE != null) {

                        showCurrET();
                        String dianliang = "" + getString(R.string.control_dianliang_unit);
                        String yve = "" + getString(R.string.control_yve_unit);

                        if (ModuleConstant.CurrE.has("E"))
                            tv_start_electricity.setText(String.format("%.3f", ModuleConstant.CurrE.getDouble("E")) + dianliang);
                        if (ModuleConstant.CurrE.has("C"))
                            tv_start_money.setText(String.format("%.2f", ModuleConstant.CurrE.getDouble("C")) + yve);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        private void showCurrET() {

            try {

                // When CurrE has no T, the time view keeps its previous text.
                if (ModuleConstant.CurrE.has("T")) {

                    long time = ModuleConstant.CurrE.getLong("T");
                    // T is multiplied by 1000 before it is subtracted from getTimeFormatLong, and
                    // the difference is divided back by 1000 for display. Example: a T of 600 is
                    // below the threshold, so 600 itself is shown.
                    long cha = TimeUtils.getTimeFormatLong() - time * 1000;
                    if (cha >= 0) {

                        // large values of T are a start timestamp in seconds, small ones an elapsed duration
                        if (time > 1187194880)
                            tv_start_time.setText(TimeUtils.getLongTime(cha/1000));
                        else
                            tv_start_time.setText(TimeUtils.getLongTime(time));
                    } else {
                        // A negative difference means T lies ahead of the current value, and it is
                        // shown as zero elapsed time.
                        tv_start_time.setText(TimeUtils.getLongTime(0L));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    @Override
    public void showInterval(Long aLong) {
        // Each tick refreshes only the session time, and only once CurrE is set; the totals change
        // only through updateUI.
        if (ModuleConstant.CurrE != null)
            showCurrET();
    }

}
