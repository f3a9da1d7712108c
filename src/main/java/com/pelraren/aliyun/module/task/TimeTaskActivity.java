/*
 * Lists the timed tasks in ModuleConstant.TT() whose St is 1, 2 or 3, each paired with the key at
 * the same index of ModuleConstant.KEY_TT. Tapping a row writes that row's key to SPUtils under
 * time_edit and opens TimeEditActivity, which reads the key back. The add menu item does the same
 * after finding the first slot with St 0. A row's state icon flips St between 1 and 2 and sends
 * the changed object through the presenter. updateUI rebuilds the list from ModuleConstant on
 * start, on pull to refresh and on each presenter data callback.
 */
package com.pelraren.aliyun.module.task;

import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;

import cn.fenvator.rui.apputil.base.activity.BaseRefreshActivity;
import cn.fenvator.rui.apputil.utils.moduleutil.RxActivityTool;
import cn.fenvator.rui.apputil.utils.resource.ResourceUtil;
import cn.fenvator.rui.apputil.utils.statusbar.StatusBarUtil;
import cn.fenvator.rui.apputil.utils.storge.SPUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.pelraren.aliyun.R;
import com.pelraren.aliyun.di.constant.ModuleConstant;
import com.pelraren.aliyun.mvp.contract.TimeTaskContract;
import com.pelraren.aliyun.mvp.presenter.TimeTaskPresenter;
import com.pelraren.aliyun.util.injectutil.ComponentUtil;
import com.pelraren.aliyun.util.toast.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TimeTaskActivity extends BaseRefreshActivity<TimeTaskPresenter,Map<String,Object>> implements TimeTaskContract.TimeTaskView {

    /**
     * Holds rows as maps with a key and a value entry, built by updateUI.
     */
    private TimeTaskAdapter adapter;

    @Override
    protected void initInject() {
        ComponentUtil.getActivityComponent(this).inject(this);
    }

    /**
     * initWight creates the adapter that updateUI fills, so it must run first.
     */
    @Override
    public void initRefreshWight() {
        StatusBarUtil.setColorNoTranslucent(this, getResources().getColor(R.color.cyht_main_color));
        initToolbar();
        initWight();
        updateUI();
    }

    private void initToolbar(){
        mBack = true;
        mToolbarCentre.setTitle(R.string.time_task_title);
        mToolbarCentre.setTitleTextColor(ResourceUtil.getColor(this,R.color.cyht_white_color));
        mToolbarCentre.setBackgroundColor(ResourceUtil.getColor(this, R.color.cyht_main_color));
        if (mBack) {
            mToolbarCentre.setNavigationIcon(R.drawable.cyht_back_selector);
            // Add is handled by the toolbar item listener for control_add; it returns false for
            // every item.
            mToolbarCentre.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    if (item.getItemId() == R.id.control_add) {
                        addTimeTask();
                    }
                    return false;
                }
            });
        }else {
            mToolbarCentre.setNavigationIcon(null);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.control_add, menu);
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Calls starPanelDevice on every resume, including each return from TimeEditActivity.
        mPresenter.starPanelDevice(mContext);
    }

    @Override
    public int getLayoutToolbarId() {
        return R.layout.fragment_refresh;
    }

    @Override
    public void getOnRefresh() {
        // Stops the spinner and rebuilds the rows from the local ModuleConstant state.
        mRefresh.setRefreshing(false);
        updateUI();
    }

    private void initWight(){
        mRefresh.setColorSchemeColors(ResourceUtil.getColor(mContext, R.color.cyht_main_color));
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecycler.setLayoutManager(manager);
        adapter = new TimeTaskAdapter(this, mList);
        // The empty view shows the time_task_empty text whenever no task is listed.
        View emptyView = LayoutInflater.from(this).inflate(R.layout.empty_view, mRecycler, false);
        TextView tv_empty = (TextView) emptyView.findViewById(R.id.empty_tv_content);
        tv_empty.setText(getString(R.string.time_task_empty));
        adapter.setEmptyView(emptyView);
        // Registers the state icon for child clicks; without it, taps on the icon would not reach
        // the child listener.
        adapter.addChildClickViewIds(R.id.time_task_item_iv_state);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The key must be stored under time_edit before toTimeEdit, because the edit
                // screen's duplicate check reads it from there.
                String key = TimeTaskActivity.this.adapter.getItem(position).get("key").toString();
                SPUtils.getInstance().putString("time_edit",key);
                toTimeEdit();
            }
        });
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if(view.getId() == R.id.time_task_item_iv_state){
                    // Toggling is refused with a toast while ModuleConstant.OpenTask is 2 or 3.
                    if(ModuleConstant.OpenTask == 2 ||  ModuleConstant.OpenTask == 3){
                        ToastUtils.showToast(R.string.toast_time_task_failure);
                        return;
                    }
                    try {
                        Map map = TimeTaskActivity.this.adapter.getItem(position);
                        String key = map.get("key").toString();
                        // Parsing the value's text makes a copy, so the toggle edits the copy and
                        // the row's own object stays as it was.
                        JSONObject jsonObject = new JSONObject(map.get("value").toString());
                        // St 1 becomes 2, and any other listed state, 2 or 3, becomes 1.
                        if (jsonObject.getInt("St") == 1) {
                            //关闭的时间任务
                            jsonObject.put("St",2);
                        }else {
                            //开启的时间任务
                            jsonObject.put("St",1);
                        }
                        mPresenter.sendCommandTask(key,jsonObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        mRecycler.setAdapter(adapter);
    }

    private void addTimeTask(){
        // At most 10 listed tasks; at 10 the limit toast shows without a scan. Below that, the
        // first slot with St 0 in KEY_TT order is chosen, skipping null entries and entries whose
        // St cannot be read; if none is free, the same toast shows.
        if (adapter.getData().size() < 10) {
            boolean found = false;
            for (int i = 0; i < ModuleConstant.KEY_TT.size(); i++) {
                JSONObject jsonObject = ModuleConstant.TT().get(i);
                if (jsonObject == null) {
                    continue;
                }
                try {
                    if (jsonObject.getInt("St") == 0) {
                        SPUtils.getInstance().putString("time_edit",ModuleConstant.KEY_TT.get(i));
                        found = true;
                        break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (found) {
                toTimeEdit();
            } else {
                ToastUtils.showToast(R.string.toast_task_limit);
            }
        }else {
            ToastUtils.showToast(R.string.toast_task_limit);
        }
    }

    private void updateUI(){
        try {
            List<Map<String,Object>> list = new ArrayList<>();
            // Keeps only entries with St 1, 2 or 3; null entries and those without St are dropped.
            for (int i = 0; i < ModuleConstant.TT().size(); i++) {
               JSONObject jsonObject = ModuleConstant.TT().get(i);
                if (jsonObject != null && jsonObject.has("St")) {
                    int st = jsonObject.getInt("St");
                    if ( st == 1 || st == 2 || st == 3) {
                        Map<String, Object> map = new HashMap<>();
                        String key = ModuleConstant.KEY_TT.get(i);
                        map.put("key",key);
                        map.put("value",jsonObject);
                        list.add(map);
                    }
                }
            }
            adapter.setNewData(list);
            mRefresh.setRefreshing(false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showIotidData(JSONObject obj) {
        mRefresh.setRefreshing(false);
        updateUI();
    }

    private void toTimeEdit(){
        // Both callers store the time_edit key first; ModuleConstant.TT is cleared before the edit
        // screen starts.
        ModuleConstant.TT = null;
        RxActivityTool.skipActivity(this,TimeEditActivity.class);
    }
}
