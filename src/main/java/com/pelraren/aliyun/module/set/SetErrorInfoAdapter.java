/*
 * Binds each error record, a JSONObject, to a row that shows its time and a readable error text.
 * convert reads the fields T, ETC and EIC. showTime formats T, and showCode turns the ETC and EIC
 * pair into a category title followed by a detail message taken from string resources. The context
 * passed in is kept only to look up those strings. Implementing LoadMoreModule gives the adapter
 * the load-more module that SetErrorInfoActivity uses for paging.
 */
package com.pelraren.aliyun.module.set;

import android.content.Context;

import androidx.annotation.Nullable;

import cn.fenvator.rui.apputil.utils.time.TimeUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.pelraren.aliyun.R;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SetErrorInfoAdapter extends BaseQuickAdapter<JSONObject, BaseViewHolder> implements LoadMoreModule {
    /**
     * Used only for the getString lookups in showCode.
     */
    private Context context;
    public SetErrorInfoAdapter(Context context, @Nullable List<JSONObject> data) {
        super(R.layout.item_error_info, data);
        this.context = context;
    }
    @Override
    protected void convert(BaseViewHolder holder, JSONObject item) {
        // getLong and getInt throw JSONException when a key is missing or not numeric; the catch
        // then skips both setText calls, so neither text is set for that row.
        try {
            long T = item.getLong("T");
            int ETC = item.getInt("ETC");
            int EIC = item.getInt("EIC");
            holder.setText(R.id.item_timming_startime,showTime(T));
            holder.setText(R.id.item_timming_longtime,showCode(ETC,EIC));
            holder.getView(R.id.item_timming_longtime).setSelected(true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    private String showTime(long T) {
        // T is taken as seconds and scaled to milliseconds before formatting, so T = 90 is passed
        // as 90000; the product is computed as a long because T is a long.
        String time = TimeUtils.getLongTimeFormat(T*1000);
        return time;
    }

    /**
     * Builds the title for ETC, a space, then the message for EIC. The message resource number is
     * ETC times 100 plus EIC, so ETC 2 with EIC 21 gives title_002 followed by message_221. An EIC
     * with no matching case leaves only the title, and an ETC outside 1 to 5 returns an empty
     * string rather than null.
     */
    private String showCode(int ETC,int EIC){
        String code = "";
        if (ETC == 1){
            code = context.getString(R.string.set_error_info_title_001);
            // Category 1 has messages for EIC 0 to 4.
            switch (EIC){
                case 0:
                    code += " "+ context.getString(R.string.set_error_info_message_100);
                    break;
                case 1:
                    code += " "+ context.getString(R.string.set_error_info_message_101);
                    break;
                case 2:
                    code += " "+ context.getString(R.string.set_error_info_message_102);
                    break;
                case 3:
                    code += " "+ context.getString(R.string.set_error_info_message_103);
                    break;
                case 4:
                    code += " "+ context.getString(R.string.set_error_info_message_104);
                    break;
            }
        }else if (ETC == 2){
            // Category 2 covers EIC 0 to 5 and a second run from 20 to 23; values 6 to 19 get no
            // message.
            code = context.getString(R.string.set_error_info_title_002);
            switch (EIC){
                case 0:
                    code += " "+ context.getString(R.string.set_error_info_message_200);
                    break;
                case 1:
                    code += " "+ context.getString(R.string.set_error_info_message_201);
                    break;
                case 2:
                    code += " "+ context.getString(R.string.set_error_info_message_202);
                    break;
                case 3:
                    code += " "+ context.getString(R.string.set_error_info_message_203);
                    break;
                case 4:
                    code += " "+ context.getString(R.string.set_error_info_message_204);
                    break;
                case 5:
                    code += " "+ context.getString(R.string.set_error_info_message_205);
                    break;
                case 20:
                    code += " "+ context.getString(R.string.set_error_info_message_220);
                    break;
                case 21:
                    code += " "+ context.getString(R.string.set_error_info_message_221);
                    break;
                case 22:
                    code += " "+ context.getString(R.string.set_error_info_message_222);
                    break;
                case 23:
                    code += " "+ context.getString(R.string.set_error_info_message_223);
                    break;
            }
        }else if (ETC == 3){
            // Category 3 starts at EIC 1, so EIC 0 gets no message here, unlike categories 1 and
            // 2.
            code = context.getString(R.string.set_error_info_title_003);
            switch (EIC){
                case 1:
                    code += " "+ context.getString(R.string.set_error_info_message_301);
                    break;
                case 2:
                    code += " "+ context.getString(R.string.set_error_info_message_302);
                    break;
                case 3:
                    code += " "+ context.getString(R.string.set_error_info_message_303);
                    break;
                case 4:
                    code += " "+ context.getString(R.string.set_error_info_message_304);
                    break;
                case 5:
                    code += " "+ context.getString(R.string.set_error_info_message_305);
                    break;
                case 6:
                    code += " "+ context.getString(R.string.set_error_info_message_306);
                    break;
                case 7:
                    code += " "+ context.getString(R.string.set_error_info_message_307);
                    break;

            }
        }else if (ETC == 4){
            // Category 4 knows only EIC 1 and 2.
            code = context.getString(R.string.set_error_info_title_004);
            switch (EIC){
                case 1:
                    code += " "+ context.getString(R.string.set_error_info_message_401);
                    break;
                case 2:
                    code += " "+ context.getString(R.string.set_error_info_message_402);
                    break;
            }
        }else if (ETC == 5){
            // Category 5 knows EIC 1 to 3.
            code = context.getString(R.string.set_error_info_title_005);
            switch (EIC){
                case 1:
                    code += " "+ context.getString(R.string.set_error_info_message_501);
                    break;
                case 2:
                    code += " "+ context.getString(R.string.set_error_info_message_502);
                    break;
                case 3:
                    code += " "+ context.getString(R.string.set_error_info_message_503);
                    break;
            }
        }
        return code;
    }
}
