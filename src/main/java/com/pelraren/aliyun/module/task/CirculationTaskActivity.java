/*
 * Edits and sends a repeating on/off cycle task held in the shared JSON object
 * ModuleConstant.CircularTask. The task keeps the open and close durations in minutes ("OT",
 * "CT"), a repeat count ("CTs"), the order of open and close ("Ac") and a started flag ("St").
 * Taps on the editing rows open dialogs that write straight into that object. They are refused
 * with a toast while "St" is 1. The start button validates the task, flips "St" and asks the
 * presenter to send it. When the presenter reports success after such a send, the screen closes.
 */
package com.pelraren.aliyun.module.task;

import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.fenvator.rui.apputil.base.activity.BaseToolbarActivity;
import cn.fenvator.rui.apputil.utils.animation.AnimationUtils;
import cn.fenvator.rui.apputil.utils.resource.ResourceUtil;
import cn.fenvator.rui.apputil.utils.statusbar.StatusBarUtil;
import cn.fenvator.rui.apputil.utils.text.TextUtils;
import cn.fenvator.rui.apputil.utils.time.TimeUtils;
import cn.fenvator.rui.apputil.view.clock.MiClockView;

import com.pelraren.aliyun.R;
import com.pelraren.aliyun.di.constant.ModuleConstant;
import com.pelraren.aliyun.mvp.contract.CirculationContract;
import com.pelraren.aliyun.mvp.presenter.CirculationPresenter;
import com.pelraren.aliyun.util.dialog.CountDialog;
import com.pelraren.aliyun.util.dialog.DialogLoding;
import com.pelraren.aliyun.util.dialog.TimeDialog;
import com.pelraren.aliyun.util.injectutil.ComponentUtil;
import com.pelraren.aliyun.util.toast.ToastUtils;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class CirculationTaskActivity extends BaseToolbarActivity<CirculationPresenter>implements CirculationContract.CirculationView {
    @BindView(R.id.circulation_task_btn_start)
    Button btn_start;

    @BindView(R.id.circulation_task_clockview_start)
    MiClockView clockview_start;

    @BindView(R.id.circulation_task_tv_time)
    TextView tv_time;
    @BindView(R.id.circulation_task_layout_time)
    RelativeLayout layout_time;
    @BindView(R.id.circulation_task_tv_open)
    TextView tv_open;
    @BindView(R.id.circulation_task_layout_open)
    RelativeLayout layout_open;
    @BindView(R.id.circulation_task_tv_close)
    TextView tv_close;
    @BindView(R.id.circulation_task_layout_close)
    RelativeLayout layout_close;
    @BindView(R.id.circulation_task_iv_rotate)
    ImageView iv_rotate;
    @BindView(R.id.circulation_task_layout_rotate)
    LinearLayout layout_rotate;

    /*************************************初始化定时*****************************************/

    private boolean isStart =false;

    @Override
    protected void initInject() {

        ComponentUtil.getActivityComponent(this).inject(this);
    }

    @Override
    protected void initToolbarWight() {
        // initWight must run before updateUI and before any click handler, because they all read
        // ModuleConstant.CircularTask and would fail on null.
        StatusBarUtil.setColorNoTranslucent(this, getResources().getColor(R.color.cyht_main_color));
        initToolbar();
        initWight();
        initClicks();
        updateUI();
     }

    /*************************************初始化toolbar*****************************************/
    private void initToolbar() {
        mBack = true;
        mToolbarCentre.setTitle(R.string.circulation_task_title);
        mToolbarCentre.setTitleTextColor(ResourceUtil.getColor(this, R.color.cyht_white_color));
        mToolbarCentre.setBackgroundColor(ResourceUtil.getColor(this, R.color.cyht_main_color));
        if (mBack) {
            mToolbarCentre.setNavigationIcon(R.drawable.cyht_back_selector);
        } else {
            mToolbarCentre.setNavigationIcon(null);
        }
    }
    /*************************************初始化panel设备*****************************************/
    @Override
    public void onResume() {
        super.onResume();
        // Re-runs the presenter's device setup on every resume.
        mPresenter.starPanelDevice(mContext);
    }

    /*************************************初始化*****************************************/
    private void initWight(){
        // Reuses an existing task object, so values set on an earlier visit carry over. A new
        // empty object has none of the keys, so getInt calls on it throw and are caught.
        if(ModuleConstant.CircularTask ==null){
            ModuleConstant.CircularTask =new JSONObject();
        }
    }
    /*************************************初始化点击事件*****************************************/
    private void initClicks(){
        // The same guard protects all four editing targets. While the task is marked started, each
        // tap only shows the task-error toast. Taps are throttled to one per 100 ms.
        RxView.clicks(iv_rotate).throttleFirst(100, TimeUnit.MILLISECONDS).compose(bindToLifecycle()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object v) throws Exception {
                if(isStart()){
                    ToastUtils.showToast(R.string.toast_task_error);
                }else {
                    rotate();
                }

            }
        });
        RxView.clicks(layout_time).throttleFirst(100, TimeUnit.MILLISECONDS).compose(bindToLifecycle()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object v) throws Exception {
                if(isStart()){
                    ToastUtils.showToast(R.string.toast_task_error);
                }else {
                    choseTime();
                }
            }
        });
        RxView.clicks(layout_open).throttleFirst(100, TimeUnit.MILLISECONDS).compose(bindToLifecycle()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object v) throws Exception {
                if(isStart()){
                    ToastUtils.showToast(R.string.toast_task_error);
                }else {
                    openTime();
                }
            }
        });
        RxView.clicks(layout_close).throttleFirst(100, TimeUnit.MILLISECONDS).compose(bindToLifecycle()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object v) throws Exception {
                if(isStart()){
                    ToastUtils.showToast(R.string.toast_task_error);
                }else {
                    closeTime();
                }
            }
        });
        RxView.clicks(btn_start).throttleFirst(100, TimeUnit.MILLISECONDS).compose(bindToLifecycle()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object v) throws Exception {
                // Nothing changes unless open time, close time and count are all positive. Then
                // "St" toggles, 1 becomes 0 and anything else becomes 1, so the same button both
                // starts and stops the task.
                if(isSend()){

                    if(ModuleConstant.CircularTask.optInt("St")==1){
                        ModuleConstant.CircularTask.put("St",0);
                    }else {
                        ModuleConstant.CircularTask.put("St",1);
                    }
                    mPresenter.sendCirculationTask();
                    // This field, separate from the isStart() method, marks that a send is
                    // pending. showIotidDataSuccess only reacts while it is true.
                    isStart=true;
                }
            }
        });
    }
    /*************************************更新UI*****************************************/
    private void updateUI(){
        /*********按钮UI*********/
        if(isStart()){
            // The button shows the stop style and the clock while "St" is 1, and the start style
            // otherwise.
            btn_start.setBackgroundResource(R.drawable.button_stop_selector);
            visible(clockview_start);
        }else {
            btn_start.setBackgroundResource(R.drawable.button_start_selector);
            invisible(clockview_start);
        }
        // getInt throws for a missing key, so if "CTs" is absent none of the labels below are
        // updated.
        String ever =mContext.getResources().getText(R.string.circulation_task_ever).toString();
        String times =mContext.getResources().getText(R.string.circulation_task_times).toString();
        try {
            /*********循环次数UI*********/
            int count =ModuleConstant.CircularTask.getInt("CTs");
            // 127 is the value choseTime stores when the user picks 0, and it is shown as the
            // "ever" text instead of a number.
            if(count ==127){
                tv_time.setText(ever);
            }else {
                tv_time.setText(count+times);
            }
            String hour_data = mContext.getResources().getText(R.string.hour).toString();
            String min_data = mContext.getResources().getText(R.string.min).toString();
            // Both durations are stored as total minutes and split for display. For example, 135
            // becomes 2 hours and 15 minutes.
            int cm = ModuleConstant.CircularTask.getInt("CT");
            int om = ModuleConstant.CircularTask.getInt("OT");
            /*********循环时间UI*********/
            tv_close.setText(TimeUtils.decimaDoubleSize(cm / 60) + " " + hour_data + " " + TimeUtils.decimaDoubleSize(cm % 60) + " " + min_data + " ");
            tv_open.setText(TimeUtils.decimaDoubleSize(om / 60) + " " + hour_data + " " + TimeUtils.decimaDoubleSize(om % 60) + " " + min_data + " ");
        }catch (JSONException e){
            e.printStackTrace();
        }
    }
    /*************************************旋转*****************************************/
    private void rotate(){
        // The row order is swapped only in onAnimationEnd, after the rotate animation has
        // finished.
        iv_rotate.startAnimation(AnimationUtils.getRotateAnimationByCenter(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                try {
                    // optInt yields 0 when "Ac" is missing, so a new task starts in the branch
                    // that puts open first.
                    int action =ModuleConstant.CircularTask.optInt("Ac");
                    // Both rows are removed before being re-added. Adding at index 2 after adding
                    // at 0 needs at least one other child left in layout_rotate between them.
                    layout_rotate.removeView(layout_close);
                    layout_rotate.removeView(layout_open);
                    // With "Ac" at 0, open goes first and "Ac" becomes 1. The next rotation puts
                    // close first and resets "Ac" to 0.
                    if(action ==0){
                         layout_rotate.addView(layout_open, 0);
                        layout_rotate.addView(layout_close, 2);
                        ModuleConstant.CircularTask.put("Ac",1);
                    }else {
                        layout_rotate.addView(layout_close, 0);
                        layout_rotate.addView(layout_open, 2);
                        ModuleConstant.CircularTask.put("Ac",0);
                    }
                }catch (JSONException e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        }));

    }
    /*************************************选择次数*****************************************/
    private void choseTime(){

        try {
            final String ever =mContext.getResources().getText(R.string.circulation_task_ever).toString();
            final String time =mContext.getResources().getText(R.string.circulation_task_times).toString();
            // has() guards getInt, so the dialog starts at 0 when no count is stored yet.
            int count=ModuleConstant.CircularTask.has("CTs") ? ModuleConstant.CircularTask.getInt("CTs") : 0;
            DialogLoding.CountDialog(mContext, getString(R.string.circulation_task_count), count, new CountDialog.OnConfirmClickListener() {
                @Override
                public void onConfirm(int chose) {
                    // Choosing 0 displays the "ever" text and stores 127, which updateUI maps back
                    // to "ever". Any other number n is stored and shown as n followed by the times
                    // suffix.
                    if(chose ==0){
                        tv_time.setText(ever);
                        chose=127;
                    }else {
                        tv_time.setText(chose+time);
                    }
                    try {
                        ModuleConstant.CircularTask.put("CTs",chose);
                    }catch (JSONException e){
                        e.printStackTrace();
                    }
                }
            });
        }catch (JSONException e){
            e.printStackTrace();
        }
    }
    /*************************************选择开灯时间*****************************************/
    private void openTime(){
        final String hour_data = mContext.getResources().getText(R.string.hour).toString();
        final String min_data = mContext.getResources().getText(R.string.min).toString();
        try {
            int ot =ModuleConstant.CircularTask.has("OT") ? ModuleConstant.CircularTask.getInt("OT") : 0;
            // The stored minutes are split to preset the dialog. For example, OT 90 opens it at 1
            // hour 30 minutes.
            DialogLoding.TimeDialog(mContext, getString(R.string.circulation_task_open), ot / 60, ot % 60, new TimeDialog.OnConfirmClickListener() {
                @Override
                public void onConfirm(int h, int m) {
                    tv_open.setText(TextUtils.decimaDoubleSize(h) + " " + hour_data + " " + TextUtils.decimaDoubleSize(m) + " " + min_data + " ");
                    try {
                        // Converted back to total minutes. For example, 2 h 5 m stores 125.
                        ModuleConstant.CircularTask.put("OT", h * 60 + m);
                    }catch (JSONException e){
                        e.printStackTrace();
                    }
                }
            });
        }catch (JSONException e){
            e.printStackTrace();
        }
    }
    /*************************************选择关灯时间*****************************************/
    private void closeTime(){
        final String hour_data = mContext.getResources().getText(R.string.hour).toString();
        final String min_data = mContext.getResources().getText(R.string.min).toString();
        try {
            // Mirrors openTime, but for the "CT" close duration.
            int  ct =ModuleConstant.CircularTask.has("CT") ? ModuleConstant.CircularTask.getInt("CT") : 0;
            DialogLoding.TimeDialog(mContext, getString(R.string.circulation_task_close), ct / 60, ct % 60, new TimeDialog.OnConfirmClickListener() {
                @Override
                public void onConfirm(int h, int m) {
                    tv_close.setText(TextUtils.decimaDoubleSize(h) + " " + hour_data + " " + TextUtils.decimaDoubleSize(m) + " " + min_data + " ");
                    try {
                        ModuleConstant.CircularTask.put("CT",h*60+m);
                    }catch (JSONException e){
                        e.printStackTrace();
                    }
                }
            });
        }catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /*************************************返回数据*****************************************/
    @Override
    public void showIotidDataSuccess(){
        // Only a success that follows a start-button send shows the toast and closes the screen.
        // The flag is then cleared.
        if(isStart){
            ToastUtils.showToast(R.string.toast_change_success);
            tofinish();
            isStart=false;

        }
    }
    /*************************************判断是否开始任务*****************************************/
    private boolean isStart(){
        boolean is_start =false;
        try {
            // A missing "St", or any value other than 1, counts as not started.
            if(ModuleConstant.CircularTask.has("St")) {
                if(ModuleConstant.CircularTask.getInt("St")==1){
                    is_start =true;
                }
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
        return is_start;
    }
    /*************************************是否符合发送条件*****************************************/
    private boolean isSend(){
        boolean is_can_send =false;
        try {
            // Any missing key throws, and it is caught before a toast is chosen. The method then
            // returns false without a message.
            int ct =ModuleConstant.CircularTask.getInt("CT");
            int ot =ModuleConstant.CircularTask.getInt("OT");
            int count =ModuleConstant.CircularTask.getInt("CTs");
            if(ct>0 && ot>0 && count>0){
                is_can_send =true;
            }
            // Only the first missing value is reported, checked in the order open time, close
            // time, then count. A zero count never occurs after choseTime, because 0 is stored as
            // 127.
            if(ot<=0){
                ToastUtils.showToast(R.string.toast_chose_open);
            }else if(ct<=0){
                ToastUtils.showToast(R.string.toast_chose_close);
            }else if(count<=0){
                ToastUtils.showToast(R.string.toast_chose_count);
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
        return is_can_send;
    }
    /***************************************************************************************/
    /************************************完成***************************************/
    /***************************************************************************************/
    private void tofinish(){
        finish();
    }
    @Override
    public int getLayoutToolbarId() {
        return R.layout.activity_task_circulation;
    }
}
