/*
 * Handles the payment screen: querying the linked payout accounts, requesting a withdrawal, and
 * starting a payment through Alipay or WeChat Pay. Each network call takes the user account from
 * getAccount, goes through RetrofitHelper and RxUtils.rxSchedulerHelper, and is registered with
 * addSubscribe. Every reply is read whole and parsed as JSON with a "success" flag, a "data"
 * payload and an "rmk" message that is shown on failure. payMoney hands the returned order to
 * doWXPay or doAlipy, which report the payment outcome to the view.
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
import com.pelraren.aliyun.mvp.contract.WithdrawPayContract;
import com.pelraren.aliyun.network.helper.RetrofitHelper;
import com.pelraren.aliyun.rxpay.alipay.PayResult;
import com.pelraren.aliyun.rxpay.wechatpay.WechatPay;

import java.io.IOException;
import java.util.Map;

import javax.inject.Inject;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class WithdrawPayPresenter extends BaseRxPresenter<WithdrawPayContract.SetPayView>
        implements WithdrawPayContract.Presenter<WithdrawPayContract.SetPayView> {

    private RetrofitHelper mRetrofitHelper;
    /**
     * Created on the constructing thread, so anything posted through it runs on that thread's
     * looper; used here to report Alipay results.
     */
    private Handler mHandler ;

    @Inject
    public WithdrawPayPresenter(RetrofitHelper retrofitHelper) {
        mRetrofitHelper = retrofitHelper;
        mHandler = new Handler();
    }

    @Override
    public void queryBindAccountPay() {
        String account = getAccount();
        addSubscribe(mRetrofitHelper.queryBindAccountPay(account)
                .compose(RxUtils.rxSchedulerHelper())
                .subscribeWith(new BaseRxSubscriber<ResponseBody>(mView) {
                    @Override
                    public void onSuccess(ResponseBody o) {
                        try {
                            // Reads the whole body and parses it; a read failure or malformed JSON
                            // ends in the catch blocks below, which only print the stack trace, so
                            // the view gets no callback.
                            JSONObject jsonObject = new JSONObject(new String(o.bytes()));
                            // Reply rules: success true with data updates the view; success false,
                            // or no success flag at all, shows rmk when present and is otherwise
                            // silent.
                            if(jsonObject.has("success")){
                                if(jsonObject.getBoolean("success")){
                                    if(jsonObject.has("data")){
                                        String data = jsonObject.getString("data");
                                        // data is read as text and then parsed into a second
                                        // object.
                                        JSONObject jsonObject2 = new JSONObject(data);
                                        // The view is updated only when all six fields are
                                        // present; if any one is missing nothing is shown.
                                        if(jsonObject2.has("account")&&jsonObject2.has("openId")&&jsonObject2.has("buyerUserId")
                                                &&jsonObject2.has("isAlipayBind")&&jsonObject2.has("isWechatPayBind")&&jsonObject2.has("amount")){

                                            String account1 = jsonObject2.getString("account");
                                            String openId1 = jsonObject2.getString("openId");
                                            String buyerUserId1 = jsonObject2.getString("buyerUserId");
                                            String amount = jsonObject2.getString("amount");
                                            boolean isAlipayBind = false;
                                            boolean isWechatPayBind = false;
                                            // The bind flags are integers: exactly 1 means bound,
                                            // and any other number means not bound.
                                            if(jsonObject2.getInt("isAlipayBind")==1){
                                                isAlipayBind = true;
                                            }
                                            if(jsonObject2.getInt("isWechatPayBind")==1){
                                                isWechatPayBind = true;
                                            }
                                            mView.showQueryBindAccountPay(account1,openId1,isWechatPayBind,buyerUserId1,isAlipayBind,amount);
                                        }

                                    }
                                }else {
                                    if(jsonObject.has("rmk")){
                                        String rmk = jsonObject.getString("rmk");
                                        mView.showError(rmk);
                                    }
                                }

                            }else {
                                if(jsonObject.has("rmk")){
                                    String rmk = jsonObject.getString("rmk");
                                    mView.showError(rmk);
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                    }
                }));
    }

    @Override
    public void transfersMoney(int channelCode,double amount_,String realAccount,Context context) {
        String account = getAccount();
        // The current time from TimeUtils, as text, is sent with the request as its time code.
        String timecode = TimeUtils.getTimeFormatLong() + "";
        // Converts the amount to hundredths with rounding, e.g. 12.34 becomes 1234 and is sent as
        // the text "1234".
        int amount = (int) Math.round(100*amount_);
        String amounnt_ = amount+"";
        // The title is the account followed by the bind_draw_money text; content appends the
        // original decimal amount to the title, e.g. ending in "12.34".
        String title = account+context.getResources().getText(R.string.bind_draw_money).toString();
        String content = title+amount_;
        addSubscribe(mRetrofitHelper.transfersMoney(account,channelCode,timecode,amounnt_,title,content,realAccount)
                .compose(RxUtils.rxSchedulerHelper())
                .subscribeWith(new BaseRxSubscriber<ResponseBody>(mView) {
                    @Override
                    public void onSuccess(ResponseBody o) {
                        try {
                            JSONObject jsonObject = new JSONObject(new String(o.bytes()));
                            // Same reply rules as the account query, except that success needs no
                            // data and only calls showTransfersSuccess.
                            if(jsonObject.has("success")){
                                if(jsonObject.getBoolean("success")){
                                    mView.showTransfersSuccess();

                                }else {
                                    if(jsonObject.has("rmk")){
                                        String rmk = jsonObject.getString("rmk");
                                        mView.showError(rmk);
                                    }
                                }
                            }else {
                                if(jsonObject.has("rmk")){
                                    String rmk = jsonObject.getString("rmk");
                                    mView.showError(rmk);
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                    }
                }));
    }


    /**
     * @param channelCode 0:阿里支付，1：微信
     */
    @Override
    public void payMoney(int channelCode, double amount, Context mContext) {
        // Builds the payment request from the amount in rounded hundredths as text, fixed title
        // and detail texts from resources, and the creator account saved under "share_account".
        String account = getAccount();
        String timecode = TimeUtils.getTimeFormatLong() + "";
        String amount_ = String.valueOf((int) Math.round(amount * 100));
        String title = mContext.getResources().getText(R.string.bind_pay_name).toString();
        String content = mContext.getResources().getText(R.string.bind_pay_detail).toString();
        String creatorAccount = SPUtils.getInstance().getString("share_account");
        addSubscribe(mRetrofitHelper.payMoney(account,creatorAccount,channelCode,timecode,amount_,title,content)
                .compose(RxUtils.rxSchedulerHelper())
                .subscribeWith(new BaseRxSubscriber<ResponseBody>(mView) {
                    @Override
                    public void onSuccess(ResponseBody o) {
                        try {
                            JSONObject jsonObject = new JSONObject(new String(o.bytes()));
                            if(jsonObject.has("success")){
                                if(jsonObject.getBoolean("success")){
                                    String appid = "";
                                    String orderInfo = "";
                                    // Without data nothing happens; a data field that is not a
                                    // JSON object throws JSONException, which is only printed.
                                    if(jsonObject.has("data")){
                                        JSONObject data = jsonObject.getJSONObject("data");
                                        // WeChat Pay needs appid and receives the whole data
                                        // object as text, while Alipay receives only its orderInfo
                                        // string; a channel code other than 0 or 1 starts no
                                        // payment.
                                        if(channelCode==1){
                                            if(data.has("appid")){
                                                appid = data.getString("appid");
                                                String orderInfo_ = jsonObject.getString("data");
                                                doWXPay(mContext,appid,orderInfo_);
                                            }
                                        }
                                        if(channelCode==0){
                                            if(data.has("orderInfo")){
                                                orderInfo = data.getString("orderInfo");
                                                doAlipy(mContext,orderInfo);
                                            }
                                        }
                                    }

                                }else {
                                    if(jsonObject.has("rmk")){
                                        String rmk = jsonObject.getString("rmk");
                                        mView.showError(rmk);
                                    }
                                }
                            }else {
                                if(jsonObject.has("rmk")){
                                    String rmk = jsonObject.getString("rmk");
                                    mView.showError(rmk);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                    }
                }));
    }

    private void doWXPay(final Context mContext,String appid,String orderInfo){
        // init is called with the reply's app id before getInstance is used for the payment.
        WechatPay.init(mContext, appid );
        WechatPay.getInstance().doPay(orderInfo, new WechatPay.WXPayResultCallBack() {
            @Override
            public void onSuccess() {
                // Success and cancel each have their own view callback, and neither passes a
                // status.
                mView.showWXPaySucess();
            }

            @Override
            public void onError(int error_code) {
                // Every error code first reaches the view as a number; codes 1, 2 and 3 then also
                // show a matching text from resources, and other codes show nothing more.
                mView.showError(error_code);
                switch (error_code) {
                    case 1:
                        mView.showError(mContext.getResources().getText(R.string.pay_show_weixin_fail_version).toString());
                        break;
                    case 2:
                        mView.showError(mContext.getResources().getText(R.string.pay_show_error_param).toString());
                        break;
                    case 3:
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
    private void doAlipy(Context context,String orderInfo){
        // The context must be an Activity, otherwise the cast throws ClassCastException.
        PayTask payTask = new PayTask((Activity) context);
        // payV2 blocks until the Alipay flow finishes and returns its result map.
        Map<String, String> result = payTask.payV2(orderInfo,true);
        PayResult payResult = new PayResult(result);
        payResult.getResult();
        final String resultStatus = payResult.getResultStatus();
        // The outcome is posted through mHandler, so the view is updated on the handler's thread
        // and only if it is still attached. Only the status "9000" counts as success; any other
        // status text is shown as an error.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if(mView!=null){
                    if (TextUtils.equals(resultStatus, "9000")) {
                        mView.showAliPaySucess(resultStatus);
                    } else {
                        mView.showError(resultStatus);
                    }
                }
            }});

    }
    /**
     * Picks the logged-in user's phone number, falling back to the email when the apputil
     * TextUtils check finds the phone empty.
     */
    private String getAccount(){
        UserInfo userInfo = LoginBusiness.getUserInfo();
        String userPhone = userInfo.userPhone;
        String account = userPhone;
        if(cn.fenvator.rui.apputil.utils.text.TextUtils.isEmpty(userPhone)){
            account = userInfo.userEmail;
        }
        return account;
    }
}
