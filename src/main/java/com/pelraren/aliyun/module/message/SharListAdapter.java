/*
 * Renders each sharing-record map as one row of the item_share_list layout. convert reads the
 * description, product name, modification time and status from the map, then decides whether the
 * waiting panel or the status text is visible. Implementing LoadMoreModule gives the activity
 * access to getLoadMoreModule on this adapter.
 */
package com.pelraren.aliyun.module.message;

import android.content.Context;
import android.view.View;

import androidx.annotation.Nullable;

import cn.fenvator.rui.apputil.utils.resource.ResourceUtil;
import cn.fenvator.rui.apputil.utils.time.TimeUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.pelraren.aliyun.R;

import java.util.List;
import java.util.Map;

public class SharListAdapter extends BaseQuickAdapter<Map<String, Object>, BaseViewHolder> implements LoadMoreModule {

    /**
     * Kept only to look up the status strings in convert.
     */
    private Context context;

    public SharListAdapter(Context context, @Nullable List<Map<String, Object>> data) {
        super(R.layout.item_share_list, data);

        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, Map<String, Object> item) {

        // Every item must hold description, productName, gmtModified and status entries, or
        // toString throws. gmtModified and status must also be numeric text, or parsing throws
        // NumberFormatException.
        String tel = item.get("description").toString();
        String deviceName = item.get("productName").toString();
        String time = TimeUtils.getLongTimeFormat(Long.parseLong(item.get("gmtModified").toString()));
        int status = Integer.parseInt(item.get("status").toString());
        // Status -1 shows the waiting panel and hides the status text. Statuses 0 to 3 hide the
        // panel and show the accepted, refused, cancelled or expired string. Any other value
        // changes neither view.
        if(status == -1){
            /* 待接受 */
            helper.getView(R.id.share_layout_wait).setVisibility(View.VISIBLE);
            helper.getView(R.id.share_tv_state).setVisibility(View.GONE);
        }else if(status == 0){
            /* 已接受 */
            helper.setText(R.id.share_tv_state, ResourceUtil.getText(context, R.string.share_accept));
            helper.getView(R.id.share_layout_wait).setVisibility(View.GONE);
            helper.getView(R.id.share_tv_state).setVisibility(View.VISIBLE);
        }else if( status == 1){
            /* 已拒绝 */
            helper.setText(R.id.share_tv_state, ResourceUtil.getText(context, R.string.share_refuse));
            helper.getView(R.id.share_layout_wait).setVisibility(View.GONE);
            helper.getView(R.id.share_tv_state).setVisibility(View.VISIBLE);
        }else if(status ==2 ){
            /* 已取消分享 */
            helper.setText(R.id.share_tv_state, ResourceUtil.getText(context, R.string.share_cancel));
            helper.getView(R.id.share_layout_wait).setVisibility(View.GONE);
            helper.getView(R.id.share_tv_state).setVisibility(View.VISIBLE);
        }else if(status == 3){
            /* 已过期 */
            helper.setText(R.id.share_tv_state, ResourceUtil.getText(context, R.string.share_expired));
            helper.getView(R.id.share_layout_wait).setVisibility(View.GONE);
            helper.getView(R.id.share_tv_state).setVisibility(View.VISIBLE);
        }
       // These three texts are set for every row, whatever its status.
       helper.setText(R.id.share_tv_tel, tel)
               .setText(R.id.share_tv_name, deviceName)
               .setText(R.id.share_tv_time, time);
    }

}
