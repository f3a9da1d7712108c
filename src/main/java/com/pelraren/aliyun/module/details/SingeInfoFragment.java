/*
 * Shows a device's limit, balance, price and prompt summary from values held in ModuleConstant,
 * and opens setting screens when rows are tapped. initWidget wires throttled click streams on
 * three rows and then calls updateUI. updateUI reads the shared ModuleConstant fields
 * (AlarmPrompt, FaultPrompt, BalancePrompt, AlarmSet, Balance, PriceSet) and writes text, colours
 * and visibility into the bound views. The alarm prompt text is built first and then passed into
 * the fault step, which appends to it, so both share one prompt row. updateUI can be called again
 * after those shared values change, and it does nothing once the views are unbound.
 */
package com.pelraren.aliyun.module.details;

import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import cn.fenvator.rui.apputil.base.fragment.BaseFragment;
import cn.fenvator.rui.apputil.utils.moduleutil.RxActivityTool;
import cn.fenvator.rui.apputil.utils.storge.SPUtils;
import cn.fenvator.rui.apputil.utils.text.TextUtils;

import com.pelraren.aliyun.R;
import com.pelraren.aliyun.di.constant.ModuleConstant;
import com.pelraren.aliyun.module.set.AlarmEActivity;
import com.pelraren.aliyun.module.set.AlarmPActivity;
import com.pelraren.aliyun.module.set.SetPayActivity;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.math.BigDecimal;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The view fields below are injected by SingeInfoFragment_ViewBinding from the layout returned by
 * getLayoutId; they are null before binding and are set to null again by unbind.
 */
public class SingeInfoFragment extends BaseFragment {
    @BindView(R.id.single_tv_p_limit)
    TextView tv_p_limit;
    @BindView(R.id.single_tv_e_limit)
    TextView tv_e_limit;
    @BindView(R.id.single_tv_balance)
    TextView tv_balance;
    @BindView(R.id.single_tv_price)
    TextView tv_price;
    @BindView(R.id.single_tv_prompt1)
    TextView tv_prompt1;
    @BindView(R.id.single_tv_prompt2)
    TextView tv_prompt2;
    @BindView(R.id.single_ll_prompt1)
    LinearLayout ll_prompt1;
    @BindView(R.id.single_ll_prompt2)
    LinearLayout ll_prompt2;
    @BindView(R.id.single_ll_balance)
    RelativeLayout ll_balance;
    @BindView(R.id.single_ll_price)
    RelativeLayout ll_price;
    @BindView(R.id.single_ll_e_limit)
    RelativeLayout ll_e_limit;
    @BindView(R.id.single_ll_p_limit)
    RelativeLayout ll_p_limit;


    @Override
    public int getLayoutId() {
        return R.layout.layout_control_limit_prompt;
    }

    @Override
    public void initWidget() {
        findById();
        initClicks();
        updateUI();
    }

    private void findById() {

    }

    /**
     * Each of the three rows gets its own click stream. throttleFirst passes the first tap and
     * drops taps in the following 100 ms, so a double tap opens only one screen, and
     * bindToLifecycle ends the subscription with the fragment's lifecycle; ll_price gets no click
     * handler.
     */
    private void initClicks() {
        RxView.clicks(ll_p_limit)
                .throttleFirst(100, TimeUnit.MILLISECONDS)
                .compose(this.<Object>bindToLifecycle())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        toAlarmPEdit();
                    }
                });
        RxView.clicks(ll_e_limit)
                .throttleFirst(100, TimeUnit.MILLISECONDS)
                .compose(this.<Object>bindToLifecycle())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        toAlarmEEdit();
                    }
                });
        RxView.clicks(ll_balance)
                .throttleFirst(100, TimeUnit.MILLISECONDS)
                .compose(this.<Object>bindToLifecycle())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        toSetPay();
                    }
                });
    }

    /**
     * Refreshes every view from the current ModuleConstant values and may be called any number of
     * times.
     */
    public void updateUI() {
        // tv_prompt2 is null before binding and after unbind, so this returns without touching
        // views that are not there.
        if (tv_prompt2 == null) {
            return;
        }
        // A JSONException in any step skips the steps after it: for example, a bad AlarmSet entry
        // leaves the balance and price texts unchanged. The hiding calls after the catch still
        // run.
        try {
            showBalancePrompt();
            // With both prompt sources null the first prompt row is hidden; otherwise it is shown
            // here, and the alarm and fault steps may hide or show it again.
            if (ModuleConstant.AlarmPrompt == null && ModuleConstant.FaultPrompt == null) {
                gone(ll_prompt1);
            } else {
                visible(new View[]{ll_prompt1});
                // Alarm text is built first and handed to the fault step, which appends its lines
                // after it.
                String remind = "";
                if (ModuleConstant.AlarmPrompt != null) {
                    remind = showAlarmPrompt(remind);
                }
                if (ModuleConstant.FaultPrompt != null) {
                    remind = showFaultPrompt(remind);
                }
                tv_prompt1.setText(remind);
            }
            showAlarmSet();
            tv_balance.setText(String.format(getText(R.string.power_remaining_cost).toString(), ModuleConstant.Balance));
            showPriceSet();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        gone(ll_p_limit);
        gone(ll_e_limit);
        gone(ll_balance);
        gone(ll_price);
    }

    private void showPriceSet() throws JSONException {
        String pricePoint;
        // Three cases: no PriceSet shows zeros, a PriceSet without a Price key leaves tv_price
        // unchanged, and otherwise the first price value is shown.
        if (ModuleConstant.PriceSet != null) {
            if (ModuleConstant.PriceSet.has("Price")) {
                String prices = ModuleConstant.PriceSet.getString("Price");
                int newPrices;
                // Only the first of several comma-separated values is used. A value that is not an
                // integer throws NumberFormatException, which the JSONException catch in updateUI
                // does not handle.
                if (prices.contains(",")) {
                    String[] priceMore = prices.split(",");
                    newPrices = Integer.parseInt(priceMore[0]);
                } else {
                    newPrices = Integer.parseInt(prices);
                }
                // The raw value counts units of 1/10000. Example: 12500 becomes 1.25, setScale
                // gives 1.25000 rounded toward positive infinity, and "%.4f" shows 1.2500.
                double priceSingle = newPrices / 10000D;
                BigDecimal bigDecimal = new BigDecimal(priceSingle);
                BigDecimal bigDecimal2 = bigDecimal.setScale(5, BigDecimal.ROUND_CEILING);
                pricePoint = String.format("%.4f", bigDecimal2);
                double kwhDouble = 0.0;
                // The energy figure stays 0.000 unless both balance and price are positive, which
                // also keeps the division away from zero. Example: Balance 100 with price 1.25
                // gives 80.000.
                if (ModuleConstant.Balance > 0 && bigDecimal.doubleValue() > 0) {
                    kwhDouble = ModuleConstant.Balance / bigDecimal.doubleValue();
                }
                String kwh = String.format("%.3f", kwhDouble);
                tv_price.setText(String.format(getText(R.string.power_price_e).toString(), kwh, pricePoint));
            }
        } else {
            tv_price.setText(String.format(getText(R.string.power_price_e).toString(), 0, 0));
        }
    }

    /**
     * Applies only when the stored product_key equals one fixed key; for any other key the second
     * prompt row is left as it was.
     */
    private void showBalancePrompt() {
        String key = SPUtils.getInstance().getString("product_key");
        if (key.equals("a1gI8vgljdk")) {
            // 0 hides the row and 1 to 5 pick one of five texts. Any other non-zero value shows
            // the row with whatever text it already held.
            if (ModuleConstant.BalancePrompt != 0) {
                visible(ll_prompt2);
                if (ModuleConstant.BalancePrompt == 1) {
                    tv_prompt2.setText(R.string.own_remaining_01);
                } else if (ModuleConstant.BalancePrompt == 2) {
                    tv_prompt2.setText(R.string.own_remaining_02);
                } else if (ModuleConstant.BalancePrompt == 3) {
                    tv_prompt2.setText(R.string.own_remaining_03);
                } else if (ModuleConstant.BalancePrompt == 4) {
                    tv_prompt2.setText(R.string.own_remaining_04);
                } else if (ModuleConstant.BalancePrompt == 5) {
                    tv_prompt2.setText(R.string.own_remaining_05);
                }
            } else {
                gone(ll_prompt2);
            }
        }
    }

    /**
     * Appends one line per positive FaultPrompt entry at indices 0 to 8 to the incoming text. The
     * result is trimmed, so the leading newline added when the incoming text was empty is dropped.
     */
    private String showFaultPrompt(String remind) throws JSONException {
        StringBuilder builder = new StringBuilder(remind);
        // When TextUtils.isNoEmpty reports false for the incoming text, the row is hidden first
        // and can be shown again only by the count check below.
        if (!TextUtils.isNoEmpty(remind)) {
            gone(ll_prompt1);
        }
        if (ModuleConstant.FaultPrompt != null) {
            // size counts the entries that are zero or negative.
            int size = 0;
            for (int i = 0; i < ModuleConstant.FaultPrompt.length(); i++) {
                if (ModuleConstant.FaultPrompt.getInt(i) > 0) {
                    switch (i) {
                        case 0:
                            builder.append("\n");
                            builder.append(getText(R.string.set_alarm_three_error_01).toString());
                            break;
                        case 1:
                            builder.append("\n");
                            builder.append(getText(R.string.set_alarm_three_error_02).toString());
                            break;
                        case 2:
                            builder.append("\n");
                            builder.append(getText(R.string.set_alarm_three_error_03).toString());
                            break;
                        case 3:
                            builder.append("\n");
                            builder.append(getText(R.string.set_alarm_three_error_04).toString());
                            break;
                        case 4:
                            builder.append("\n");
                            builder.append(getText(R.string.set_alarm_three_error_05).toString());
                            break;
                        case 5:
                            builder.append("\n");
                            builder.append(getText(R.string.set_alarm_three_error_06).toString());
                            break;
                        case 6:
                            builder.append("\n");
                            builder.append(getText(R.string.set_alarm_three_error_07).toString());
                            break;
                        case 7:
                            builder.append("\n");
                            builder.append(getText(R.string.set_alarm_three_error_08).toString());
                            break;
                        case 8:
                            builder.append("\n");
                            builder.append(getText(R.string.set_alarm_three_error_09).toString());
                            break;
                        default:
                            break;
                    }
                } else {
                    size++;
                }
            }
            // The row is shown whenever fewer than nine entries are non-positive. Example: nine
            // entries all 0 give size 9 and leave the row as it was; one positive entry among nine
            // gives size 8 and shows it.
            if (size < 9) {
                visible(ll_prompt1);
            }
        }
        return builder.toString().trim();
    }

    /**
     * Fills the two limit rows from AlarmSet entries 4 and 5, the same indices passed to the edit
     * screens by toAlarmPEdit and toAlarmEEdit. Each entry is reparsed from its string form into a
     * JSONObject.
     */
    private void showAlarmSet() throws JSONException {
        String result;
        if (ModuleConstant.AlarmSet != null) {
            result = mContext.getText(R.string.open).toString();
            String result1 = mContext.getText(R.string.close).toString();
            int P_level = 0;
            int P_openVal = 0;
            int P_openFlag = 0;
            double P_close = 0.0;
            // JSONArray.get throws JSONException when the index holds no value, which ends
            // updateUI's try block.
            if (null != ModuleConstant.AlarmSet.get(4)) {
                JSONObject P_object = new JSONObject(ModuleConstant.AlarmSet.get(4).toString());
                // Li is stored in hundredths: Li 2550 gives a limit of 25.5.
                if (P_object.has("Li")) {
                    P_close = P_object.getInt("Li") / 100D;
                }
                if (P_object.has("T")) {
                    P_level = P_object.getInt("T");
                }
                if (P_object.has("AlEn")) {
                    P_openFlag = P_object.getInt("AlEn");
                }
                if (P_object.has("PrEn")) {
                    P_openVal = P_object.getInt("PrEn");
                }
                // PrEn 1 selects the HTML template filled with the limit, the level T and the
                // close text; any other value shows only the limit.
                if (P_openVal == 1) {
                    tv_p_limit.setText(Html.fromHtml(String.format(getResources().getText(R.string.power_limit_p_01).toString(), P_close, P_level, result1)));
                } else {
                    tv_p_limit.setText(String.format(getText(R.string.power_limit_p_02).toString(), P_close));
                }

                // AlEn other than 1 replaces the text with a fixed string, gives the row the
                // select colour and switches the text to the prompt colour.
                if (P_openFlag == 1) {
                    ll_p_limit.setBackgroundColor(ContextCompat.getColor(mContext, R.color.cyht_white_color));
                } else {
                    ll_p_limit.setBackgroundColor(ContextCompat.getColor(mContext, R.color.cyht_select_color));
                    tv_p_limit.setTextColor(ContextCompat.getColor(mContext, R.color.cyht_prompt_text_color));
                    tv_p_limit.setText(R.string.power_limit_p_00);
                }
            }
            if (null != ModuleConstant.AlarmSet.get(5)) {
                JSONObject E_object = new JSONObject(ModuleConstant.AlarmSet.get(5).toString());
                // Values missing from the E entry fall back to those read from the P entry
                double E_close = P_close;
                if (E_object.has("Li")) {
                    E_close = E_object.getInt("Li") / 100D;
                }
                int E_level = P_level;
                if (E_object.has("T")) {
                    E_level = E_object.getInt("T");
                }
                int E_openFlag = P_openFlag;
                if (E_object.has("AlEn")) {
                    E_openFlag = E_object.getInt("AlEn");
                }
                int E_openVal = P_openVal;
                if (E_object.has("PrEn")) {
                    E_openVal = E_object.getInt("PrEn");
                }
                if (E_openVal == 1) {
                    tv_e_limit.setText(Html.fromHtml(String.format(getResources().getText(R.string.power_limit_e_01).toString(), E_close, E_level, result1)));
                } else {
                    tv_e_limit.setText(String.format(getText(R.string.power_limit_e_02).toString(), E_close));
                }
                if (E_openFlag == 1) {
                    ll_e_limit.setBackgroundColor(ContextCompat.getColor(mContext, R.color.cyht_white_color));
                } else {
                    ll_e_limit.setBackgroundColor(ContextCompat.getColor(mContext, R.color.cyht_select_color));
                    tv_e_limit.setTextColor(ContextCompat.getColor(mContext, R.color.cyht_prompt_text_color));
                    tv_e_limit.setText(R.string.power_limit_e_00);
                }
            }
        }
    }

    /**
     * Builds one line per AlarmPrompt entry at indices 0 to 5 whose State is non-zero. Lines are
     * appended to the incoming text, with a newline first whenever the text so far is non-empty.
     * State 1 gives the label alone, 3 gives the label followed by the remove text, and 2 gives
     * the label, a comma and the protect text.
     */
    private String showAlarmPrompt(String remind) throws JSONException {
        String result = remind;
        visible(ll_prompt1);
        String removeResult = getText(R.string.set_alarm_remove).toString();
        String protectResult = getText(R.string.set_alarm_protect).toString();
        int size = 0;
        // Each entry must be a JSONObject or getJSONObject throws. Entries without State neither
        // add text nor count toward size.
        for (int i = 0; i < ModuleConstant.AlarmPrompt.length(); i++) {
            JSONObject alarmObject = ModuleConstant.AlarmPrompt.getJSONObject(i);
            if (alarmObject.has("State")) {
                int level = alarmObject.getInt("State");
                // Any other non-zero State adds at most the newline, and non-zero entries past
                // index 5 add nothing.
                if (level != 0) {
                    if (i == 0) {
                        if (TextUtils.isNoEmpty(result)) {
                            result += "\n";
                        }
                        if (level == 1) {
                            result += getText(R.string.set_alarm_u_upper_en).toString();
                        } else if (level == 3) {
                            result += getText(R.string.set_alarm_u_upper_en) + removeResult;
                        } else if (level == 2) {
                            result += getText(R.string.set_alarm_u_upper_en) + "," + getText(R.string.set_alarm_protect);
                        }
                    }
                    if (i == 1) {
                        if (TextUtils.isNoEmpty(result)) {
                            result += "\n";
                        }
                        if (level == 1) {
                            result += getText(R.string.set_alarm_u_lower_en).toString();
                        } else if (level == 3) {
                            result += getText(R.string.set_alarm_u_lower_en) + removeResult;
                        } else if (level == 2) {
                            result += getText(R.string.set_alarm_u_lower_en) + "," + getText(R.string.set_alarm_protect);
                        }
                    }
                    if (i == 2) {
                        if (TextUtils.isNoEmpty(result)) {
                            result += "\n";
                        }
                        if (level == 1) {
                            result += getText(R.string.set_alarm_i_upper_en).toString();
                        } else if (level == 3) {
                            result += getText(R.string.set_alarm_i_upper_en) + removeResult;
                        } else if (level == 2) {
                            result += getText(R.string.set_alarm_i_upper_en) + "," + getText(R.string.set_alarm_protect);
                        }
                    }
                    if (i == 3) {
                        if (TextUtils.isNoEmpty(result)) {
                            result += "\n";
                        }
                        if (level == 1) {
                            result += getText(R.string.set_alarm_i_lower_en).toString();
                        } else if (level == 3) {
                            result += getText(R.string.set_alarm_i_lower_en) + removeResult;
                        } else if (level == 2) {
                            result += getText(R.string.set_alarm_i_lower_en) + "," + getText(R.string.set_alarm_protect);
                        }
                    }
                    if (i == 4) {
                        if (TextUtils.isNoEmpty(result)) {
                            result += "\n";
                        }
                        if (level == 1) {
                            result += getText(R.string.set_alarm_p_upper_en).toString();
                        } else if (level == 3) {
                            result += getText(R.string.set_alarm_p_upper_en) + removeResult;
                        } else if (level == 2) {
                            result += getText(R.string.set_alarm_p_upper_en) + "," + getText(R.string.set_alarm_protect);
                        }
                    }
                    if (i == 5) {
                        if (TextUtils.isNoEmpty(result)) {
                            result += "\n";
                        }
                        if (level == 1) {
                            result += getText(R.string.set_alarm_e_upper_en).toString();
                        } else if (level == 3) {
                            result += getText(R.string.set_alarm_e_upper_en) + removeResult;
                        } else if (level == 2) {
                            result += getText(R.string.set_alarm_e_upper_en) + "," + getText(R.string.set_alarm_protect);
                        }
                    }
                } else {
                    size++;
                }
            }
        }
        // size counts the entries whose State is 0, and six or more of them hide the row. Example:
        // six entries all with State 0 give size 6 and hide it, though the fault step may show it
        // again.
        if (size >= 6) {
            gone(ll_prompt1);
        }
        return result;
    }

    /**
     * True only for the fixed product key together with Prepay equal to 0.
     */
    private boolean isSwitchPay() {
        String key = SPUtils.getInstance().getString("product_key");
        return key.equals("a1gI8vgljdk") && 0 == ModuleConstant.Prepay;
    }

    private void toSetPay() {
        // Opens the payment setting screen from the balance row.
        RxActivityTool.skipActivity(mActivity, SetPayActivity.class);
    }

    private void toAlarmPEdit() {
        String key = SPUtils.getInstance().getString("product_key");
        // The value "4" names the AlarmSet entry that showAlarmSet reads for this row.
        RxActivityTool.skipActivity(mActivity, AlarmPActivity.class, "AlarmSet", "4");
    }

    private void toAlarmEEdit() {
        // The value "5" names the second AlarmSet entry that showAlarmSet reads.
        RxActivityTool.skipActivity(mActivity, AlarmEActivity.class, "AlarmSet", "5");
    }
}
