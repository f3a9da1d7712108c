/*
 * Fills one item_price_grid cell per list entry. Each cell shows its position and is coloured by
 * the integer stored there. Values 0 to 3 select one of four phase price colours with white text.
 * Any other value gives a white card with the content text colour.
 */
package com.pelraren.aliyun.module.set;

import android.content.Context;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.pelraren.aliyun.R;

import java.util.List;

public class SetPriceAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> implements LoadMoreModule {
    private Context context;

    public SetPriceAdapter(Context context, List<Integer> data) {
        super(R.layout.item_price_grid, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder holder, Integer integer) {
        CardView cardView = holder.getView(R.id.item_price_card);
        TextView text = holder.getView(R.id.item_price_text);
        // The label is the adapter position, not the stored value, so the first cell reads "0".
        text.setText(holder.getAdapterPosition() + "");

        // For example, the list [2, 5] gives cell "0" in phase_price_03 with white text, and cell
        // "1" as a white card with content-coloured text. A null entry throws when intValue is
        // called.
        if (integer.intValue() == 0) {
            text.setTextColor(context.getResources().getColor(R.color.cyht_white_color));
            cardView.setCardBackgroundColor(context.getResources().getColor(R.color.phase_price_01));
        } else if (integer.intValue() == 1) {
            text.setTextColor(context.getResources().getColor(R.color.cyht_white_color));
            cardView.setCardBackgroundColor(context.getResources().getColor(R.color.phase_price_02));
        } else if (integer.intValue() == 2) {
            text.setTextColor(context.getResources().getColor(R.color.cyht_white_color));
            cardView.setCardBackgroundColor(context.getResources().getColor(R.color.phase_price_03));
        } else if (integer.intValue() == 3) {
            text.setTextColor(context.getResources().getColor(R.color.cyht_white_color));
            cardView.setCardBackgroundColor(context.getResources().getColor(R.color.phase_price_04));
        } else {
            text.setTextColor(context.getResources().getColor(R.color.cyht_content_color));
            cardView.setCardBackgroundColor(context.getResources().getColor(R.color.cyht_white_color));
        }
    }
}
