/*
 * Supports a device detail screen by turning raw readings into display text and by scheduling one
 * delayed refresh. getOnRefresh calls showRefresh on the view once, five seconds after it is
 * called. The show methods format a Wi-Fi RSSI, a power value, a unit price and a balance-based
 * quantity as strings. showPrice and showSoc both read the price from ModuleConstant.PriceSet, and
 * showSoc also reads ModuleConstant.Balance, so these cached values must be filled before either
 * is called.
 */
package com.pelraren.aliyun.mvp.presenter;

import android.content.Context;

import cn.fenvator.rui.apputil.utils.text.TextUtils;

import com.pelraren.aliyun.R;
import com.pelraren.aliyun.base.presenter.BaseAilopPresenter;
import com.pelraren.aliyun.di.constant.ModuleConstant;
import com.pelraren.aliyun.module.details.DetailsFragment;
import com.pelraren.aliyun.mvp.contract.SingeContract;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.math.BigDecimal;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

public class SingePresenter extends BaseAilopPresenter<SingeContract.SingeView> implements SingeContract.Presenter<SingeContract.SingeView> {

    @Inject
    public SingePresenter() {
    }

    @Override
    public void getOnRefresh(DetailsFragment controlFragment) {

        // A one-shot timer that emits once after five seconds and then completes; bindToLifecycle
        // drops it if the fragment ends first.
        addSubscribe(Observable.timer(5, TimeUnit.SECONDS).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).compose(controlFragment.bindToLifecycle())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        mView.showRefresh();
                    }
                }));
    }

    /**
     * Returns "0%" for input that is not an integer. Otherwise it maps linearly: -30 or stronger
     * gives "100%", -120 or weaker gives "0%", and values in between use integer math, so -75
     * becomes 45, then 100*45/90 = 50, giving "50%".
     */
    public String showRSSI(String wifiStatus) {
        //信号强度转换为百分比
        String wifiStatusView = "0%";
        if (TextUtils.isInteger(wifiStatus)) {
            int mRssi = Integer.parseInt(wifiStatus);
            if (mRssi >= -30) //信号最强
            {
                wifiStatusView = "100%";
            } else if (mRssi <= -120) //信号最弱
            {
                wifiStatusView = "0%";
            } else if (mRssi < -30 && mRssi > -120) {
                // Shifts the -120..-30 range to 0..90 before scaling.
                mRssi = mRssi + 120;
                //-120~-30 线性映射到 0%~100%
                wifiStatusView = 100 * mRssi / 90 + "%";
            }
        }
        return wifiStatusView;
    }

    /**
     * At 10000 or more it keeps the text of String.valueOf(P) before its last dot and appends "W",
     * so 12345.6 gives "12345W". Below 10000 it uses the power_value_format resource.
     */
    public String show_P(Context context, double P) {
        String Power_P = "";
        if (P >= 10000) {//功率大于等于10000时只取整数部分
            String format = String.valueOf(P);
            int index = format.lastIndexOf(".");
            Integer integer = Integer.valueOf(format.substring(0, index));
            Power_P = integer + "W";
        } else {
            Power_P = String.format(context.getString(R.string.power_value_format), P);
        }
        return Power_P;
    }

    public String showPrice(Context context, JSONObject mProperties) {
        String price_view = "";
        try {
            // Returns an empty string when PriceSet is null, has no "Price" key, or cannot be
            // read.
            if (ModuleConstant.PriceSet != null && ModuleConstant.PriceSet.has("Price")) {
                String price = ModuleConstant.PriceSet.getString("Price");
                // Only the text before the first comma is used, so "100,0" gives "100".
                if (price.contains(",")) {//"100,0"
                    String[] price_fen = price.split(","); //以","分割开 字符串 放入到数组中
                    price = price_fen[0];
                }
                // The stored price is divided by 10000, rounded up at five places and then printed
                // with four, so "12345" is shown as "1.2345".
                BigDecimal bigDecimal_price = new BigDecimal(Double.parseDouble(price) / 10000);
                String price_s = String.format("%.4f", bigDecimal_price.setScale(5, BigDecimal.ROUND_CEILING));
                String price_info = price_s + context.getText(R.string.control_dianjia_unit).toString();
                price_view = price_s;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return price_view;
    }

    public String showSoc(Context context, JSONObject mProperties, double p) {
        String soc_view = "";
        try {
            if (ModuleConstant.PriceSet != null && ModuleConstant.PriceSet.has("Price")) {
                String price = ModuleConstant.PriceSet.getString("Price");
                if (price.contains(",")) {//"100,0"
                    String[] price_fen = price.split(","); //以","分割开 字符串 放入到数组中
                    price = price_fen[0];
                }
                BigDecimal bigDecimal_price = new BigDecimal(Double.parseDouble(price) / 10000);
                String price_s = String.format("%.4f", bigDecimal_price.setScale(5, BigDecimal.ROUND_CEILING));

                double soc = 0;

                // Divides the balance by the unit price. A balance or price of zero or less leaves
                // soc at 0, so a division by zero never happens. For example, a balance of 10 and
                // a price of 2.0 give "5.000" plus the unit text.
                if (ModuleConstant.Balance > 0 && bigDecimal_price.doubleValue() > 0) {
                    soc = ModuleConstant.Balance / bigDecimal_price.doubleValue();
                }

                soc_view = String.format("%.3f", soc) + context.getText(R.string.control_dianliang_unit).toString();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return soc_view;
    }
}
