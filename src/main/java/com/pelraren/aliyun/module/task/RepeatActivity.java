/*
 * Editor for a weekly repeat mask. The int passed as extra Re is turned into a string of 0 and 1
 * characters, and one checkbox row per weekday is drawn from Monday to Sunday. Tapping a row flips
 * that day's character and redraws the list. The save menu item parses the string back as base 2
 * and returns it under Re with result code 1.
 */
package com.pelraren.aliyun.module.task;

import android.content.Intent;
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
import cn.fenvator.rui.apputil.utils.text.TextUtils;

import com.pelraren.aliyun.R;

import java.util.Arrays;
import java.util.List;

/**
 * @Des: 延时任务 - 重复
 */
public class RepeatActivity extends BaseToolbarActivity{

    @BindView(R.id.repeat_lin)
    LinearLayout repeat_lin;
    /**
     * Day flags, where character i belongs to row i of getList; the checkboxes only mirror this
     * string.
     */
    String str_Repeat;

    @Override
    protected void initToolbarWight() {
        StatusBarUtil.setColorNoTranslucent(this, getResources().getColor(R.color.cyht_main_color));
        initToolbar();
        initWight();

        updateUI();
    }

    private void initToolbar(){
        //toolbarCentre
        mBack = true;
        mToolbarCentre.setTitle(R.string.repeat);
        mToolbarCentre.setTitleTextColor(ResourceUtil.getColor(this, R.color.cyht_white_color));
        mToolbarCentre.setBackgroundColor(ResourceUtil.getColor(this,R.color.cyht_main_color));
        if (mBack) {
            mToolbarCentre.setNavigationIcon(R.drawable.cyht_back_selector);
            mToolbarCentre.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    // Only the save item reacts; other menu items are ignored.
                    if(item.getItemId() == R.id.modifyname_save){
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
        // getExtras() must be non-null, so the caller has to pass a bundle; a missing Re key gives
        // 0.
        int value = getIntent().getExtras().getInt("Re",0);
        // updateUI and the click handler read characters 0 to 6, so this string needs at least
        // seven characters.
        str_Repeat = TextUtils.decimaSize(7 ,Integer.toBinaryString(value));
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Supplies the save item with id modifyname_save that the toolbar listener checks.
        getMenuInflater().inflate(R.menu.setting_name,menu);

        return true;
    }




    private void save(){
        if(TextUtils.isNoEmpty(str_Repeat)){
            // The string is parsed as base 2, e.g. 1000001 gives 64 + 1 = 65; with an empty string
            // no result is set and the screen just closes.
            int value = Integer.parseInt(str_Repeat,2);
            Intent intent = new Intent();
            intent.putExtra("Re",value);
            setResult(1,intent);
        }


        tofinish();
    }

    private void updateUI(){
        // Every row is rebuilt from str_Repeat on each call, so the checkbox states always follow
        // the string.
        repeat_lin.removeAllViews();
        for(int i=0;i< getList().size();i++){
            View view  = LayoutInflater.from(mContext).inflate(R.layout.item_task_repeat,null);

            RelativeLayout layout = (RelativeLayout) view.findViewById(R.id.repeat_layout_item);
            TextView tv = (TextView) view.findViewById(R.id.repeat_tv_item);
            CheckBox cb = (CheckBox) view.findViewById(R.id.repeat_cb_item);

            tv.setText(getList().get(i));
            // The row index is stored as the tag, so the shared click logic knows which character
            // to flip.
            layout.setTag(i);

            if(TextUtils.isNoEmpty(str_Repeat)){
                if(str_Repeat.substring(i,i + 1).equals("0")){
                    cb.setChecked(false);
                }else if(str_Repeat.substring(i,i + 1).equals("1")){
                    cb.setChecked(true);
                }
            }


            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Flips one character, e.g. tapping row 2 of 0000000 gives 0010000, and then
                    // redraws all rows.
                    int tag = (int)view.getTag();

                    if(TextUtils.isNoEmpty(str_Repeat)){
                        if(str_Repeat.substring(tag,tag + 1).equals("0")){
                            str_Repeat = str_Repeat.substring(0,tag) + "1" + str_Repeat.substring(tag + 1,str_Repeat.length());
                        }else if(str_Repeat.substring(tag,tag + 1).equals("1")){
                            str_Repeat = str_Repeat.substring(0,tag) + "0" + str_Repeat.substring(tag + 1,str_Repeat.length());
                        }

                        updateUI();
                    }
                }
            });

            repeat_lin.addView(view);
        }
    }

    private List<String> getList(){
        // The order maps string positions to days, with index 0 as Monday and index 6 as Sunday;
        // the list is built anew on each call.
        List<String> data = Arrays.asList(mContext.getResources().getText(R.string.electricity_monday).toString(),
                mContext.getResources().getText(R.string.electricity_tuesday).toString(),
                mContext.getResources().getText(R.string.electricity_wednesday).toString(),
                mContext.getResources().getText(R.string.electricity_thursday).toString(),
                mContext.getResources().getText(R.string.electricity_friday).toString(),
                mContext.getResources().getText(R.string.electricity_saturday).toString(),
                mContext.getResources().getText(R.string.electricity_sunday).toString());

        return data;
    }



    private void tofinish(){
        finish();
    }

    @Override
    public int getLayoutToolbarId() {
        return R.layout.activity_task_time_repeat;
    }
}
