/*
 * Starts two payment flows for the signed-in account through the injected Retrofit helper: a
 * transfer request, and a paid-service order that is then completed in the WeChat or Alipay
 * client. Both requests build the account, a time-based order id and an amount scaled by 100 the
 * same way, and register the call with addSubscribe. Each reads the raw JSON reply for a success
 * flag, a data payload or an rmk message to show through the view. The order reply picks doWXPay
 * or doAlipy by platform code, and Alipay results return to the view through a Handler tied to the
 * thread that built the presenter.
 */
package com.pelraren.aliyun.mvp.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import cn.fenvator.rui.apputil.base.presenter.BaseRxPresenter;
import cn.fenvator.rui.apputil.base.subscriber.BaseRxSubscriber;
import cn.fenvator.rui.apputil.utils.rx.RxUtils;
import cn.fenvator.rui.apputil.utils.storge.SPUtils;
import cn.fenvator.rui.apputil.utils.time.TimeUtils;

import com.alipay.sdk.app.PayTask;
import com.aliyun.iot.aep.sdk.login.LoginBusiness;
import com.aliyun.iot.aep.sdk.login.data.UserInfo;
import com.pelraren.aliyun.R;
import com.pelraren.aliyun.mvp.contract.SetRtContract;
import com.pelraren.aliyun.network.helper.RetrofitHelper;
import com.pelraren.aliyun.rxpay.alipay.PayResult;
import com.pelraren.aliyun.rxpay.wechatpay.WechatPay;

import java.io.IOException;
import java.util.Map;

import javax.inject.Inject;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class SetRtPresenter extends BaseRxPresenter<SetRtContract.SetRtView> implements SetRtContract.Presenter<SetRtContract.SetRtView> {
    private RetrofitHelper mRetrofitHelper;
    /**
     * new Handler() takes the Looper of the thread running the constructor, so the presenter must
     * be built on a thread that has one. doAlipy posts its result here.
     */
    private Handler mHandler;
    @Inject
    public SetRtPresenter(RetrofitHelper retrofitHelper) {
        mRetrofitHelper = retrofitHelper;
        mHandler = new Handler();
    }

    @Override
    public void transfersMoney(int payWay,double amount,String showWay,Context mContext) {
        // Both requests identify the user through getAccount, so a logged-in session is expected
        // before either is called.
        String account = getAccount();
        // The order id is the text form of TimeUtils.getTimeFormatLong(), taken fresh for each
        // request.
        String orderId = ""+ TimeUtils.getTimeFormatLong();
        // The amount is multiplied by 100 and rounded rather than truncated. In double arithmetic
        // 0.29 * 100 is 28.999999999999996, which rounds to 29, while a cast would give 28.
        String money = String.valueOf(Math.round(amount*100));
        // The subject is the account text followed by the bind_draw_money string, and desc appends
        // the raw double amount to that subject.
        String subject = account
                +mContext.getResources().getText(R.string.bind_draw_money).toString();
        String desc = subject + amount;
        addSubscribe(mRetrofitHelper.transfersMoney(account,payWay,orderId,money,subject,desc,showWay)
                .compose(RxUtils.rxSchedulerHelper())
                .subscribeWith(new BaseRxSubscriber<ResponseBody>(mView) {
                    @Override
                    public void onSuccess(ResponseBody responseBody) {
                        try {
                            JSONObject object = new JSONObject(new String(responseBody.bytes()));
                            // A reply with success false and a reply with no success key are
                            // handled alike. The rmk text is shown if present; otherwise the view
                            // gets no callback at all.
                            if (object.has("success")){
                                if (object.getBoolean("success")){
                                    mView.showTransfersSuccess();
                                }else{
                                    if (object.has("rmk")){
                                        String errorMsg = object.getString("rmk");
                                        mView.showError(errorMsg);
                                    }
                                }
                            }else{
                                if (object.has("rmk")){
                                    String errorMsg = object.getString("rmk");
                                    mView.showError(errorMsg);
                                }
                            }
                        } catch (JSONException e) {
                            // Both malformed JSON and a failure reading the body end in the
                            // generic pay_show_error message.
                            e.printStackTrace();
                            mView.showError(mContext.getResources().getText(R.string.pay_show_error).toString());
                        } catch (IOException io){
                            io.printStackTrace();
                            mView.showError(mContext.getResources().getText(R.string.pay_show_error).toString());
                        }
                    }
                }));
    }

    /**
     * Requests a payment order for the stored device. soucePlat chooses the client: 1 for WeChat
     * and 0 for Alipay. Any other value makes a successful reply do nothing.
     */
    @Override
    public void payRTMoney(int soucePlat, int payWay, double amount, final Context mContext) {
        String account = getAccount();
        String orderId = ""+ TimeUtils.getTimeFormatLong();
        String money = String.valueOf(Math.round(amount*100));
        String subject = mContext.getResources().getText(R.string.measure_pay_title).toString();
        String desc = mContext.getResources().getText(R.string.measure_pay_message).toString();
        // The device name saved under device_name in SPUtils is sent with the order.
        String deviceName = SPUtils.getInstance().getString("device_name");
        addSubscribe(mRetrofitHelper.payRTMoney(account,deviceName,soucePlat,payWay,orderId,money,subject,desc)
                .compose(RxUtils.rxSchedulerHelper())
                .subscribeWith(new BaseRxSubscriber<ResponseBody>(mView) {
                    @Override
                    public void onSuccess(ResponseBody responseBody) {
                        try {
                            JSONObject object = new JSONObject(new String(responseBody.bytes()));
                            if (object.has("success")){
                                if (object.getBoolean("success")){
                                    if (object.has("data")){
                                        String dataStr = object.getString("data");
                                        // data arrives as a JSON string and is parsed a second
                                        // time here. A success reply without a data key gives the
                                        // view no callback.
                                        JSONObject dataOb = new JSONObject(dataStr);
                                        if (soucePlat == 1){
                                            //微信支付
                                            if (dataOb.has("appid")){
                                                String payAppId = dataOb.getString("appid");
                                                // WeChat receives the whole data string as its
                                                // parameters; appid is pulled out of it only for
                                                // WechatPay.init.
                                                String params = object.getString("data");
                                                doWXPay(mContext,payAppId,params);
                                            }
                                        }
                                        if (soucePlat == 0){
                                            //调用支付宝支付接口
                                            if (dataOb.has("orderInfo")){
                                                // For Alipay only the orderInfo field is passed on,
                                                // not the whole data object.
                                                String params = dataOb.getString("orderInfo");
                                                doAlipy(mContext,params);
                                            }
                                        }
                                    }
                                }else{
                                    if (object.has("rmk")){
                                        String errorMsg = object.getString("rmk");
                                        mView.showError(errorMsg);
                                    }
                                }
                            }else{
                                if (object.has("rmk")){
                                    String errorMsg = object.getString("rmk");
                                    mView.showError(errorMsg);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            mView.showError(mContext.getResources().getText(R.string.pay_show_error).toString());
                        } catch (IOException io){
                            io.printStackTrace();
                            mView.showError(mContext.getResources().getText(R.string.pay_show_error).toString());
                        }
                    }
                }));
    }
    /**
     * 微信支付
     */
    private void doWXPay(Context mContext, String payAppId, String params) {
        // init runs with the appid from this order's reply before getInstance().doPay, so each
        // payment uses the id the server returned for it.
        WechatPay.init(mContext,payAppId);
        WechatPay.getInstance().doPay(params, new WechatPay.WXPayResultCallBack() {
            @Override
            public void onSuccess() {
                mView.showWXPaySucess();
            }

            @Override
            public void onError(int error_code) {
                // Only codes 1, 2 and 3 produce a message; any other error code leaves the view
                // untouched.
                switch (error_code) {
                    case 1:  //未安装微信或微信版本过低
                        mView.showError(mContext.getResources().getText(R.string.pay_show_weixin_fail_version).toString());
                        break;

                    case 2:  //参数错误
                        mView.showError(mContext.getResources().getText(R.string.pay_show_error_param).toString());
                        break;

                    case 3:  //支付失败
                        mView.showError(mContext.getResources().getText(R.string.pay_show_error).toString());
                        break;

                }
            }

            @Override
            public void onCancel() {
                mView.showWXPayCancel();
            }
        });
    }

    /**
     * 支付宝支付
     */
    private void doAlipy(Context mContext, String params) {
        // 之后调用支付功能，获取支付宝支付app 传回的信息
        Map<String, String> payResult = new PayTask((Activity) mContext).payV2(params, true);
        // The Context passed in must be an Activity for the PayTask cast above. The result map
        // that payV2 returns is wrapped here so its resultStatus can be read.
        PayResult aliPayResult = new PayResult(payResult);
        aliPayResult.getResult();
        //支付结果状态码
        final String resultStatus = aliPayResult.getResultStatus();
        // The outcome reaches the view on mHandler's thread and is dropped if mView is null by the
        // time the runnable runs.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mView == null){
                    return;
                }
                // Only status 9000 goes to showAliPaySucess; every other status string is passed
                // to showError unchanged.
                if (TextUtils.equals(resultStatus, "9000")) {
                    mView.showAliPaySucess(resultStatus);
                } else {
                    mView.showError(resultStatus);
                }
            }
        });
    }

    /**
     * 获取账号
     */
    private String getAccount() {
        // The user info is dereferenced directly, so a logged-in user is assumed. The phone number
        // is preferred, and the email is used when the phone is empty by the app's TextUtils
        // check. If both are empty, the email value is returned as it is.
        UserInfo userInfo = LoginBusiness.getUserInfo();
        String account = userInfo.userPhone;
        if (cn.fenvator.rui.apputil.utils.text.TextUtils.isEmpty(account)){
            account = userInfo.userEmail;
        }
        return account;
    }
}
