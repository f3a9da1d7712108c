/*
 * Sends a payment request through the WeChat SDK from a JSON parameter string and reports failures
 * to a callback. init must run first, because getInstance returns null until then. doPay checks
 * that WeChat supports payment, parses and validates the JSON, then builds and sends a PayReq.
 */
package com.pelraren.aliyun.rxpay.wechatpay;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微信支付（微信开放 SDK）
 */
public class WechatPay {

    public static final int NO_OR_LOW_WX = 1;   //未安装微信或微信版本过低
    public static final int ERROR_PAY_PARAM = 2;  //支付参数错误
    public static final int ERROR_PAY = 3;  //支付失败

    private static WechatPay mWXPay;
    private IWXAPI mWXApi;
    private WXPayResultCallBack mCallback;

    public interface WXPayResultCallBack {
        void onSuccess(); //支付成功

        void onError(int error_code);   //支付失败

        void onCancel();    //支付取消
    }

    /**
     * Creates the API object for the app id and registers that id with it before any request is
     * sent.
     */
    private WechatPay(Context context, String wx_appid) {
        mWXApi = WXAPIFactory.createWXAPI(context, wx_appid);
        mWXApi.registerApp(wx_appid);
    }

    /**
     * Calling init again replaces the instance; references already taken from getInstance keep the
     * old one.
     */
    public static void init(Context context, String wx_appid) {
        mWXPay = new WechatPay(context, wx_appid);
    }

    public static WechatPay getInstance() {
        return mWXPay;
    }

    /**
     * 发起微信支付
     *
     * @param pay_param 服务端返回的支付参数 json：appid、partnerid、prepayid、package、noncestr、timestamp、sign
     */
    public void doPay(String pay_param, WXPayResultCallBack callback) {
        // The callback is stored before any check, so the latest doPay call owns it; doPay itself
        // only ever calls onError.
        mCallback = callback;

        if (!check()) {
            if (mCallback != null) {
                mCallback.onError(NO_OR_LOW_WX);
            }
            return;
        }

        JSONObject param = null;
        try {
            param = new JSONObject(pay_param);
        } catch (JSONException e) {
            e.printStackTrace();
            if (mCallback != null) {
                mCallback.onError(ERROR_PAY_PARAM);
            }
            return;
        }
        // optString returns an empty string for a missing key and the text form of a number. A
        // missing field therefore fails the same way as an empty one, while a numeric timestamp
        // such as 12345 passes as "12345".
        if (TextUtils.isEmpty(param.optString("appid")) || TextUtils.isEmpty(param.optString("partnerid"))
                || TextUtils.isEmpty(param.optString("prepayid")) || TextUtils.isEmpty(param.optString("package"))
                || TextUtils.isEmpty(param.optString("noncestr")) || TextUtils.isEmpty(param.optString("timestamp"))
                || TextUtils.isEmpty(param.optString("sign"))) {
            if (mCallback != null) {
                mCallback.onError(ERROR_PAY_PARAM);
            }
            return;
        }

        PayReq req = new PayReq();
        req.appId = param.optString("appid");
        req.partnerId = param.optString("partnerid");
        req.prepayId = param.optString("prepayid");
        req.packageValue = param.optString("package");
        req.nonceStr = param.optString("noncestr");
        req.timeStamp = param.optString("timestamp");
        req.sign = param.optString("sign");

        // A false return from sendReq maps to ERROR_PAY; a true return reports nothing here.
        if (!mWXApi.sendReq(req) && mCallback != null) {
            mCallback.onError(ERROR_PAY);
        }
    }

    //检测是否支持微信支付
    private boolean check() {
        // Both conditions must hold: WeChat must be installed, and its supported API level must
        // reach the SDK's payment minimum.
        return mWXApi.isWXAppInstalled() && mWXApi.getWXAppSupportAPI() >= Build.PAY_SUPPORTED_SDK_INT;
    }
}
