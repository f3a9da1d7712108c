/*
 * Binds one message map to an item_infor_list row using its "title", "body" and "gmtModified"
 * entries. The timestamp text is parsed as a long and formatted by TimeUtils. A missing key makes
 * toString throw, and a non-numeric gmtModified makes parseLong throw. LoadMoreModule gives the
 * adapter the load-more module that InforListActivity sets to manual.
 */
package com.pelraren.aliyun.module.message;

import android.content.Context;

import androidx.annotation.Nullable;

import cn.fenvator.rui.apputil.utils.time.TimeUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.pelraren.aliyun.R;

import java.util.List;
import java.util.Map;

public class InforListAdapter extends BaseQuickAdapter<Map<String,Object>, BaseViewHolder> implements LoadMoreModule {
    private Context context;
    public InforListAdapter(Context context, @Nullable List<Map<String, Object>> data) {
        super(R.layout.item_infor_list,data);
        this.context = context;
    }
    @Override
    protected void convert(BaseViewHolder helper, Map<String,Object> item) {
        String title = item.get("title").toString();
        String time = TimeUtils.getLongTimeFormat(Long.parseLong(item.get("gmtModified").toString()));
        String message = item.get("body").toString();
        helper.setText(R.id.infor_tv_title,title);
        helper.setText(R.id.infor_tv_message,message);
        helper.setText(R.id.infor_tv_time,time);
    }

}
