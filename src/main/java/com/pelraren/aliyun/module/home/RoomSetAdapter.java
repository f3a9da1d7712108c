/*
 * Binds each device map of the room-management list to an item_room_set row, titled by the same
 * name rule the activity uses.
 */
package com.pelraren.aliyun.module.home;

import android.content.Context;

import androidx.annotation.Nullable;

import cn.fenvator.rui.apputil.utils.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.pelraren.aliyun.R;

import java.util.List;
import java.util.Map;

/**
 * 房间设备管理
 */

public class RoomSetAdapter extends BaseQuickAdapter<Map<String, Object>, BaseViewHolder> implements LoadMoreModule {

    private Context context;

    public RoomSetAdapter(Context context, @Nullable List<Map<String, Object>> data) {
        // Uses the same row layout as the activity's upper section.
        super(R.layout.item_room_set, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder holder, Map<String, Object> map) {
        String deviceName = TextUtils.showStr(map.get("deviceName"));
        String productName = TextUtils.showStr(map.get("productName"));
        String nickName = TextUtils.showStr(map.get("nickName"));
        String iotId = TextUtils.showStr(map.get("iotId"));

        // Rows here show the off icon and hide the on icon, the reverse of the activity's in-room
        // rows; both icons are set on every bind because rows are reused.
        holder.setText(R.id.home_tv_title, getProductName(nickName, deviceName, productName));
        holder.setVisible(R.id.home_iv_on, false);
        holder.setVisible(R.id.home_iv_off, true);
    }


    /**
     * With productName non-empty, the name is nickName, or productName if nickName is empty;
     * otherwise it is deviceName.
     */
    private String getProductName(String nickName, String deviceName, String productName) {
        String str = "";
        if (!TextUtils.isEmpty(productName)) {
            str = nickName;
            if (TextUtils.isEmpty(nickName)) {
                str = productName;
            }
        } else {
            str = deviceName;
        }
        return str;
    }
}
