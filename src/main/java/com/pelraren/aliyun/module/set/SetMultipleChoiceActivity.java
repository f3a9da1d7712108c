/*
 * Lets the user choose which items the device display shows, holding the choice as a string of
 * binary digits whose last character is item 0. initWight builds that string from
 * ModuleConstant.LCD. updateUI draws one checkbox row per label and rebuilds every row after each
 * tap. The toolbar's save item parses the string back into an int, sends it through the presenter
 * and closes the screen. Eight labels are used normally, and twenty-seven when
 * DeployConstant.isThree() is true.
 */
package com.pelraren.aliyun.module.set;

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
import com.pelraren.aliyun.di.constant.DeployConstant;
import com.pelraren.aliyun.di.constant.ModuleConstant;
import com.pelraren.aliyun.mvp.contract.SetDisplayContract;
import com.pelraren.aliyun.mvp.presenter.SetDisplayPresenter;
import com.pelraren.aliyun.util.injectutil.ComponentUtil;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public class SetMultipleChoiceActivity extends BaseToolbarActivity<SetDisplayPresenter> implements SetDisplayContract.SetDisplayView {


    @BindView(R.id.repeat_lin)
    LinearLayout repeat_lin;

    /**
     * Display mask as binary digits; row i reads and writes the character i places from the right
     * end, so the string must be at least as long as the label list.
     */
    String str_Repeat;

    @Override
    protected void initInject() {
        ComponentUtil.getActivityComponent(this).inject(this);
    }

    @Override
    public int getLayoutToolbarId() {
        return R.layout.activity_task_time_action;
    }

    @Override
    protected void initToolbarWight() {
        StatusBarUtil.setColorNoTranslucent(this, getResources().getColor(R.color.cyht_main_color));
        initToolbar();
        initWight();
        // updateUI reads str_Repeat, so initWight must run before it.
        updateUI();
    }

    /**
     * description：初始化ToolBar
     */
    private void initToolbar() {
        mBack = true;
        mToolbarCentre.setTitle(R.string.set_display_title);
        mToolbarCentre.setTitleTextColor(ResourceUtil.getColor(this, R.color.cyht_white_color));
        mToolbarCentre.setBackgroundColor(ResourceUtil.getColor(this, R.color.cyht_main_color));
        if (mBack) {
            mToolbarCentre.setNavigationIcon(R.drawable.cyht_back_selector);
            mToolbarCentre.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    int id = item.getItemId();
                    // Only the save item acts; returning false reports the click as not consumed.
                    if (id == R.id.modifyname_save) {
                        save();
                    }
                    return false;
                }
            });
        } else {
            mToolbarCentre.setNavigationIcon(null);
        }
    }

    private void initWight() {
        // Binary text of ModuleConstant.LCD, passed through TextUtils.decimaSize with 32 and held
        // here until save.
        str_Repeat = TextUtils.decimaSize(32, Integer.toBinaryString(ModuleConstant.LCD));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.setting_name, menu);
        return true;
    }

    private void save() {
        // Parses the edited digits as base 2, so each checked row sets its bit: digits ending in
        // 101 set bits 0 and 2.
        int lcd_repeat = Integer.parseInt(str_Repeat, 2);
        mPresenter.sendCommandData(lcd_repeat);
        // The screen closes right after sending, without waiting for any reply.
        tofinish();
    }


    private void updateUI() {

        // Clears old rows so that each call redraws the whole list from str_Repeat.
        repeat_lin.removeAllViews();

        for (int i = 0; i < getList().size(); i++) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_task_action, null);

            RelativeLayout repeat_layout_item = view.findViewById(R.id.repeat_layout_item);
            TextView repeat_tv_item = view.findViewById(R.id.repeat_tv_item);
            CheckBox repeat_cb_item = view.findViewById(R.id.repeat_cb_item);
            repeat_tv_item.setText(getList().get(i));

            if (TextUtils.isNoEmpty(str_Repeat)) {
                // Reads row i's digit counted from the right: for digits ending in 0110, row 0 is
                // unchecked, rows 1 and 2 are checked and row 3 is unchecked.
                if (str_Repeat.substring(str_Repeat.length() - 1 - i, str_Repeat.length() - i).equals("0")) {
                    repeat_cb_item.setChecked(false);
                } else if (str_Repeat.substring(str_Repeat.length() - 1 - i, str_Repeat.length() - i).equals("1")) {
                    repeat_cb_item.setChecked(true);
                }
            }

            // The row index travels in the tag, so the click handler knows which digit to flip.
            repeat_layout_item.setTag(i);
            repeat_layout_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int index = (int) view.getTag();
                    String repeat = str_Repeat.substring(str_Repeat.length() - 1 - index, str_Repeat.length() - index);
                    if (repeat.equals("1")) {
                        // Rebuilds the string with only that digit inverted (prefix, new digit,
                        // suffix), so its length stays the same.
                        str_Repeat = str_Repeat.substring(0, str_Repeat.length() - 1 - index) + "0"
                                + str_Repeat.substring(str_Repeat.length() - index, str_Repeat.length());
                    } else if (repeat.equals("0")) {
                        str_Repeat = str_Repeat.substring(0, str_Repeat.length() - 1 - index) + "1"
                                + str_Repeat.substring(str_Repeat.length() - index, str_Repeat.length());
                    }
                    // Redraws every row so the checkboxes match the flipped digit.
                    updateUI();
                }
            });

            repeat_lin.addView(view);
        }
    }

    /**
     * Labels in row order; index i in this list pairs with digit i from the right of str_Repeat.
     */
    private List<String> getList(){
        List<String> list = Arrays.asList(getString(R.string.set_display_multiple00),getString(R.string.set_display_multiple01),getString(R.string.set_display_multiple02),
                getString(R.string.set_display_multiple03),getString(R.string.set_display_multiple04),getString(R.string.set_display_multiple05),
                getString(R.string.set_display_multiple06),getString(R.string.set_display_multiple07));
        // Deployment switch: the 27-label list replaces the default 8.
        if(DeployConstant.isThree()){
            list = Arrays.asList(getString(R.string.set_display_multiple000),getString(R.string.set_display_multiple001),getString(R.string.set_display_multiple002),
                    getString(R.string.set_display_multiple003),getString(R.string.set_display_multiple004),getString(R.string.set_display_multiple005),
                    getString(R.string.set_display_multiple006),getString(R.string.set_display_multiple007),getString(R.string.set_display_multiple008),
                    getString(R.string.set_display_multiple009),getString(R.string.set_display_multiple010),getString(R.string.set_display_multiple011),
                    getString(R.string.set_display_multiple012),getString(R.string.set_display_multiple013),getString(R.string.set_display_multiple014),
                    getString(R.string.set_display_multiple015),getString(R.string.set_display_multiple016),getString(R.string.set_display_multiple017),
                    getString(R.string.set_display_multiple018),getString(R.string.set_display_multiple019),getString(R.string.set_display_multiple020),
                    getString(R.string.set_display_multiple021),getString(R.string.set_display_multiple022),getString(R.string.set_display_multiple023),
                    getString(R.string.set_display_multiple024),getString(R.string.set_display_multiple025),getString(R.string.set_display_multiple026));
        }
        return list;
    }

    @Override
    public void showIotidData(JSONObject args) {

    }

    private void tofinish() {
        finish();
    }
}
