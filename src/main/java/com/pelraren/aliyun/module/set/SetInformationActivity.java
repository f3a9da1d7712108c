/*
 * Device information screen showing the device name, a QR code built from the product key and
 * device name, network details, the firmware version and a firmware update button. Setup runs
 * toolbar, defaults, click handling and then updateUI in that order; onResume then asks the
 * presenter for device, firmware and thing data, which come back through the view callbacks below.
 * DeployConstant.is4G() picks between a Wi-Fi layout, where the button opens the firmware update
 * screen, and a 4G layout, where it sends an OTA command. Shared static values
 * ModuleConstant.DeviceInfo (a JSON string), ModuleConstant.OTA and ModuleConstant.RSSI are read
 * here, and HW carries the hardware tag from updateUI into the firmware version text.
 */
package com.pelraren.aliyun.module.set;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.fenvator.rui.apputil.base.activity.BaseToolbarActivity;
import cn.fenvator.rui.apputil.utils.log.LogUtils;
import cn.fenvator.rui.apputil.utils.moduleutil.RxActivityTool;
import cn.fenvator.rui.apputil.utils.qrcode.RxQRCode;
import cn.fenvator.rui.apputil.utils.resource.ResourceUtil;
import cn.fenvator.rui.apputil.utils.statusbar.StatusBarUtil;
import cn.fenvator.rui.apputil.utils.storge.SPUtils;
import cn.fenvator.rui.apputil.utils.text.TextUtils;

import com.pelraren.aliyun.R;
import com.pelraren.aliyun.di.constant.DeployConstant;
import com.pelraren.aliyun.di.constant.ModuleConstant;
import com.pelraren.aliyun.mvp.contract.SetInformationContract;
import com.pelraren.aliyun.mvp.presenter.SetInformationPresenter;
import com.pelraren.aliyun.util.dialog.CustomDialog;
import com.pelraren.aliyun.util.dialog.DialogLoding;
import com.pelraren.aliyun.util.injectutil.ComponentUtil;
import com.pelraren.aliyun.util.toast.ToastUtils;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class SetInformationActivity extends BaseToolbarActivity<SetInformationPresenter> implements SetInformationContract.SetInformationView {

    /**
     * Receives the QR code drawn in initWight.
     */
    @BindView(R.id.set_infor_iv_qr)
    ImageView iv_qr;

    @BindView(R.id.set_infor_iv_firmware_version_more)
    ImageView iv_firmware_version_more;//固件黑色箭头
    @BindView(R.id.set_infor_iv_firmware_version_point)
    ImageView iv_firmware_version_point;//固件红点
    @BindView(R.id.set_infor_tv_firmware_version)
    TextView tv_firmware_version;//固件版本文字
    @BindView(R.id.set_infor_tv_firmware_version_show)
    TextView tv_firmware_version_show;//固件版本点击更新
    @BindView(R.id.set_infor_layout_firmware_version)
    RelativeLayout rl_firmware_version;

    @BindView(R.id.set_infor_tv_wifi_title)
    TextView tv_wifi_title;
    @BindView(R.id.set_infor_tv_signalstrength_title)
    TextView tv_signalstrength_title;
    @BindView(R.id.set_infor_tv_mac_title)
    TextView tv_mac_title;
    @BindView(R.id.set_infor_tv_wifi_name)
    TextView tv_wifi_name;
    @BindView(R.id.set_infor_tv_mac_address)
    TextView tv_mac_address;
    @BindView(R.id.set_infor_tv_mac_show)
    TextView tv_mac_show;
    @BindView(R.id.set_infor_tv_wifi_signalstrength)
    TextView tv_wifi_signalstrength;
    @BindView(R.id.set_infor_tv_rssi_values)
    TextView tv_rssi_values;
    @BindView(R.id.set_infor_tv_ip_address)
    TextView tv_ip_address;
    @BindView(R.id.set_infor_tv_show_message)
    TextView tv_show_message;
    @BindView(R.id.set_infor_tv_imei_address)
    TextView tv_imei_address;
    @BindView(R.id.set_infor_tv_iccid_address)
    TextView tv_iccid_address;
    @BindView(R.id.next_button)
    Button next_button;


    /**
     * Rows switched between the Wi-Fi set (name, IP, MAC) and the 4G set (IMEI, ICCID) by
     * updateUI.
     */
    @BindView(R.id.set_infor_ll_wifi_name) LinearLayout ll_wifi_name;
    @BindView(R.id.set_infor_ll_ip_address) LinearLayout ll_ip_address;
    @BindView(R.id.set_infor_ll_mac_address) LinearLayout ll_mac_address;
    @BindView(R.id.set_infor_ll_imei) LinearLayout ll_imei;
    @BindView(R.id.set_infor_ll_iccid) LinearLayout ll_iccid;

    /**
     * Hardware tag wrapped in dashes, default "-001-"; updateUI replaces it when DeviceInfo holds
     * "HW", so "A2" becomes "-A2-", which showFirmwareVersionSuccess then puts into the version
     * string.
     */
    private String HW = "-001-";

    @Override
    protected void initInject() {
        ComponentUtil.getActivityComponent(SetInformationActivity.this).inject(this);
    }

    @Override
    protected void initToolbarWight() {
        //修改状态栏颜色
        StatusBarUtil.setColorNoTranslucent(this, getResources().getColor(R.color.cyht_main_color));
        //初始化工具栏
        initToolbar();
        //初始化控件
        initWight();

        // Runs after the views are bound and defaults are set, so the handler attaches to a ready
        // button.
        initClicks();

        // Last, so the values it reads from DeviceInfo override the defaults from initWight; on 4G
        // the version text cleared there is set to the hardware tag here.
        updateUI();
    }

    private void initToolbar() {
        mBack = true;//是否显示返回键
        mToolbarCentre.setTitle(R.string.set_infor);//标题
        mToolbarCentre.setTitleTextColor(ResourceUtil.getColor(this,R.color.cyht_white_color));
        mToolbarCentre.setBackgroundColor(ResourceUtil.getColor(this,R.color.cyht_main_color));
        if (mBack){
            mToolbarCentre.setNavigationIcon(R.drawable.cyht_back_selector);//设置自定义的返回图标
        }else {
            mToolbarCentre.setNavigationIcon(null);//去掉导航栏返回图标
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Repeated on every resume, so returning from the firmware screen refreshes the shown
        // data.
        mPresenter.starPanelDevice(mContext);
        // The firmware query is skipped on 4G, where the version shown comes from the hardware tag
        // instead.
        if(!DeployConstant.is4G()){
            mPresenter.getOtaFirmware();
        }
        mPresenter.getThingInfo();//获取wifi信息
    }

    private void initWight() {//初始化展示

        String name = SPUtils.getInstance().getString("device_name");
        String productKey = SPUtils.getInstance().getString("product_key");

        // The static RSSI number is turned into a string and formatted by the presenter's showRSSI
        // before display.
        tv_wifi_signalstrength.setText(mPresenter.showRSSI(ModuleConstant.RSSI+""));
        tv_firmware_version.setText("");
        // The device name is shown in both MAC fields; informationSuccess does not overwrite them.
        tv_mac_address.setText(name);
        tv_mac_show.setText(name);
        tv_rssi_values.setText("");//rssi
        tv_signalstrength_title.setText(R.string.set_infor_tv_signalstrength_title);
        //当前版本最新
        gone(iv_firmware_version_more);
        gone(iv_firmware_version_point);
        gone(tv_firmware_version_show);
        visible(tv_firmware_version);
        // The QR content is a fixed web address with product_key and device_name appended as query
        // parameters, both taken from stored preferences.
        String st = "https://www.qrservice.example:8090/qrcode/weixin?product_key=" + productKey + "&device_name=" + name;
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.a_ico);
        // Draws a 400 by 400 QR code with the app icon bitmap into iv_qr.
        RxQRCode.createQRCode(st, 400, 400, bitmap, iv_qr);
    }

    @SuppressLint("CheckResult")
    private void initClicks() {
        RxView.clicks(next_button).throttleFirst(3, TimeUnit.SECONDS)//间隔（3秒）发送一次消息，避免我们在界面中多次频繁点击，导致多次进入下一个Activity
                .compose(bindToLifecycle())//RxLifecycle管理生命周期
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // Nothing happens until the user confirms; cancelling does nothing.
                        DialogLoding.CustomDialog(mContext,getString(R.string.set_firmware_title), getString(R.string.set_firmware_dialog), new CustomDialog.CustomDialogConfirmListener() {
                            @Override
                            public void onConfirm() {
                                if(DeployConstant.is4G()){
                                    // On 4G the current OTA state decides: 0 sends
                                    // sendCommandOTA(1), 1 to 3 only show a toast and send
                                    // nothing, and any other value, including 4 and 5 set by
                                    // showIotidData, sends sendCommandOTA(0).
                                    switch (ModuleConstant.OTA){
                                        case 0:mPresenter.sendCommandOTA(1);break;
                                        case 1:ToastUtils.showToast(R.string.set_firmware_ota1);break;
                                        case 2:ToastUtils.showToast(R.string.set_firmware_ota2);break;
                                        case 3:ToastUtils.showToast(R.string.set_firmware_ota3);break;
                                        default: mPresenter.sendCommandOTA(0);break;
                                    }
                                }else {
                                    // On Wi-Fi the update screen is opened and the button hidden;
                                    // it shows again only when showNetStatusSuccess(true) is
                                    // called.
                                    toSetFirmware();
                                    gone(next_button);
                                }
                            }
                            @Override
                            public void onCancel() {

                            }
                        });
                    }
                });
    }

    private void updateUI(){
        // 4G shows IMEI, ICCID and the update button with its initial label; Wi-Fi leaves the
        // button's visibility to showNetStatusSuccess.
        if(DeployConstant.is4G()){
            gone(ll_wifi_name);
            gone(ll_ip_address);
            gone(ll_mac_address);
            visible(ll_imei);
            visible(ll_iccid);
            visible(next_button);
            next_button.setText(R.string.set_firmware_ota0);
        }else {
            visible(ll_wifi_name);
            visible(ll_ip_address);
            visible(ll_mac_address);
            gone(ll_imei);
            gone(ll_iccid);
        }

        // Every key is optional; with {"SSID":"home","HW":"A2"} the Wi-Fi name becomes "home", HW
        // becomes "-A2-" and on 4G the version text becomes "A2". A parse failure leaves the
        // fields as they were.
        if(TextUtils.isNoEmpty(ModuleConstant.DeviceInfo)){
            LogUtils.e("5555----" + ModuleConstant.DeviceInfo);
            try {
                JSONObject jobj = new JSONObject(ModuleConstant.DeviceInfo);
                if(jobj.has("SSID")){
                    tv_wifi_name.setText(jobj.getString("SSID"));
                }
                if(jobj.has("IP")){
                    tv_ip_address.setText(jobj.getString("IP"));
                }
                if(jobj.has("HW")){
                    HW = "-" + jobj.getString("HW") + "-";
                    if(DeployConstant.is4G()) tv_firmware_version.setText(jobj.getString("HW"));
                }
                if(jobj.has("IMEI")){
                    tv_imei_address.setText(jobj.getString("IMEI"));
                }
                if(jobj.has("ICCID")){
                    tv_iccid_address.setText(jobj.getString("ICCID"));
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else {
            tv_wifi_name.setText("");
        }
    }

    @Override
    public void informationSuccess(String rssi, String ssid, String mac, String ip) {
        tv_wifi_signalstrength.setText(rssi);
        tv_wifi_name.setText(ssid);
        tv_ip_address.setText(ip);
    }

    @Override
    public void showNetAddressSuccess(String address) {
        tv_ip_address.setText(address);
    }

    @Override
    public void showFirmwareVersionSuccess(String version) {
        // Each of the three tags is replaced with HW and each of the two prefixes with a common
        // one; with HW "-A2-", "AMSXB-002-1.0" becomes "AIMDB-A2-1.0".
        version = version
                .replace("-001-", HW)
                .replace("-002-", HW)
                .replace("-003-", HW)
                .replace("AMSXB","AIMDB")
                .replace("AMTYB","AIMDB");
        // If this is reached on 4G, the version text becomes the dashed tag itself, such as
        // "-A2-".
        if(DeployConstant.is4G()) version = HW;
        tv_firmware_version.setText(version);
    }


    @Override
    public void showNetStatusSuccess(boolean status) {
        // On Wi-Fi this callback alone decides whether the update button shows.
        if(status){
            next_button.setVisibility(View.VISIBLE);
        }else {
            next_button.setVisibility(View.GONE);
        }
    }

    @Override
    public void showIotidData(JSONObject msg) {
        // The button label follows the current OTA state; states 4 and 5 also show a toast, other
        // values leave the label unchanged, and msg is not read.
        switch (ModuleConstant.OTA){
            case 0:
                next_button.setText(R.string.set_firmware_ota0);
                break;
            case 1:
                next_button.setText(R.string.set_firmware_ota1);
                break;
            case 2:
                next_button.setText(R.string.set_firmware_ota2);
                break;
            case 3:
                next_button.setText(R.string.set_firmware_ota3);
                break;
            case 4:
                next_button.setText(R.string.set_firmware_ota4);
                ToastUtils.showToast(R.string.set_firmware_ota4);
                break;
            case 5:
                next_button.setText(R.string.set_firmware_ota5);
                ToastUtils.showToast(R.string.set_firmware_ota5);
                break;
        }
    }

    @Override
    public void showError(String errorMsg) {
        super.showError(errorMsg);
        // Any loading dialog is closed on error; a toast is shown only for a non-empty message.
        DialogLoding.cancel();
        if(!TextUtils.isEmpty(errorMsg)){
            ToastUtils.showToast(errorMsg);
        }
    }



    /**
     * 跳转固件更新
     */
    private void toSetFirmware(){
        // Opens the firmware update screen through skipActivity.
        RxActivityTool.skipActivity(this,SetFirmwareUpActivity.class);
    }
    private void tofinish(){
        this.finish();
    }

    @Override
    public int getLayoutToolbarId() {
        return R.layout.activity_set_infor;//设定layout
    }

}
