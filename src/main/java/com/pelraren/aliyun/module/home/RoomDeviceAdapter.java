/*
 * Binds each device map to an item_room_device row: an icon chosen by productKey, a display name,
 * an online or offline label and a second line. RoomDeviceActivity feeds it pages of maps and
 * reads its items back on click.
 */
package com.pelraren.aliyun.module.home;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import cn.fenvator.rui.apputil.utils.resource.ResourceUtil;
import cn.fenvator.rui.apputil.utils.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.pelraren.aliyun.R;

import java.util.List;
import java.util.Map;

/**
 * Implementing LoadMoreModule is what lets RoomDeviceActivity call getLoadMoreModule() on this
 * adapter for paging.
 */
public class RoomDeviceAdapter extends BaseQuickAdapter<Map<String, Object>, BaseViewHolder> implements LoadMoreModule {

    private Context context;

    public RoomDeviceAdapter(Context context, @Nullable List<Map<String, Object>> data) {
        super(R.layout.item_room_device, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, Map<String, Object> item) {
        // status, productKey, deviceName, productName and nickName must all be present and status
        // numeric, or binding the row throws.
        int status = Integer.parseInt(item.get("status").toString());
        String productKey = item.get("productKey").toString();
        String deviceName = item.get("deviceName").toString();
        String product_name = item.get("productName").toString();
        String nod_name = item.get("nickName").toString();
        String desc = TextUtils.showStr(item.get("description"));

        ImageView iv_icon = (ImageView) helper.getView(R.id.device_list_item_iv_icon);
        // Two specific product keys get their own icons; any other key falls back to home_ico001.
        switch (productKey) {
            case "a1NBiRutFd8":
                iv_icon.setImageResource(R.drawable.home_ico004);
                break;
            case "a1gI8vgljdk":
                iv_icon.setImageResource(R.drawable.home_ico005);
                break;
            default:
                iv_icon.setImageResource(R.drawable.home_ico001);
        }

        helper.setText(R.id.device_list_item_tv_name, getProductName(nod_name, deviceName, product_name));
        // Only status 1 is shown as online, in green; every other value is shown as offline in the
        // prompt color.
        if (status == 1) {
            helper.setText(R.id.device_list_item_tv_state, R.string.device_list_online);
            helper.setTextColor(R.id.device_list_item_tv_state, ResourceUtil.getColor(context, R.color.green_font_color));
        } else {
            helper.setText(R.id.device_list_item_tv_state, R.string.device_list_offline);
            helper.setTextColor(R.id.device_list_item_tv_state, ResourceUtil.getColor(context, R.color.cyht_prompt_text_color));
        }
        helper.setVisible(R.id.device_list_item_tv_state, true);
        // Shows the description when it is non-empty, otherwise the device name.
        helper.setText(R.id.device_list_item_tv_owner, !TextUtils.isNoEmpty(desc) ? deviceName : desc);
    }


    /**
     * With productName empty it returns deviceName; otherwise nickName if set, else productName.
     * For example nickName "" and productName "Lamp" give "Lamp", while nickName "Desk" gives
     * "Desk".
     */
    private String getProductName(String seniorRemarks, String remarks, String deviceModelName) {

        if (TextUtils.isEmpty(deviceModelName)) {
            deviceModelName = remarks;
        } else {
            if (TextUtils.isEmpty(seniorRemarks)) {
                deviceModelName = deviceModelName;
            } else {
                deviceModelName = seniorRemarks;
            }
        }

        return deviceModelName;
    }

}
