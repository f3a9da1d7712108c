/*
 * Guides the user to put the device into pairing mode or join its hotspot, and shows an animated
 * hint for the indicator light. On every resume, initUI checks whether the current Wi-Fi name
 * contains "sdh_" plus the stored device_type, then switches the prompt panel and the button text
 * to match. The next button runs the same check at click time. If the phone is already on the
 * hotspot, it opens SoftapCountDownActivity; otherwise it opens the system Wi-Fi picker. The
 * underlined prompt text leads to ResetActivity, though initWight hides it.
 */
package com.pelraren.aliyun.module.config;

import android.graphics.Paint;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.fenvator.rui.apputil.base.activity.BaseToolbarActivity;
import cn.fenvator.rui.apputil.utils.location.LocUtils;
import cn.fenvator.rui.apputil.utils.moduleutil.RxActivityTool;
import cn.fenvator.rui.apputil.utils.net.NetworkUtils;
import cn.fenvator.rui.apputil.utils.resource.ResourceUtil;
import cn.fenvator.rui.apputil.utils.statusbar.StatusBarUtil;
import cn.fenvator.rui.apputil.utils.storge.SPUtils;
import cn.fenvator.rui.apputil.view.gif.GifView;

import com.pelraren.aliyun.R;
import com.pelraren.aliyun.util.toast.ToastUtils;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class HandsActivity extends BaseToolbarActivity {

    @BindView(R.id.device_hands_tv_wifi)
    TextView tv_wifi;
    @BindView(R.id.device_hands_tv_prompt)
    TextView tv_prompt;
    @BindView(R.id.device_hands_btn_next)
    Button btn_next;
    @BindView(R.id.device_hands_layout_prompt)
    LinearLayout layout_prompt;

    @Override
    protected void initToolbarWight() {//设置状态栏颜色

        StatusBarUtil.setColorNoTranslucent(this, getResources().getColor(R.color.cyht_main_color));
        //初始化toolbar
        initToolbar();
        initWight();
        initClicks();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume because the Wi-Fi connection can change while the user is in system
        // settings.
        initUI();
    }

    private void initToolbar() {
        mBack = true;
        mToolbarCentre.setTitle(R.string.device_hands_title);
        mToolbarCentre.setTitleTextColor(ResourceUtil.getColor(this, R.color.cyht_white_color));
        mToolbarCentre.setBackgroundColor(ResourceUtil.getColor(this, R.color.cyht_main_color));
        if (mBack) {
            mToolbarCentre.setNavigationIcon(R.drawable.cyht_back_selector);
            mToolbarCentre.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    tofinish();
                }
            });
        } else {
            mToolbarCentre.setNavigationIcon(null);
        }
    }

    protected void initWight() {
        // Underlines the prompt text. setFlags replaces the paint's whole flag set rather than
        // adding to it.
        tv_prompt.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        //wifi指示灯提示动画
        GifView civShowGift = (GifView) findViewById(R.id.device_hands_iv_wifi);
        civShowGift.setMovieResource(R.drawable.wifi_tip);
        // The prompt starts hidden. A gone view takes no taps, so its click handler in initClicks
        // only fires if something makes it visible again.
        gone(tv_prompt);

    }

    private void initUI() {
        // Example: with device_type "abc" and SSID "sdh_abc", the Wi-Fi panel is hidden and the
        // button reads the plain next text. With any other SSID, the panel is shown and the saved
        // work_ssid fills the tip.
        if (isADH()) {
            gone(layout_prompt);
            btn_next.setText(getString(R.string.next));
        } else {
            visible(layout_prompt);
            String tip = getString(R.string.device_hands_wifi);
            // The tip string carries a format placeholder, which receives the Wi-Fi name saved
            // under work_ssid.
            tv_wifi.setText(String.format(tip, SPUtils.getInstance().getString("work_ssid")));
            btn_next.setText(getString(R.string.device_hands_btn));
        }
    }


    private void initClicks() {
        RxView.clicks(tv_prompt)
                .throttleFirst(3, TimeUnit.SECONDS)//3秒内只响应一次点击
                .compose(this.<Object>bindToLifecycle())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        toReset();
                    }
                });
        RxView.clicks(btn_next)
                .throttleFirst(3, TimeUnit.SECONDS)//3秒内只响应一次点击
                .compose(this.<Object>bindToLifecycle())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // Checked again at tap time instead of trusting the label set in initUI,
                        // since the connection can change between resume and the tap.
                        if (isADH()) {
                            toSoftap();
                        } else {
                            toPickWifi();
                        }
                    }
                });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            tofinish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    // 当前是否已连接到设备热点
    private boolean isADH() {
        // With an empty or missing device_type, the match reduces to any SSID that contains
        // "sdh_".
        return NetworkUtils.getCurentWifiSSID(this).contains("sdh_" + SPUtils.getInstance().getString("device_type", ""));
    }


    private void tofinish() {
        finish();
    }

    private void toReset() {
        RxActivityTool.skipActivityAndFinish(this, ResetActivity.class);
    }

    private void toSoftap() {
        RxActivityTool.skipActivityAndFinish(this, SoftapCountDownActivity.class);
    }

    private void toPickWifi() {
        // The picker only opens when location services are on. Otherwise a toast is shown and this
        // screen stays open, so the user can retry.
        if (LocUtils.isLocServiceEnable(mContext)) {
            RxActivityTool.skipActivityPICK_WIFI(this);
            // This screen finishes only after the picker has been launched.
            tofinish();
        } else {
            ToastUtils.showToast(R.string.toast_all_loction);
        }
    }

    @Override
    public int getLayoutToolbarId() {
        return R.layout.activity_config_hands;
    }
}
