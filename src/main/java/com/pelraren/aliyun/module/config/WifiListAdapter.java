/*
 * List adapter that shows one row per Wi-Fi scan result, with the network's SSID as the row's only
 * text. Rows are inflated once and then recycled, and a ViewHolder stored in each row's tag saves
 * repeating the view lookup.
 */
package com.pelraren.aliyun.module.config;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelraren.aliyun.R;

import java.util.ArrayList;

/**
 * 描述：WiFi 列表适配器，一行一个 SSID
 */
public class WifiListAdapter extends BaseAdapter {

    /**
     * The list is kept by reference, not copied, so changes to it reach the screen only after
     * notifyDataSetChanged.
     */
    private ArrayList<ScanResult> list;
    private Context context;

    public WifiListAdapter(ArrayList<ScanResult> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the slot, not the scan result, if the
        // list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_gos_wifi_list, parent, false);
            holder = new ViewHolder();
            holder.tv_name = (TextView) convertView.findViewById(R.id.wifi_list_tv_name);
            convertView.setTag(holder);
        } else {
            // A recycled row already carries its holder in the tag, so only the text needs
            // resetting.
            holder = (ViewHolder) convertView.getTag();
        }
        // A scan result with an empty SSID gives a blank row.
        holder.tv_name.setText(list.get(position).SSID);
        return convertView;
    }

    private static class ViewHolder {
        TextView tv_name;
    }
}
