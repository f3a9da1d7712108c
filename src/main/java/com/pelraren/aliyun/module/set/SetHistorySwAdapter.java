/*
 * Binds each history record map to a list row: the start time goes in one text view, and the end
 * time, energy value with its unit and price with its unit, joined by spaces, go in the second.
 * Each label comes from string resources through the stored context, followed by a colon and the
 * trimmed map value. When the saved product_key equals one fixed value, the second line is then
 * overwritten with just the end time.
 */
package com.pelraren.aliyun.module.set;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.fenvator.rui.apputil.utils.storge.SPUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.pelraren.aliyun.R;

import java.util.List;
import java.util.Map;

public class SetHistorySwAdapter extends BaseQuickAdapter<Map<String,Object>, BaseViewHolder> implements LoadMoreModule {
    /**
     * Used only to read label and unit strings while binding rows.
     */
    private Context context;

    public SetHistorySwAdapter(Context context, @Nullable List<Map<String,Object>> data) {
        super(R.layout.item_history_switch_list, data);
        this.context = context;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, Map<String,Object> item) {
            // StartTime, EndTime, ValueE and ValueM must all be present, since toString is called
            // on each; a ValueE of " 12.5 " becomes the label, ":12.5" and the unit string.
            String sTime = context.getResources().getText(R.string.set_history_start_time)+":"+item.get("StartTime").toString().trim();
            String eTime = context.getResources().getText(R.string.set_history_end_time)+":"+item.get("EndTime").toString().trim();
            String ValueE = context.getResources().getText(R.string.electricity_values)+":"+item.get("ValueE").toString().trim() + context.getResources().getText(R.string.electricity_du);
            String ValueM = context.getResources().getText(R.string.electricity_prices)+":"+item.get("ValueM").toString().trim() + context.getResources().getText(R.string.electricity_yuan);
            holder.setText(R.id.item_timming_startime, sTime);
            holder.setText(R.id.item_timming_longtime, eTime + " " + ValueE + " " + ValueM);
            // If the row layout uses marquee ellipsizing, the text view has to be selected for the
            // long combined line to scroll.
            holder.getView(R.id.item_timming_longtime).setSelected(true);
        // Runs after the full line is set, so for this product key it replaces the energy and
        // price text rather than adding to it.
        if(SPUtils.getInstance().getString("product_key").equals("a1kfmHQAUzu")){
            holder.setText(R.id.item_timming_longtime, eTime + " ");
        }

    }
}
