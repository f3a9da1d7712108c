/*
 * Binds one row of the timed task list from a map whose value entry holds the task as JSON. St,
 * Ac, Re and T are each drawn only when present. St picks the on or off icon, Ac the action text
 * and colour, Re the repeat text (plus day names for a mixed pattern), and T the time of day. A
 * JSONException at any key is logged and leaves that row's later fields unset.
 */
package com.pelraren.aliyun.module.task;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import cn.fenvator.rui.apputil.utils.text.TextUtils;
import cn.fenvator.rui.apputil.utils.time.TimeUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.pelraren.aliyun.R;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TimeTaskAdapter extends BaseQuickAdapter<Map<String,Object>, BaseViewHolder> {

    /**
     * Used for string, colour and day-label lookups on every bind.
     */
    private Context context;

    public TimeTaskAdapter(Context context,@Nullable List<Map<String,Object>> data) {
        // Every row uses the item_task_time layout; data may be null.
        super(R.layout.item_task_time,data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, Map<String,Object> item) {
        try {
            // Rebuilding from the value's text accepts either a JSONObject or its string form.
            JSONObject jsonObject = new JSONObject(item.get("value").toString());
            String on = context.getResources().getText(R.string.timer_on).toString();
            String off =  context.getResources().getText(R.string.timer_off).toString();
            String once = context.getResources().getText(R.string.timer_once).toString();
            String everyday = context.getResources().getText(R.string.timer_everyday).toString();
            String repeat = context.getResources().getText(R.string.timer_repeat).toString();
            //开关
            if (jsonObject.has("St")) {
                int st = jsonObject.getInt("St");
                // Only St 1 shows the open icon; 2, 3 or any other value shows the closed icon.
                if (st == 1) {
                    helper.setImageResource(R.id.time_task_item_iv_state,R.drawable.open_butn);
                }else {
                    helper.setImageResource(R.id.time_task_item_iv_state,R.drawable.close_butn);
                }
            }
            //操作
            if (jsonObject.has("Ac")) {
                int ac = jsonObject.getInt("Ac");
                // Ac 1 shows the on text in green and 0 the off text in the content colour; any
                // other value leaves both as they were.
                if (ac == 1) {
                    helper.setTextColor(R.id.time_task_item_tv_action,ContextCompat.getColor(context,R.color.green_font_color));
                    helper.setText(R.id.time_task_item_tv_action,on);
                }else if (ac == 0) {
                    helper.setTextColor(R.id.time_task_item_tv_action,ContextCompat.getColor(context,R.color.cyht_content_color));
                    helper.setText(R.id.time_task_item_tv_action,off);
                }
            }
            //重复
            if (jsonObject.has("Re")) {
                // Characters left to right map to Monday to Sunday. All 1s, as 1111111 from 127,
                // shows every day and hides the week line. Only 0s, as from Re 0, shows once. A
                // mix such as 1000001 shows the repeat text with the Monday and Sunday labels.
                String reString = TextUtils.decimaSize(7,Integer.toBinaryString(jsonObject.getInt("Re")));
                if (reString.contains("1") && !reString.contains("0")) {
                    helper.setText(R.id.time_task_item_tv_repeat,everyday);
                    helper.setVisible(R.id.time_task_item_tv_week,false);
                }else  if (reString.contains("0") && !reString.contains("1")) {
                    helper.setText(R.id.time_task_item_tv_repeat,once);
                    helper.setVisible(R.id.time_task_item_tv_week,false);
                }else {
                    helper.setText(R.id.time_task_item_tv_repeat, repeat);
                    helper.setVisible(R.id.time_task_item_tv_week,true);
                    helper.setText(R.id.time_task_item_tv_week, getRepeat(reString));
                }
            }
            //时间
            if (jsonObject.has("T")) {
                int time = jsonObject.getInt("T");
                // T is minutes after midnight: 545 gives hour 9 and minute 5. Each is passed
                // through TimeUtils.decimaDoubleSize, then joined with a colon.
                int hour = time / 60;
                int min = time % 60;
                helper.setText(R.id.time_task_item_tv_time, TimeUtils.decimaDoubleSize(hour) + ":" + TimeUtils.decimaDoubleSize(min));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends the label for each 1 by position, each followed by a space, so 1000001 gives the
     * Monday label, the Sunday label and a trailing space.
     */
    private String getRepeat(String Re){
        String str = "";
        for (int i = 0; i < Re.trim().length(); i++) {
            if (Re.trim().substring(i, i + 1).equals("1")) {
                str+=getList().get(i)+" ";
            }
        }
        return str;
    }

    /**
     * Monday first and Sunday last, matching the character order of the repeat string; read fresh
     * from resources on each call.
     */
    private List<String> getList(){
        List<String> mlist = Arrays.asList(
                context.getResources().getText(R.string.electricity_monday).toString(),
                context.getResources().getText(R.string.electricity_tuesday).toString(),
                context.getResources().getText(R.string.electricity_wednesday).toString(),
                context.getResources().getText(R.string.electricity_thursday).toString(),
                context.getResources().getText(R.string.electricity_friday).toString(),
                context.getResources().getText(R.string.electricity_saturday).toString(),
                context.getResources().getText(R.string.electricity_sunday).toString());
        return mlist;
    }
}
