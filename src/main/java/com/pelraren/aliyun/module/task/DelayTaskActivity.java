/*
 * Screen for a delay task: two pickers set hours and minutes, a row opens the action chooser, and
 * a button starts or stops the task. All of its state lives in the shared static JSONObject
 * ModuleConstant.DelayTask under the keys St (1 = running), DT (total minutes) and Ac (action; 1
 * is shown as on). Picker changes, the start button and the action result write to that object,
 * and updateUI reads it back into the views. Pressing start hands the object to the presenter, and
 * the screen closes only when showIotidDataSuccess is called afterwards.
 */
package com.pelraren.aliyun.module.task;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import cn.fenvator.rui.apputil.base.activity.BaseToolbarActivity;
import cn.fenvator.rui.apputil.utils.moduleutil.RxActivityTool;
import cn.fenvator.rui.apputil.utils.resource.ResourceUtil;
import cn.fenvator.rui.apputil.utils.statusbar.StatusBarUtil;
import cn.fenvator.rui.apputil.view.clock.MiClockView;

import com.pelraren.aliyun.R;
import com.pelraren.aliyun.di.constant.ModuleConstant;
import com.pelraren.aliyun.di.constant.OtherConstant;
import com.pelraren.aliyun.mvp.contract.DelayTaskContract;
import com.pelraren.aliyun.mvp.presenter.DelayTaskPresenter;
import com.pelraren.aliyun.util.injectutil.ComponentUtil;
import com.pelraren.aliyun.util.toast.ToastUtils;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Des: 延时任务
 */
public class DelayTaskActivity extends BaseToolbarActivity<DelayTaskPresenter> implements DelayTaskContract.DelayTaskView, NumberPicker.OnValueChangeListener{

    @BindView(R.id.delay_task_layout_action)
    RelativeLayout layout_action;
    @BindView(R.id.delay_task_tv_action)
    TextView tv_action;
    @BindView(R.id.delay_task_btn_start)
    Button btn_start;
    @BindView(R.id.delay_task_clockview_start)
    MiClockView clockview_start;
    @BindView(R.id.delay_task_np_hour)
    NumberPicker np_hour;
    @BindView(R.id.delay_task_np_min)
    NumberPicker np_min;

    /**
     * Set only by the start button, so showIotidDataSuccess can tell a reply to that send from
     * other callbacks; not the same as isStart(), which reads St.
     */
    private boolean isStart = false;
    // the action chosen on the action screen (-1: none): onResume's reload replaces ModuleConstant.DelayTask
    private int action = -1;

    @Override
    protected void initInject() {

        ComponentUtil.getActivityComponent(this).inject(this);
    }

    @Override
    protected void initToolbarWight() {
        StatusBarUtil.setColorNoTranslucent(this, getResources().getColor(R.color.cyht_main_color));
        initToolbar();
        // initWight must run before updateUI, because updateUI calls isStart(), which reads
        // ModuleConstant.DelayTask without a null check.
        initWight();
        initClicks();

        updateUI();
    }

    private void initToolbar(){
        //toolbarCentre
        mBack = true;
        mToolbarCentre.setTitle(R.string.delay_task_title);
        mToolbarCentre.setTitleTextColor(ResourceUtil.getColor(this, R.color.cyht_white_color));
        mToolbarCentre.setBackgroundColor(ResourceUtil.getColor(this,R.color.cyht_main_color));
        if (mBack) {
            mToolbarCentre.setNavigationIcon(R.drawable.cyht_back_selector);
        } else {
            mToolbarCentre.setNavigationIcon(null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mPresenter.starPanelDevice(mContext);
    }


    private void initWight(){
        // 小时选择器
        np_hour.setMaxValue(23);
        np_hour.setMinValue(0);
        np_hour.setOnLongPressUpdateInterval(100);
        // Blocking descendant focus keeps the picker's text field from taking focus, so values
        // change by scrolling rather than typing.
        np_hour.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        np_hour.setFormatter(OtherConstant.TWO_DIGIT_FORMATTER);
        np_hour.setOnValueChangedListener(this);
        OtherConstant.setNumberPickerDividerColor(this,np_hour);

        // 分钟选择器
        np_min.setMaxValue(59);
        np_min.setMinValue(0);
        np_min.setOnLongPressUpdateInterval(100);
        np_min.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        np_min.setFormatter(OtherConstant.TWO_DIGIT_FORMATTER);
        np_min.setOnValueChangedListener(this);
        OtherConstant.setNumberPickerDividerColor(this,np_min);


        // An empty object is created only when none exists, so values left from an earlier visit
        // are kept and shown.
        if(ModuleConstant.DelayTask == null){
            ModuleConstant.DelayTask = new JSONObject();
        }

    }


    private void initClicks() {
        // throttleFirst passes the first tap and drops further taps for 500 ms, and
        // bindToLifecycle ends the subscription with the activity.
        RxView.clicks(layout_action)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .compose(this.<Object>bindToLifecycle())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // The action cannot be changed while St is 1.
                        if (isStart()) {
                            ToastUtils.showToast(R.string.toast_task_error);
                        } else {
                            toAction();
                        }

                    }
                });

        RxView.clicks(btn_start)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .compose(this.<Object>bindToLifecycle())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // A delay of 00:00 is refused before anything is written.
                        if(np_hour.getValue() == 0 && np_min.getValue() == 0){
                            ToastUtils.showToast(R.string.toast_chose_delay);
                            return ;
                        }

                        // St toggles: 1 becomes 0, and any other value or a missing key becomes 1,
                        // so the same button both starts and stops.
                        if(ModuleConstant.DelayTask.has("St")){
                            int status = ModuleConstant.DelayTask.getInt("St");
                            if(status == 1){
                                ModuleConstant.DelayTask.put("St",0);
                            }else{
                                ModuleConstant.DelayTask.put("St",1);
                            }
                        }else{
                            ModuleConstant.DelayTask.put("St",1);
                        }

                        // Total minutes, e.g. 2 h and 30 min gives 2 * 60 + 30 = 150.
                        ModuleConstant.DelayTask.put("DT", np_hour.getValue() * 60 + np_min.getValue());
                        // Ac is written only after the user picked an action in this visit;
                        // otherwise the stored Ac is left as it is.
                        if (action >= 0) {
                            ModuleConstant.DelayTask.put("Ac", action);
                        }
                        mPresenter.sendDelayTask();
                        isStart = true;
                    }
                });
    }


    /**RESULT_CODE
     *  1:Repeat   2:Ac
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(resultCode == 1){
            int repeat = data.getIntExtra("Repeat",0);

        }else if(resultCode == 2){
            // Result code 2 carries the chosen action; it is kept in the field as well, so the
            // start button writes it again later.
            action = data.getIntExtra("Ac",0);

            try {
                ModuleConstant.DelayTask.put("Ac",action);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Runs for every result code, so the label and pickers always reflect the shared object.
        updateUI();
    }



    @Override
    public int getLayoutToolbarId() {
        return R.layout.activity_task_delay;
    }



    @Override
    public void onValueChange(NumberPicker numberPicker, int i, int i1) {
        // The arguments are ignored and both pickers are read, e.g. 1 and 5 store DT = 65, even
        // before start is pressed.
        int hour = np_hour.getValue();
        int minute = np_min.getValue();

        int minites = hour * 60 + minute;
        try {
            ModuleConstant.DelayTask.put("DT",minites);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showIotidDataSuccess() {
        // Callbacks that do not follow a start tap are ignored, and clearing the flag makes any
        // later callback a no-op.
        if(isStart){
            ToastUtils.showToast(R.string.toast_change_success);
            isStart = false;
            tofinish();
        }
    }


    private void updateUI(){
        try {
            // The label defaults to off; only Ac == 1 switches it to on.
            tv_action.setText(R.string.action_off);
            if(ModuleConstant.DelayTask != null && ModuleConstant.DelayTask.has("Ac")){
                int type = ModuleConstant.DelayTask.getInt("Ac");
                if(type == 1){
                    tv_action.setText(R.string.action_on);
                }
            }

            if(isStart()){
                visible(clockview_start);
                btn_start.setBackgroundResource(R.drawable.button_stop_selector);
            }else{
                invisible(clockview_start);
                btn_start.setBackgroundResource(R.drawable.button_start_selector);
            }

            // DT is split back into the pickers, e.g. 150 gives 150 / 60 = 2 hours and 150 % 60 =
            // 30 minutes.
            if(ModuleConstant.DelayTask != null && ModuleConstant.DelayTask.has("DT")){
                int delay_time = ModuleConstant.DelayTask.getInt("DT");
                int hour = delay_time /60;
                int minute = delay_time % 60;
                np_hour.setValue(hour);
                np_min.setValue(minute);
            }
        } catch (JSONException e) {
            // A non-numeric Ac or DT makes getInt throw, which skips the rest of the update.
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when St exists and equals 1; a missing key, another value or a non-numeric
     * value gives false.
     */
    private boolean isStart(){
        boolean isStart = false;
        try {
            if(ModuleConstant.DelayTask.has("St")){
                int new_type = ModuleConstant.DelayTask.getInt("St");
                if(new_type == 1){
                    isStart = true;
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return isStart;
    }


    private void toAction(){
        // Without an Ac key the tap does nothing.
        if(ModuleConstant.DelayTask == null || !ModuleConstant.DelayTask.has("Ac")){
            return;
        }

        Bundle bundle = new Bundle();
        try {
            bundle.putInt("Ac",ModuleConstant.DelayTask.getInt("Ac"));
            // Uses request code 2; onActivityResult picks the reply out by its result code, not by
            // this request code.
            RxActivityTool.skipActivityForResult(DelayTaskActivity.this, ActionActivity.class, bundle,2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }




    private void tofinish(){
        finish();
    }
}
