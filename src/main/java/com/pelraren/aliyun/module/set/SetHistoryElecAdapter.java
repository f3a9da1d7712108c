/*
 * Binds each electricity-history map to a row. The first line shows the labelled "StartTime". The
 * second line shows the end time, the energy "ValueE" with its unit and the cost "ValueM" with its
 * currency. For one stored product key, the second line keeps only the end time.
 */
package com.pelraren.aliyun.module.set;

import android.content.Context;

import androidx.annotation.Nullable;

import cn.fenvator.rui.apputil.utils.storge.SPUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.pelraren.aliyun.R;

import java.util.List;
import java.util.Map;

public class SetHistoryElecAdapter extends BaseQuickAdapter<Map<String, Object>, BaseViewHolder> implements LoadMoreModule {
    private Context context;

    public SetHistoryElecAdapter(Context context, @Nullable List<Map<String, Object>> data) {
        super(R.layout.item_history_electricity_list, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, Map<String, Object> item) {
        // Each item must hold "StartTime", "EndTime", "ValueE" and "ValueM"; a missing key throws
        // on toString.
        String start = context.getResources().getText(R.string.set_history_start_time) + ":" + item.get("StartTime").toString().trim();
        String end = context.getResources().getText(R.string.set_history_end_time) + ":" + item.get("EndTime").toString().trim();
        String value = context.getResources().getText(R.string.electricity_values) + ":" + item.get("ValueE").toString().trim() + context.getResources().getText(R.string.electricity_du);
        String price = context.getResources().getText(R.string.electricity_prices) + ":" + item.get("ValueM").toString().trim() + context.getResources().getText(R.string.electricity_yuan);
        helper.setText(R.id.item_timming_startime, start);
        helper.setText(R.id.item_timming_longtime, end + " " + value + " " + price);
        helper.getView(R.id.item_timming_longtime).setSelected(true);

        // Read from shared-preference storage on every row bind, so a changed key affects rows
        // bound afterwards.
        String product_key = SPUtils.getInstance().getString("product_key");

        if (product_key.equals("a1kfmHQAUzu")){
            // Overwrites the text set just above, dropping the value and price for this product
            // key.
            helper.setText(R.id.item_timming_longtime, end + " ");

        }

    }
}
