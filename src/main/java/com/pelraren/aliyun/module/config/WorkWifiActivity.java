/*
 * Collects the Wi-Fi SSID and password a device should join during setup, then hands off to the
 * next setup screen. On each resume it fills the SSID with the phone's current network and
 * restores the saved password only when that SSID matches the last one saved. After granting fine
 * location, the user can also pick an SSID from a list. Next saves both values to shared
 * preferences under "work_ssid" and "pass_ssid" and asks for confirmation when the password is
 * empty. It then opens AirlinkReadyActivity once location permission is granted and location
 * services are on. Clicks are throttled and tied to the activity lifecycle, and an intent extra
 * "type" decides whether the extra Wi-Fi picker button is shown.
 */
package com.pelraren.aliyun.module.config;

import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import butterknife.BindView;

import cn.fenvator.rui.apputil.base.activity.BaseToolbarActivity;
import cn.fenvator.rui.apputil.utils.location.LocUtils;
import cn.fenvator.rui.apputil.utils.moduleutil.RxActivityTool;
import cn.fenvator.rui.apputil.utils.net.NetworkUtils;
import cn.fenvator.rui.apputil.utils.resource.ResourceUtil;
import cn.fenvator.rui.apputil.utils.statusbar.StatusBarUtil;
import cn.fenvator.rui.apputil.utils.storge.SPUtils;
import cn.fenvator.rui.apputil.utils.text.TextUtils;
import cn.fenvator.rui.apputil.utils.toast.ToastUtils;

import com.pelraren.aliyun.R;
import com.pelraren.aliyun.util.dialog.DialogLoding;
import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxCompoundButton;
import com.tbruyelle.rxpermissions2.Permission;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

/**
 * 配网@所属Wifi输入页面
 */
public class WorkWifiActivity extends BaseToolbarActivity
{
    @BindView(R.id.add_device_layout_wifi)
    LinearLayout layout_wifi;
    @BindView(R.id.add_device_iv_wifi)
    ImageButton iv_wifi;
    @BindView(R.id.add_device_et_wifi)
    EditText et_wifi;
    @BindView(R.id.add_device_et_psw)
    EditText et_psw;
    @BindView(R.id.add_device_cb_laws)
    CheckBox cb_laws;
    @BindView(R.id.add_device_btn_next)
    Button btn_next;

    @Override
    protected void initToolbarWight() {
        // 设置状态栏
        StatusBarUtil.setColorNoTranslucent(this, getResources().getColor(R.color.cyht_main_color));
        // 设置工具栏
        initToolbar();
        // 初始化Activity中的控件吧
        initWight();
        // 初始化点击事件
        initClicks();
    }

    private void initToolbar()
    {
        /** 工具栏设置  */
        mBack = true;
        // Toolbar中间文字
        mToolbarCentre.setTitle(R.string.add_device_title);
        // Toolbar字体颜色
        mToolbarCentre.setTitleTextColor(ResourceUtil.getColor(this, R.color.cyht_white_color));
        // Toolbar背景色
        mToolbarCentre.setBackgroundColor(ResourceUtil.getColor(this, R.color.cyht_main_color));
        // Toolbar返回键
        if (mBack)
        {
            mToolbarCentre.setNavigationIcon(R.drawable.cyht_back_selector);
            // The toolbar arrow and the hardware back key both route through tofinish, so they
            // close the screen the same way.
            mToolbarCentre.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    tofinish();// 返回页面
                }
            });
        }
        else
        {
            mToolbarCentre.setNavigationIcon(null);
        }
    }

    /**
     * 初始化Activity中的控件
     */
    protected void initWight() {
        // With no extras at all, the picker button keeps whatever visibility the layout gives it.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // A missing "type" key defaults to 0, and only type 1 shows the picker button; 0, 2 or
            // any other value, such as 5, hides it.
            int type = extras.getInt("type", 0);
            //配网模式（默认：WIFI模式）
            if (type == 0) {                    //WIFI模式
                gone(iv_wifi);
            } else if (type == 1) {             //SOFTAP模式
                visible(iv_wifi);
            } else if (type == 2) {             //蓝牙控制模式
                gone(iv_wifi);
            } else {
                gone(iv_wifi);
            }
        }
    }

    /**
     * 初始化点击事件
     */
    private void initClicks()
    {
        //下一步
        RxView.clicks(btn_next)
                .throttleFirst(3, TimeUnit.SECONDS)
                .compose(bindToLifecycle())
                .subscribe(new Consumer<Object>() {
                    // throttleFirst keeps only the first tap in each 3-second window, so a double
                    // tap runs this once, and bindToLifecycle ends the subscription with the
                    // activity.
                    @Override
                    public void accept(Object o) throws Exception {
                        // Both values are trimmed, so an SSID of only spaces counts as empty and a
                        // password is saved without leading or trailing spaces.
                        String ssid = et_wifi.getText().toString().trim();
                        String psw = et_psw.getText().toString().trim();
                        // isNext checks only the SSID; when it is empty a toast appears and
                        // nothing is saved.
                        if (isNext(ssid)) {
                            //保存
                            SPUtils.getInstance().putString("work_ssid",ssid);
                            // Saved before the permission step, so the values persist even if the
                            // user then denies location, and getCurentWifiSSID reads them back on
                            // resume.
                            SPUtils.getInstance().putString("pass_ssid",psw);
                            // An empty password is allowed only after the user confirms in the
                            // dialog, whose callback continues to the same permission step as a
                            // non-empty one.
                            if (TextUtils.isEmpty(psw)){
                                DialogLoding.showRxDialogSureCancel(mContext, R.string.work_wifi_isnull, new DialogLoding.OnDialogLodingClick() {
                                    @Override
                                    public void onClick(View v) {
                                        toAirlinkReady();
                                    }
                                });
                            }else {
                                toAirlinkReady();
                            }
                        }
                    }
                });

        //选择wifi
        RxView.clicks(layout_wifi)
                .throttleFirst(3,TimeUnit.SECONDS)
                .compose(bindToLifecycle())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        toWindowWifi();
                    }
                });
        // This button is shown only for type 1 and opens the same picker as tapping the Wi-Fi row.
        RxView.clicks(iv_wifi)
                .throttleFirst(3,TimeUnit.SECONDS)
                .compose(bindToLifecycle())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        toWindowWifi();
                    }
                });
        //密码可见
        RxCompoundButton.checkedChanges(cb_laws)
                .compose(bindToLifecycle())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean isChecked) throws Exception {
                        // Switching the input type changes only how the text is shown; the cursor
                        // is then placed after the last character so typing continues at the end.
                        if (isChecked){
                            et_psw.setInputType(EditorInfo.TYPE_CLASS_TEXT|EditorInfo.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                        }else {
                            et_psw.setInputType(EditorInfo.TYPE_CLASS_TEXT|EditorInfo.TYPE_TEXT_VARIATION_PASSWORD);
                        }
                        Editable etable = et_psw.getText();
                        Selection.setSelection(etable, etable.length());
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refilled on every resume, so a network joined while the screen was away shows up when
        // the user comes back.
        getCurentWifiSSID();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back-key event is handled here; repeats from a held key fall through to
        // the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount()==0)) {
            tofinish();
            return true;
        }
        return super.onKeyDown(keyCode,event);
    }

    @Override
    public int getLayoutToolbarId() {
        return R.layout.activity_config_device_workwifi;
    }

    /**
     * 是否符合下一步操作
     */
    private boolean isNext(String ssid) {
        // Example: an SSID of "" shows a toast and returns false, while "Home" returns true with
        // no toast.
        boolean next = true;
        if (TextUtils.isEmpty(ssid)){
            ToastUtils.showToast(R.string.choose_wifi_list_title);
            next = false;
        }
        return next;
    }


    /**
     * 获取配网当前SSID 【通过工具】
     */
    private void getCurentWifiSSID() {
        String ssid_toast = NetworkUtils.getCurentWifiSSID(getApplicationContext());
        String pass_toast = SPUtils.getInstance().getString("pass_ssid","");
        // If the phone reports no current SSID, the field is left unchanged and keeps anything
        // typed or picked.
        if (!TextUtils.isEmpty(ssid_toast)){
            et_wifi.setText(ssid_toast);
            /**判断不是本次选择ssid不填写*/
            String ssid_spu = SPUtils.getInstance().getString("work_ssid");
            // The password is restored only for a matching network: with "Home" saved and "Home"
            // current it is filled in, while with "Office" current the password field is left as
            // it is.
            if (ssid_toast.equals(ssid_spu)){
                et_psw.setText(SPUtils.getInstance().getString("pass_ssid"));
            }
        }
    }

    /**
     * 从本次选择的wifi列表中选择
     *
     */
    private void toWindowWifi() {
        requestPermissions(new Consumer<Permission>() {
            @Override
            public void accept(Permission permission) throws Exception {
                if (permission.granted) {
                    // `permission.name` is granted !
                    if(permission.name.equals(android.Manifest.permission.ACCESS_FINE_LOCATION)) {
                        DialogLoding.showListDialog(mContext, new DialogLoding.OnDialogListItemClick() {
                            @Override
                            public void onItemClick(String ssid) {
                                    // The picked SSID replaces the field's text, but the password
                                    // field is not touched and may still hold one for another
                                    // network.
                                    et_wifi.setText(ssid);
                            }
                        });
                    }
                } else if (permission.shouldShowRequestPermissionRationale) {
                    // Denied permission without ask never again
                } else {
                    // Denied permission with ask never again
                    // Need to go to the settings
                    ToastUtils.showToast(R.string.toast_all_permission);
                }
            }
        }, android.Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /**
     * 上一步
     */
    private void tofinish() {
        finish();
    }

    /**
     *跳转到配网倒计时页面
     */
    private void toAirlinkCountDown() {
        //判断定位服务是否开启
        if(LocUtils.isLocServiceEnable(mContext)){
            // Type 0 leads to AirlinkCountDownActivity and 1 to SoftapCountDownActivity; 2 or any
            // other value leads to BlueCountDownActivity.
            int type = getIntent().getExtras().getInt("type", 0);
            if (type == 0) {//WIFI模式
                RxActivityTool.skipActivity(WorkWifiActivity.this, AirlinkCountDownActivity.class);
            }else if (type == 1){//SOFTAP模式
                RxActivityTool.skipActivity(WorkWifiActivity.this, SoftapCountDownActivity.class);
            }else if (type == 2){//BLE模式
                RxActivityTool.skipActivity(WorkWifiActivity.this, BlueCountDownActivity.class);
            }else {
                RxActivityTool.skipActivity(WorkWifiActivity.this, BlueCountDownActivity.class);
            }
        }else {
            ToastUtils.showToast(R.string.toast_all_loction);
        }
    }

    /**
     * Proceeds to AirlinkReadyActivity only when fine location is granted and location services
     * are on. A permanent denial shows a toast, and a denial that can still be asked again does
     * nothing.
     */
    public void toAirlinkReady() {
        requestPermissions(new Consumer<Permission>() {
            @Override
            public void accept(Permission permission) throws Exception {
                if (permission.granted) {
                    // `permission.name` is granted !
                    if(permission.name.equals(android.Manifest.permission.ACCESS_FINE_LOCATION))
                    {
                        //判断定位服务是否开启
                        if(LocUtils.isLocServiceEnable(mContext)){
                            RxActivityTool.skipActivity(mContext, AirlinkReadyActivity.class);
                        }else {
                            com.pelraren.aliyun.util.toast.ToastUtils.showToast(R.string.toast_all_loction);
                        }
                    }
                } else if (permission.shouldShowRequestPermissionRationale) {
                    // Denied permission without ask never again
                } else {
                    // Denied permission with ask never again
                    // Need to go to the settings
                    com.pelraren.aliyun.util.toast.ToastUtils.showToast(R.string.toast_all_permission);
                }
            }
        }, android.Manifest.permission.ACCESS_FINE_LOCATION);
    }


}
