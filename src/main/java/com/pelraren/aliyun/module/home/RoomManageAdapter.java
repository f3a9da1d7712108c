/*
 * Fills item_room_manage rows of a BaseQuickAdapter list from device maps. Each row shows a
 * display name, an online or offline state, and the home and room names. convert reads the map's
 * values as strings, and getProductName chooses which name to show.
 */
package com.pelraren.aliyun.module.home;

import android.content.Context;

import androidx.annotation.Nullable;

import cn.fenvator.rui.apputil.utils.resource.ResourceUtil;
import cn.fenvator.rui.apputil.utils.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.pelraren.aliyun.R;

import java.util.List;
import java.util.Map;

public class RoomManageAdapter extends BaseQuickAdapter<Map<String, Object>, BaseViewHolder> {

    /**
     * Used only to resolve the state text colours in convert.
     */
    private Context context;

    public RoomManageAdapter(Context context, @Nullable List<Map<String, Object>> data) {
        super(R.layout.item_room_manage, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, Map<String, Object> item) {
        // status is parsed as an int: 1 means online and any other number offline; a non-numeric
        // value throws NumberFormatException.
        int status = Integer.parseInt(item.get("status").toString());
        item.get("productKey").toString();
        String deviceName = item.get("deviceName").toString();
        String productName = item.get("productName").toString();
        String nickName = item.get("nickName").toString();
        String homeName = item.get("homeName").toString();
        String roomName = item.get("roomName").toString();
        // Every key read above must be present with a non-null value, since toString is called on
        // each.
        helper.setText(R.id.device_list_item_tv_name, getProductName(nickName, deviceName, productName));
        if (status == 1) {
            helper.setText(R.id.device_list_item_tv_state, R.string.device_list_online);
            helper.setTextColor(R.id.device_list_item_tv_state, ResourceUtil.getColor(context, R.color.green_font_color));
        } else {
            helper.setText(R.id.device_list_item_tv_state, R.string.device_list_offline);
            helper.setTextColor(R.id.device_list_item_tv_state, ResourceUtil.getColor(context, R.color.cyht_prompt_text_color));
        }
        // e.g. homeName "Home" and roomName "Kitchen" give "Home Kitchen".
        helper.setText(R.id.device_list_item_tv_owner, homeName + " " + roomName);
        helper.setVisible(R.id.device_list_item_tv_state, true);
    }

    /**
     * deviceName is the fallback. A non-empty productName lets nickName win if it is set, and
     * otherwise productName is used. Example: nickName empty, deviceName "D1", productName "Lamp"
     * gives "Lamp". With productName empty, the result is "D1" even when a nickname exists.
     */
    private String getProductName(String nickName, String deviceName, String productName) {
        String name = deviceName;
        if (!TextUtils.isEmpty(productName)) {
            if (!TextUtils.isEmpty(nickName)) {
                name = nickName;
            } else {
                name = productName;
            }
        }
        return name;
    }
}
