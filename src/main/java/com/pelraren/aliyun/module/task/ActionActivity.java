/*
 * Lets the user pick one of two actions, off or on, from a checkbox list. The selection is
 * returned to the calling screen as an int. The starting index comes from the "Ac" intent extra.
 * Every tap on a row stores that row's index and rebuilds the whole list so exactly that row is
 * checked. The toolbar's save menu item sends the index back under the same "Ac" key with result
 * code 2 and closes the screen.
 */
package com.pelraren.aliyun.module.task;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import cn.fenvator.rui.apputil.base.activity.BaseToolbarActivity;
import cn.fenvator.rui.apputil.utils.resource.ResourceUtil;
import cn.fenvator.rui.apputil.utils.statusbar.StatusBarUtil;

import com.pelraren.aliyun.R;

import java.util.Arrays;
import java.util.List;

public class ActionActivity extends BaseToolbarActivity{


    @BindView(R.id.repeat_lin)
    LinearLayout repeat_lin;//内容

    /**
     * Index into getList: 0 is the off string and 1 is the on string. It is also the value
     * returned to the caller.
     */
    private int Action =0;//动作

    @Override
    protected void initToolbarWight() {
        StatusBarUtil.setColorNoTranslucent(this, getResources().getColor(R.color.cyht_main_color));
        initToolbar();
        initWight();
        updateUI();
    }
    /*************************************初始化toolbar*****************************************/
    private void initToolbar() {
        mBack = true;
        mToolbarCentre.setTitle(R.string.action);
        mToolbarCentre.setTitleTextColor(ResourceUtil.getColor(this, R.color.cyht_white_color));
        mToolbarCentre.setBackgroundColor(ResourceUtil.getColor(this, R.color.cyht_main_color));
        if (mBack) {
            mToolbarCentre.setNavigationIcon(R.drawable.cyht_back_selector);
            mToolbarCentre.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    if(item.getItemId()==R.id.modifyname_save){
                        save();
                    }
                    return false;
                }
            });
        } else {
            mToolbarCentre.setNavigationIcon(null);
        }
    }
    private void initWight(){
        Bundle bundle = getIntent().getExtras();
        if(bundle!=null){
            // Defaults to 0 (off) when the extra is absent. Without extras at all, the field stays
            // 0.
            Action = bundle.getInt("Ac",0);
        }
    }
    /*************************************actionBar*****************************************/
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the menu whose modifyname_save item the toolbar listener maps to save().
        getMenuInflater().inflate(R.menu.setting_name, menu);
        return true;
    }
    /*************************************save*****************************************/
    private void save(){
        Intent i =new Intent();
        i.putExtra("Ac", Action);
        // The caller reads the chosen index from the "Ac" extra, and 2 is the result code it gets.
        setResult(2, i);
        tofinish();
    }
    /*************************************初始化*****************************************/
    private void updateUI(){
        // Clears the old rows first, because every click calls updateUI again. Without this, rows
        // would accumulate.
        repeat_lin.removeAllViews();

        for(int i =0; i< getList().size();i++){
            View mView = LayoutInflater.from(mContext).inflate(R.layout.item_task_action, null, false);
            RelativeLayout layout_item =mView.findViewById(R.id.repeat_layout_item);
            TextView tv_item =mView.findViewById(R.id.repeat_tv_item);
            CheckBox cb_item =mView.findViewById(R.id.repeat_cb_item);
            tv_item.setText(getList().get(i));
            // Checks only the row whose index equals Action. An incoming value outside 0–1 leaves
            // every box unchecked until a row is tapped.
            if(i == Action){
                cb_item.setChecked(true);
            }else {
                cb_item.setChecked(false);
            }
            // The row index is stored as the view tag, so the listener reads the tapped index from
            // the view rather than from the loop variable.
            layout_item.setTag(i);
            layout_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int i =(int) v.getTag();
                    Action =i;
                    updateUI();
                }
            });
            repeat_lin.addView(mView);
        }
    }
    private List<String>  getList(){
        // Builds a fresh two-item list from string resources on each call. Its order fixes the
        // meaning of index 0 and index 1.
        return Arrays.asList(mContext.getResources().getText(R.string.action_off).toString(), mContext.getResources().getText(R.string.action_on).toString());
    }
    /*************************************完成*****************************************/
    private  void tofinish(){
        finish();
    }
    @Override
    public int getLayoutToolbarId() {
        return R.layout.activity_task_time_action;
    }
}
