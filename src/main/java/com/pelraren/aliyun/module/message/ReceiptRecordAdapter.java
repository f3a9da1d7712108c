/*
 * Adapter that turns each receipt record map into one row of item_receipt_record. It builds a
 * sentence from save_type, pay_type and the amount in cents, and shows it with update_time.
 * Implementing LoadMoreModule provides the load-more module that ReceiptRecordActivity configures
 * and drives.
 */
package com.pelraren.aliyun.module.message;

import android.content.Context;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.pelraren.aliyun.R;

import java.util.List;
import java.util.Map;

public class ReceiptRecordAdapter extends BaseQuickAdapter<Map<String, Object>, BaseViewHolder> implements LoadMoreModule {
    /**
     * Used only to look up the string resources for the row text.
     */
    private Context context;

    public ReceiptRecordAdapter(Context context, @Nullable List<Map<String, Object>> data) {
        super(R.layout.item_receipt_record, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder holder, Map<String, Object> map) {
        /**
         * "pay_type":      0支付宝  1微信
         * "save_type":     0储值 1计价 2提取
         * "amount", "pay_money": 单位为分
         */

        String pay_account = map.get("pay_account").toString();
        String receipt_account = map.get("receipt_account").toString();
        String pay_money = map.get("pay_money").toString();
        String update_time = map.get("update_time").toString();
        // These casts need the map to hold Integer values. A missing key throws a
        // NullPointerException, and any other type throws a ClassCastException.
        int pay_type = (int) map.get("pay_type");
        int save_type = (int) map.get("save_type");

        // Converts cents to a two-decimal string. For example, "1234" becomes 12.34 and is shown
        // as "12.34".
        pay_money = String.format("%.2f", (Integer.parseInt(pay_money) / 100.0));
        String show = "";
        String amount = "";
        double num = Integer.parseInt(map.get("amount").toString()) / 100.0;
        amount = String.format("%.2f", num);

        // pay_type 0 picks the Alipay label and any other value picks WeChat. A save_type other
        // than 0, 1 or 2 leaves show empty, so the row shows only the time.
        if (save_type == 0) {//储值
            show += String.format(context.getString(R.string.receipt_record_save),
                    pay_type == 0 ? context.getString(R.string.bind_pay_alipy) : context.getString(R.string.bind_pay_wechat), pay_money);
        } else if (save_type == 1) {//货扣
            show += String.format(context.getString(R.string.receipt_record_pay), pay_account,
                    pay_type == 0 ? context.getString(R.string.bind_pay_alipy) : context.getString(R.string.bind_pay_wechat), pay_money);
        } else if (save_type == 2) {//提取
            show += String.format(context.getString(R.string.receipt_record_extract), pay_money);
        }

        holder.setText(R.id.pay_tv_phone, show);
        holder.setText(R.id.pay_tv_time, update_time);
    }
}
