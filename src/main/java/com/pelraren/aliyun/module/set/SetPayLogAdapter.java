/*
 * Fills one item_pay_log row from a payment record map: mode label, time, account and amount.
 * Values are cast straight from the keys Mode, Account, Amount and Time, so each must hold an
 * Integer, String, Double and String respectively, or the cast or unboxing throws.
 */
package com.pelraren.aliyun.module.set;

import android.content.Context;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.pelraren.aliyun.R;

import java.util.List;
import java.util.Map;

public class SetPayLogAdapter extends BaseQuickAdapter<Map<String, Object>, BaseViewHolder>
        implements LoadMoreModule {
    private Context context;

    public SetPayLogAdapter(Context context, @Nullable List<Map<String, Object>> data) {
        super(R.layout.item_pay_log, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder holder, Map<String, Object> map) {
        int type = (int) map.get("Mode");
        String mNo = (String) map.get("Account");
        double aDouble = (double) map.get("Amount");
        String time = (String) map.get("Time");
        if (type == 0) {
            // Modes 0, 1 and 2 each pick a label. Any other value leaves whatever mode text the
            // recycled row held before.
            holder.setText(R.id.pay_log_tv_mode, R.string.set_pay_mode_0);
        } else if (type == 1) {
            holder.setText(R.id.pay_log_tv_mode, R.string.set_pay_mode_1);
        } else if (type == 2) {
            holder.setText(R.id.pay_log_tv_mode, R.string.set_pay_mode_2);
        }
        holder.setText(R.id.pay_log_tv_time, time);
        holder.setText(R.id.pay_log_tv_account, mNo);
        // The amount is appended to the set_pay_title text using Java's default double formatting;
        // for example, 12.5 prints as "12.5" and 10 prints as "10.0".
        holder.setText(R.id.pay_log_tv_money, context.getText(R.string.set_pay_title).toString() + aDouble);
    }
}
