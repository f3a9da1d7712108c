/*
 * Lets the user choose how a device is put on the network, then opens the matching countdown
 * screen. Two selectable rows switch which buttons are enabled: the left row toggles the network
 * and Bluetooth buttons, and the right row enables only the hands button. Every button goes
 * through toAirlinkCountDown, which requires location services and picks AirlinkCountDownActivity,
 * SoftapCountDownActivity or BlueCountDownActivity by index. A GIF chosen by the stored product
 * key and an underlined prompt that opens ResetActivity complete the screen.
 */
package com.pelraren.aliyun.module.config;

import android.Manifest;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.fenvator.rui.apputil.base.activity.BaseToolbarActivity;
import cn.fenvator.rui.apputil.utils.blue.BlueUtils;
import cn.fenvator.rui.apputil.utils.location.LocUtils;
import cn.fenvator.rui.apputil.utils.moduleutil.RxActivityTool;
import cn.fenvator.rui.apputil.utils.resource.ResourceUtil;
import cn.fenvator.rui.apputil.utils.statusbar.StatusBarUtil;
import cn.fenvator.rui.apputil.utils.storge.SPUtils;
import cn.fenvator.rui.apputil.view.gif.GifView;

import com.pelraren.aliyun.R;
import com.pelraren.aliyun.util.toast.ToastUtils;
import com.jakewharton.rxbinding2.view.RxView;
import com.tbruyelle.rxpermissions2.Permission;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class AirlinkReadyActivity extends BaseToolbarActivity {

    @BindView(R.id.airlink_ready_btn_airlink)
    Button btn_airlink;
    @BindView(R.id.airlink_ready_tv_prompt)
    TextView tv_prompt;
    @BindView(R.id.airlink_ready_rl_select_left)
    RelativeLayout rl_select_left;
    @BindView(R.id.airlink_ready_tv_select_left)
    TextView tv_select_left;
    @BindView(R.id.airlink_ready_cb_select_left)
    ImageView cb_select_left;
    @BindView(R.id.airlink_ready_rl_select_right)
    RelativeLayout rl_select_right;
    @BindView(R.id.airlink_ready_tv_select_right)
    TextView tv_select_right;
    @BindView(R.id.airlink_ready_cb_select_right)
    ImageView cb_select_right;
    @BindView(R.id.airlink_ready_btn_hands)
    Button btn_hands;
    @BindView(R.id.airlink_ready_btn_bluetooth)
    Button btn_bluetooth;


    @Override
    protected void initToolbarWight() {
        // 沉浸式效果状态栏
        StatusBarUtil.setColorNoTranslucent(this, getResources().getColor(R.color.cyht_main_color));
        initToolbar();//动态导航
        initWight();//属性
        initClicks();//点击事件
    }

    private void initToolbar() {
        mBack = true;
        mToolbarCentre.setTitle(R.string.airlink_ready_title);
        mToolbarCentre.setTitleTextColor(ResourceUtil.getColor(this, R.color.cyht_white_color));
        mToolbarCentre.setBackgroundColor(ResourceUtil.getColor(this, R.color.cyht_main_color));
        if (mBack) {// 生成返回键
            mToolbarCentre.setNavigationIcon(R.drawable.cyht_back_selector);
            mToolbarCentre.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tofinish();
                }
            });
        } else {
            mToolbarCentre.setNavigationIcon(null);
        }
    }

    protected void initWight() {
        // Sets the underline flag on the prompt, which acts as a link to the reset screen.
        tv_prompt.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        //加载GIF图片并设置
        GifView gifView = findViewById(R.id.airlink_ready_iv);
        // Two product keys get gif_tyb, the same as the default branch; only one key gets gif_sx.
        String device_type = SPUtils.getInstance().getString("device_type");
        if (device_type.equals("a1NBiRutFd8")) {
            gifView.setMovieResource(R.drawable.gif_tyb);
        } else if (device_type.equals("a1gI8vgljdk")) {
            gifView.setMovieResource(R.drawable.gif_tyb);
        } else if (device_type.equals("a12gUbucX5o")) {
            gifView.setMovieResource(R.drawable.gif_sx);
        } else {
            gifView.setMovieResource(R.drawable.gif_tyb);
        }
        // The hands button starts disabled; only selecting the right row enables it.
        btn_hands.setEnabled(false);
    }

    private void initClicks() {
        // throttleFirst passes the first click and drops further clicks for 3 seconds.
        // bindToLifecycle ends each subscription with the activity, so no click handler outlives
        // it.
        RxView.clicks(btn_airlink)
                //过滤3秒抖动
                .throttleFirst(3, TimeUnit.SECONDS)
                .compose(this.bindToLifecycle())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        toAirlinkCountDown(0);
                    }
                });

        RxView.clicks(btn_hands)
                //过滤3秒抖动
                .throttleFirst(3, TimeUnit.SECONDS)
                .compose(this.bindToLifecycle())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        toAirlinkCountDown(1);
                    }
                });

        RxView.clicks(btn_bluetooth)
                //过滤3秒抖动
                .throttleFirst(3, TimeUnit.SECONDS)
                .compose(this.bindToLifecycle())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        //申请权限
                        requestPermissions(new Consumer<Permission>() {
                            @Override
                            public void accept(Permission permission) throws Exception {
                                if (permission.granted) {// 允许权限，结果回调
                                    if (permission.name.equals(Manifest.permission.BLUETOOTH)) {
                                        if(BlueUtils.isBluetoothEnable(mContext)){
                                            toAirlinkCountDown(2);
                                        }else {
                                            ToastUtils.showToast(R.string.toast_all_blue);
                                        }
                                    }
                                } else if (!permission.shouldShowRequestPermissionRationale) {// 被拒绝且不再询问
                                    ToastUtils.showToast(R.string.toast_all_permission);
                                }
                            }
                        }, Manifest.permission.BLUETOOTH);//设置申请的权限

                    }
                });

        RxView.clicks(tv_prompt)
                //过滤3秒抖动
                .throttleFirst(3, TimeUnit.SECONDS)
                .compose(this.bindToLifecycle())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        toReset();
                    }
                });

        RxView.clicks(rl_select_left)
                //过滤抖动
                .throttleFirst(1, TimeUnit.SECONDS)
                .compose(this.bindToLifecycle())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // btn_airlink's enabled state stands for "left row selected". Clicking
                        // while it is enabled deselects the row and disables both buttons.
                        // Otherwise the click selects the left row, clears the right row's mark
                        // and disables the hands button.
                        if (btn_airlink.isEnabled()) {
                            btn_bluetooth.setEnabled(false);
                            btn_airlink.setEnabled(false);
                            cb_select_left.setImageResource(R.drawable.ico_not_pitch);

                        } else {
                            btn_bluetooth.setEnabled(true);
                            btn_airlink.setEnabled(true);
                            cb_select_left.setImageResource(R.drawable.ico_pitch_on);
                            cb_select_right.setImageResource(R.drawable.ico_not_pitch);
                            btn_hands.setEnabled(false);
                        }
                    }
                });

        RxView.clicks(rl_select_right)
                //过滤3秒抖动
                .throttleFirst(3, TimeUnit.SECONDS)
                .compose(this.bindToLifecycle())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // Unlike the left row this is not a toggle: every click selects the right
                        // row and switches network mode from the airlink button to the hands
                        // button.
                        cb_select_left.setImageResource(R.drawable.ico_not_pitch);
                        cb_select_right.setImageResource(R.drawable.ico_pitch_on);
                        btn_airlink.setEnabled(false);
                        btn_hands.setEnabled(true);
                    }
                });
        // Runs the left row handler once, after its listener has been registered above. The
        // starting button states therefore come from that toggle applied to btn_airlink's initial
        // enabled state. This click also opens the 1-second throttle window.
        rl_select_left.performClick();//模拟点击事件
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            tofinish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private void toAirlinkCountDown(int index) {
        // Nothing opens while location services are off; the user gets a toast instead.
        if (LocUtils.isLocServiceEnable(mContext)) {
            Bundle bundle = getIntent().getExtras();
            // Index 0 opens the airlink countdown, 1 the softap countdown, and 2 or any other
            // value the Bluetooth countdown. skipActivity does not finish this screen, so Back
            // returns here.
            if (index == 0) {//smartconfig
                RxActivityTool.skipActivity(this, AirlinkCountDownActivity.class);
            } else if (index == 1) {//softap
                RxActivityTool.skipActivity(this, SoftapCountDownActivity.class);
            } else if (index == 2) {//蓝牙
                RxActivityTool.skipActivity(this, BlueCountDownActivity.class);
            } else {//蓝牙
                RxActivityTool.skipActivity(this, BlueCountDownActivity.class);
            }
        } else {
            cn.fenvator.rui.apputil.utils.toast.ToastUtils.showToast(R.string.toast_all_loction);
        }
    }

    private void tofinish() {
        finish();
    }

    /**
     * 跳转入网界面
     */
    private void toWorkWifi(int type) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        RxActivityTool.skipActivity(this, WorkWifiActivity.class, bundle);
    }
    /**
     * 手动配网
     */
    private void toHands() {
        RxActivityTool.skipActivity(this, HandsActivity.class);
    }

    /**
     * 跳转到重置界面
     */
    private void toReset() {
        RxActivityTool.skipActivity(this, ResetActivity.class);
    }
    @Override
    public int getLayoutToolbarId() {
        return R.layout.activity_config_airlink_ready;
    }
}
