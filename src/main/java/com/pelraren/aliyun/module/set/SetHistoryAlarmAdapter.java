/*
 * Binds each alarm-history map to a list row. The row shows a labelled time from "EndTime" and an
 * alarm description chosen from string resources by the integer in "Value". The load-more support
 * the activities drive comes from implementing LoadMoreModule.
 */
package com.pelraren.aliyun.module.set;

import android.content.Context;

import androidx.annotation.Nullable;


import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.pelraren.aliyun.R;

import java.util.List;
import java.util.Map;

public class SetHistoryAlarmAdapter extends BaseQuickAdapter<Map<String, Object>, BaseViewHolder> implements LoadMoreModule {
    /**
     * Used for every resource lookup when binding rows.
     */
    private Context context;

    public SetHistoryAlarmAdapter(Context context, @Nullable List<Map<String, Object>> data) {
        super(R.layout.item_history_alarm_list, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, Map<String, Object> item) {
        // Each item must contain "EndTime" and "Value"; a missing key throws on toString. "Value"
        // must be a plain integer string: "3" yields the event_03 text, while "3.0" makes
        // Integer.parseInt throw NumberFormatException.
        String startTime = context.getString(R.string.set_history_alarm_time) + ":" + item.get("EndTime").toString().trim();
        String value = showAlarmData(Integer.parseInt(item.get("Value").toString()));
        helper.setText(R.id.item_timming_startime, startTime);
        helper.setText(R.id.item_timming_longtime, value);
        helper.getView(R.id.item_timming_longtime).setSelected(true);
    }

    /**
     * Maps codes 0 through 23 one-to-one onto power_alarm_event_00 through power_alarm_event_23.
     * No case matches any other code, such as -1 or 24, so the default set before the switch is
     * returned.
     */
    private String showAlarmData(int code) {
        String tmpStr;
        // Default for codes outside 0–23, identical to the code 0 text.
        tmpStr = context.getString(R.string.power_alarm_event_00);
        switch (code) {
            case 0:
                tmpStr = context.getString(R.string.power_alarm_event_00);
                break;
            case 1:
                tmpStr = context.getString(R.string.power_alarm_event_01);
                break;
            case 2:
                tmpStr = context.getString(R.string.power_alarm_event_02);
                break;
            case 3:
                tmpStr = context.getString(R.string.power_alarm_event_03);
                break;
            case 4:
                tmpStr = context.getString(R.string.power_alarm_event_04);
                break;
            case 5:
                tmpStr = context.getString(R.string.power_alarm_event_05);
                break;
            case 6:
                tmpStr = context.getString(R.string.power_alarm_event_06);
                break;
            case 7:
                tmpStr = context.getString(R.string.power_alarm_event_07);
                break;
            case 8:
                tmpStr = context.getString(R.string.power_alarm_event_08);
                break;
            case 9:
                tmpStr = context.getString(R.string.power_alarm_event_09);
                break;
            case 10:
                tmpStr = context.getString(R.string.power_alarm_event_10);
                break;
            case 11:
                tmpStr = context.getString(R.string.power_alarm_event_11);
                break;

            case 12:
                tmpStr = context.getString(R.string.power_alarm_event_12);
                break;
            case 13:
                tmpStr = context.getString(R.string.power_alarm_event_13);
                break;
            case 14:
                tmpStr = context.getString(R.string.power_alarm_event_14);
                break;
            case 15:
                tmpStr = context.getString(R.string.power_alarm_event_15);
                break;
            case 16:
                tmpStr = context.getString(R.string.power_alarm_event_16);
                break;
            case 17:
                tmpStr = context.getString(R.string.power_alarm_event_17);
                break;
            case 18:
                tmpStr = context.getString(R.string.power_alarm_event_18);
                break;
            case 19:
                tmpStr = context.getString(R.string.power_alarm_event_19);
                break;
            case 20:
                tmpStr = context.getString(R.string.power_alarm_event_20);
                break;
            case 21:
                tmpStr = context.getString(R.string.power_alarm_event_21);
                break;
            case 22:
                tmpStr = context.getString(R.string.power_alarm_event_22);
                break;
            case 23:
                tmpStr = context.getString(R.string.power_alarm_event_23);
                break;
        }
        return tmpStr;
    }
}
