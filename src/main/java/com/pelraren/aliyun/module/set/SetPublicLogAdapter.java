/*
 * Binds each change-record map into an item_public_log row. The "ID" and "YMD" values are shown as
 * text behind label strings. "E" is divided by 1000 and shown with three decimals.
 */
package com.pelraren.aliyun.module.set;

import android.content.Context;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.pelraren.aliyun.R;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

/**
 * desc ：公用配置记录
 */
public class SetPublicLogAdapter extends BaseQuickAdapter<Map<String, Object>, BaseViewHolder> implements LoadMoreModule {

    private Context context;
    public SetPublicLogAdapter(Context context,@Nullable List<Map<String, Object>> data) {
        super(R.layout.item_public_log, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, Map<String, Object> item) {
        String PairMac = item.get("ID").toString();
        String time = item.get("YMD").toString();
        // "E" must hold an Integer; any other type throws ClassCastException.
        int num = (int)item.get("E");
        // The cast to double avoids integer division. For example, E = 12345 gives 12.345. Its
        // binary double lies just below that, and rounding up to 5 places gives 12.34500. "%.3f"
        // then prints 12.345. The decimal separator follows the default locale.
        BigDecimal b = new BigDecimal((double) num / 1000);
        BigDecimal f3 = b.setScale(5, BigDecimal.ROUND_CEILING);
        String value = String.format("%.3f",f3);
        helper.setText(R.id.price_tv_title,context.getString(R.string.set_public_log_mac) + PairMac);
        helper.setText(R.id.price_tv_time,context.getString(R.string.set_public_log_time) + time);
        helper.setText(R.id.price_tv_money,context.getString(R.string.set_public_log_value) + value);
    }
}
