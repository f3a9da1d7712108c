/*
 * Binds each device map to an item_device_list row with an icon chosen by product key, a display
 * name, an online or offline label in a matching color, and an owner line. For shared devices
 * (owned 0) the owner line gets the description appended. For owned devices (owned 1) a group
 * label appears when receiverAlias is non-empty.
 */
package com.pelraren.aliyun.module.main;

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
 * 设备列表适配器
 */
public class DeviceListAdapter extends BaseQuickAdapter<Map<String, Object>, BaseViewHolder> implements LoadMoreModule {

    private Context context;

    public DeviceListAdapter(Context context, @Nullable List<Map<String, Object>> data) {
        super(R.layout.item_device_list, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder holder, Map<String, Object> map) {
        // owned and status must be integer strings; parseInt throws NumberFormatException
        // otherwise, and a missing key throws NullPointerException.
        int owned = Integer.parseInt(map.get("owned").toString());
        int status = Integer.parseInt(map.get("status").toString());  //1在线，0不在线
        String productKey = map.get("productKey").toString();
        String deviceName = map.get("deviceName").toString();
        String productName = map.get("productName").toString();
        String nickName = map.get("nickName").toString();
        String identityAlias = map.get("identityAlias").toString();

        ImageView device_list_item_iv_icon = (ImageView) holder.getView(R.id.device_list_item_iv_icon);
        // A fixed set of product keys maps to specific icons, with some keys sharing an icon; any
        // unlisted key falls back to home_ico001.
        if (productKey.equals("a1rvhcIQiM0")) {
            device_list_item_iv_icon.setImageResource(R.drawable.home_ico004);
        } else if (productKey.equals("a1kfmHQAUzu")) {
            device_list_item_iv_icon.setImageResource(R.drawable.home_ico005);
        } else if (productKey.equals("a1NBiRutFd8")) {
            device_list_item_iv_icon.setImageResource(R.drawable.home_ico004);
        } else if (productKey.equals("a1gI8vgljdk")) {
            device_list_item_iv_icon.setImageResource(R.drawable.home_ico005);
        } else if (productKey.equals("a12gUbucX5o")) {
            device_list_item_iv_icon.setImageResource(R.drawable.home_ico007);
        } else if (productKey.equals("a1ANzhiaeuI")) {
            device_list_item_iv_icon.setImageResource(R.drawable.home_ico009);
        } else { //其他产品
            device_list_item_iv_icon.setImageResource(R.drawable.home_ico001);
        }

        holder.setText(R.id.device_list_item_tv_name, getProductName(nickName, deviceName, productName));
        // Any status other than 1 is shown as offline.
        if (status == 1) {
            holder.setText(R.id.device_list_item_tv_state, R.string.device_list_online);
            holder.setTextColor(R.id.device_list_item_tv_state, ResourceUtil.getColor(context, R.color.green_font_color));
        } else {
            holder.setText(R.id.device_list_item_tv_state, R.string.device_list_offline);
            holder.setTextColor(R.id.device_list_item_tv_state, ResourceUtil.getColor(context, R.color.cyht_prompt_text_color));
        }

        // getGizUserName returns the alias unchanged, so the owner line starts as identityAlias.
        String owner = getGizUserName(identityAlias);//所有人
        // Group views are hidden before the checks because rows are reused; without this a row
        // could keep the group label of an earlier item.
        holder.setVisible(R.id.device_list_item_iv_group, false);
        holder.setVisible(R.id.device_list_item_tv_group, false);
        if (owned == 0) {
            // Alias "user01" with description "shared" gives the owner line "user01 shared".
            if (map.containsKey("description")) {
                owner = owner + " " + map.get("description").toString();
            }
        } else if (owned == 1) {
            // When owned is 1 but receiverAlias is absent, the group views stay hidden by the
            // reset above.
            if (map.containsKey("receiverAlias")) {
                String group_name = map.get("receiverAlias").toString();
                if (TextUtils.isNoEmpty(group_name)) {
                    holder.setVisible(R.id.device_list_item_iv_group, true);
                    holder.setVisible(R.id.device_list_item_tv_group, true);
                    holder.setText(R.id.device_list_item_tv_group, group_name);
                } else {
                    holder.setVisible(R.id.device_list_item_iv_group, false);
                    holder.setVisible(R.id.device_list_item_tv_group, false);
                }
            }
        }

        holder.setText(R.id.device_list_item_tv_owner, owner);
        // The image view is shown on every row.
        holder.setVisible(R.id.image, true);

    }

    /**
     * Same rule as the room screens: nickName, else productName, when productName is set;
     * deviceName otherwise.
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

    private String getGizUserName(String name) {
        return name;
    }
}
