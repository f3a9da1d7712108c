/*
 * Binds each share record map to an item_set_share row. The status code chooses the icon, the
 * colour and the label of the state text, while description and the modified time fill the other
 * two texts. The Context is kept only to look up colours and strings. Implementing LoadMoreModule
 * is what lets the activity call getLoadMoreModule on this adapter.
 */
package com.pelraren.aliyun.module.set;

import android.content.Context;

import androidx.annotation.Nullable;

import cn.fenvator.rui.apputil.utils.resource.ResourceUtil;
import cn.fenvator.rui.apputil.utils.time.TimeUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.pelraren.aliyun.R;

import java.util.List;
import java.util.Map;

public class SetShareAdapter extends BaseQuickAdapter<Map<String, Object>, BaseViewHolder> implements LoadMoreModule {

    private Context context;

    /**
     * datas is the list the activity keeps refilling; the row layout is fixed to item_set_share.
     */
    public SetShareAdapter(Context context, @Nullable List<Map<String, Object>> datas) {
        super(R.layout.item_set_share, datas);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, Map<String, Object> item) {
        // description, gmtModified and status must all be present: calling toString on a missing
        // key throws NullPointerException. A non-numeric gmtModified or status throws
        // NumberFormatException.
        String description = item.get("description").toString();
        String gmtModified = item.get("gmtModified").toString();
        // gmtModified is parsed as a long and formatted by TimeUtils for display.
        long timeLong = Long.parseLong(gmtModified);
        String timeString = TimeUtils.getLongTimeFormat(timeLong);
        int status = Integer.parseInt(item.get("status").toString());
        // Status -1 and 0 use toux_ico02, with share_wait in the main colour or share_accept in
        // green. Codes 1 to 6 use toux_ico01 in medium grey with share_refuse, share_cancel,
        // share_expired (for both 3 and 4), share_preempt and share_unbind. Any other code, such
        // as 7, falls through to share_other.
        if (status == -1) {
            helper.setImageResource(R.id.set_share_iv_icon, R.drawable.toux_ico02);
            helper.setTextColor(R.id.set_share_tv_state, ResourceUtil.getColor(context, R.color.cyht_main_color));
            helper.setText(R.id.set_share_tv_state, context.getString(R.string.share_wait));
        } else if (status == 0) {
            helper.setImageResource(R.id.set_share_iv_icon, R.drawable.toux_ico02);
            helper.setTextColor(R.id.set_share_tv_state, ResourceUtil.getColor(context, R.color.green_font_color));
            helper.setText(R.id.set_share_tv_state, context.getString(R.string.share_accept));
        } else if (status == 1) {
            helper.setImageResource(R.id.set_share_iv_icon, R.drawable.toux_ico01);
            helper.setTextColor(R.id.set_share_tv_state, ResourceUtil.getColor(context, R.color.cyht_medium_gray_color));
            helper.setText(R.id.set_share_tv_state, context.getString(R.string.share_refuse));
        } else if (status == 2) {
            helper.setImageResource(R.id.set_share_iv_icon, R.drawable.toux_ico01);
            helper.setTextColor(R.id.set_share_tv_state, ResourceUtil.getColor(context, R.color.cyht_medium_gray_color));
            helper.setText(R.id.set_share_tv_state, context.getString(R.string.share_cancel));
        } else if (status == 3) {
            helper.setImageResource(R.id.set_share_iv_icon, R.drawable.toux_ico01);
            helper.setTextColor(R.id.set_share_tv_state, ResourceUtil.getColor(context, R.color.cyht_medium_gray_color));
            helper.setText(R.id.set_share_tv_state, context.getString(R.string.share_expired));
        } else if (status == 4) {
            helper.setImageResource(R.id.set_share_iv_icon, R.drawable.toux_ico01);
            helper.setTextColor(R.id.set_share_tv_state, ResourceUtil.getColor(context, R.color.cyht_medium_gray_color));
            helper.setText(R.id.set_share_tv_state, context.getString(R.string.share_expired));
        } else if (status == 5) {
            helper.setImageResource(R.id.set_share_iv_icon, R.drawable.toux_ico01);
            helper.setTextColor(R.id.set_share_tv_state, ResourceUtil.getColor(context, R.color.cyht_medium_gray_color));
            helper.setText(R.id.set_share_tv_state, context.getString(R.string.share_preempt));
        } else if (status == 6) {
            helper.setImageResource(R.id.set_share_iv_icon, R.drawable.toux_ico01);
            helper.setTextColor(R.id.set_share_tv_state, ResourceUtil.getColor(context, R.color.cyht_medium_gray_color));
            helper.setText(R.id.set_share_tv_state, context.getString(R.string.share_unbind));
        } else {
            helper.setImageResource(R.id.set_share_iv_icon, R.drawable.toux_ico01);
            helper.setTextColor(R.id.set_share_tv_state, ResourceUtil.getColor(context, R.color.cyht_medium_gray_color));
            helper.setText(R.id.set_share_tv_state, context.getString(R.string.share_other));
        }
        // Every branch above sets the icon, colour and text, so a recycled row never keeps values
        // from its previous item.
        helper.setText(R.id.set_share_tv_tel, description);
        helper.setText(R.id.set_share_tv_time, timeString);
    }
}
