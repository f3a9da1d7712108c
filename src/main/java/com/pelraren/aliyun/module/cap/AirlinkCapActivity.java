/*
 * Scans a QR code and routes the device-adding flow based on the scanned text. handleDecode picks
 * one parameter pattern, pulls the values out with getParamFomeUrl, stores the product key in
 * SPUtils under "device_type" and hands off to nextStep; a web address is opened in a viewer
 * instead. nextStep sends 4G products straight to the presenter's bindDeviceTime, asking for a
 * device name when the code carried none. Other products go through a location permission request
 * to WorkWifiActivity. The presenter answers through showBindDeviceSuccess, which returns to
 * MainActivity, or showError, which closes this screen.
 */
package com.pelraren.aliyun.module.cap;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import cn.fenvator.rui.apputil.base.activity.BaserCaptureActivity;
import cn.fenvator.rui.apputil.utils.log.LogUtils;
import cn.fenvator.rui.apputil.utils.moduleutil.RxActivityTool;
import cn.fenvator.rui.apputil.utils.storge.SPUtils;
import cn.fenvator.rui.apputil.utils.text.TextUtils;

import com.aliyun.alink.business.devicecenter.api.add.DeviceInfo;
import com.pelraren.aliyun.R;
import com.pelraren.aliyun.di.constant.DeployConstant;
import com.pelraren.aliyun.module.config.WorkWifiActivity;
import com.pelraren.aliyun.module.main.MainActivity;
import com.pelraren.aliyun.mvp.contract.AirlinkCapContract;
import com.pelraren.aliyun.mvp.presenter.AirlinkCapPresenter;
import com.pelraren.aliyun.util.dialog.DialogLoding;
import com.pelraren.aliyun.util.dialog.EditDialog;
import com.pelraren.aliyun.util.injectutil.ComponentUtil;
import com.pelraren.aliyun.util.toast.ToastUtils;
import com.google.zxing.BarcodeFormat;
import com.tbruyelle.rxpermissions2.Permission;

import io.reactivex.functions.Consumer;

public class AirlinkCapActivity extends BaserCaptureActivity<AirlinkCapPresenter> implements AirlinkCapContract.AirlinkCapView {

    @Override
    protected void initInject() {
        ComponentUtil.getActivityComponent(this).inject(this);
    }

    /**
     * Cancels any loading dialog, shows the message and closes the scanner, so a failed bind does
     * not leave the user on the camera view.
     */
    @Override
    public void showError(String msg) {
        DialogLoding.cancel();
        ToastUtils.showToast(msg);
        tofinish();
    }

    /**
     * The branches are tested in order and the first whose markers are all present wins. A code
     * containing product_key=, did= and passcode= never reaches the product_key/device_name
     * branch, even if it also has device_name=. Text containing "http" is only tried after every
     * parameter pattern has failed.
     */
    @Override
    protected void handleDecode(String result, BarcodeFormat type) {
        LogUtils.e(result);
        if (result.contains("product_key=") && result.contains("did=") && result.contains("passcode=")) {
            String product_key = getParamFomeUrl(result, "product_key");
            String did = getParamFomeUrl(result, "did");
            String passcode = getParamFomeUrl(result, "passcode");
            DialogLoding.showRxDialogShapeLoading(this);
        }else if (result.contains("type=") && result.contains("code=")) {
            String code = getParamFomeUrl(result, "code");
        } else if (result.contains("product_key=") && result.contains("device_name=") ) {
            // Both values are trimmed before use, and the product key is saved as "device_type",
            // which the countdown and ready screens read back.
            String product_key = getParamFomeUrl(result, "product_key").trim();
            String device_name = getParamFomeUrl(result, "device_name").trim();
            SPUtils.getInstance().putString("device_type", product_key);
            nextStep(product_key, device_name);
        } else if (result.contains("pk=")) {
            // The short form carries only a product key, so nextStep gets an empty name; for a 4G
            // product that leads to the name prompt.
            String product_key = getParamFomeUrl(result, "pk").trim();
            SPUtils.getInstance().putString("device_type", product_key);
            nextStep(product_key, "");
        } else if (result.contains("http")) {
            // Containing "http" is only a first filter; the intent is sent only when the parsed
            // scheme is http or https, ignoring case.
            Uri uri = Uri.parse(result);
            String scheme = uri.getScheme();
            if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(uri);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void showBindDeviceSuccess(String iotId) {
        ToastUtils.showToast(R.string.configuration_successful);
        toMain();
    }

    /**
     * DeployConstant.is4G chooses the path. A 4G product with a non-empty name is bound at once.
     * With an empty name, the text entered in the edit dialog becomes deviceName. Any other
     * product goes to the Wi-Fi setup route.
     */
    private void nextStep(String product_key, String device_name) {
        if (DeployConstant.is4G(product_key)) {//4G
            if (TextUtils.isNoEmpty(device_name)) {
                DeviceInfo deviceInfo = new DeviceInfo();
                deviceInfo.deviceName = device_name;
                deviceInfo.productKey = product_key;
                mPresenter.bindDeviceTime(mContext, deviceInfo);
            } else {
                String title = getString(R.string.chose_device_title_dialog);
                String content = getString(R.string.chose_device_title_dialog);
                DialogLoding.EditTextDialog(mContext, title, content, new EditDialog.OnEditTextClickListener() {
                    @Override
                    public void onEditText(String text) {
                        DeviceInfo deviceInfo = new DeviceInfo();
                        deviceInfo.deviceName = text;
                        deviceInfo.productKey = product_key;
                        mPresenter.bindDeviceTime(mContext, deviceInfo);
                    }
                });
            }
        } else {//普通wifi从二维码获取
            toAirlinkReady();
        }
    }


    // 取出二维码内容中 key= 之后、下一个 & 之前的值
    private String getParamFomeUrl(String barcode, String key){
        // Example: for barcode "a?product_key=K1&device_name=D2" and key "product_key", indexOf
        // finds "product_key=" at 2, and 2 + 11 + 1 = 14. The substring from 14 is
        // "K1&device_name=D2", and cutting at the first & leaves "K1". Every caller first checks
        // that key + "=" is present, because a missing key makes indexOf return -1.
        String value = barcode.substring(barcode.indexOf(key + "=") + key.length() + 1);
        int loc = value.indexOf("&");
        if(loc != -1) value = value.substring(0, loc);
        return value;
    }

    private void tofinish() {
        finish();
    }

    public void toAirlinkReady() {
        // Only a grant of ACCESS_FINE_LOCATION moves on to WorkWifiActivity and finishes this
        // screen; a denial leaves the scanner as it is.
        requestPermissions(new Consumer<Permission>() {
            @Override
            public void accept(Permission permission) throws Exception {
                if (permission.granted) {// 允许权限，结果回调
                    if (permission.name.equals(Manifest.permission.ACCESS_FINE_LOCATION)) {
                        RxActivityTool.skipActivityAndFinish(mContext, WorkWifiActivity.class);
                    }
                }
            }
        }, Manifest.permission.ACCESS_FINE_LOCATION);
    }
    public void toMain() {
        // Puts toGroup = 1 for MainActivity and finishes this activity, so Back does not return to
        // the scanner.
        Bundle bundle = new Bundle();
        bundle.putInt("toGroup", 1);
        RxActivityTool.skipActivityAndFinish(this, MainActivity.class, bundle);
    }

}
