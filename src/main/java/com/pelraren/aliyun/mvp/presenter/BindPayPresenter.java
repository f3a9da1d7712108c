/*
 * Drives the pay-account binding screen: it takes the signed-in user's phone or email as the
 * account key and calls the backend through RetrofitHelper to query, change or remove the Alipay
 * and WeChat Pay bindings, pushing parsed results to the view. Changing a binding is chained: when
 * modifyBindAccountPay succeeds it calls payMoney, which creates a server order and then starts
 * either the WeChat Pay SDK or an Alipay PayTask on a worker thread. The Alipay outcome comes back
 * through the shared mHandler, so mView is updated from the handler's looper rather than from the
 * worker thread. Every request is registered with addSubscribe and read from a raw JSON body with
 * success, data and rmk fields.
 */
package com.pelraren.aliyun.mvp.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.fenvator.rui.apputil.base.presenter.BaseRxPresenter;
import cn.fenvator.rui.apputil.base.subscriber.BaseRxSubscriber;
import cn.fenvator.rui.apputil.utils.rx.RxUtils;
import cn.fenvator.rui.apputil.utils.time.TimeUtils;

import com.alipay.sdk.app.PayTask;
import com.aliyun.iot.aep.sdk.login.LoginBusiness;
import com.aliyun.iot.aep.sdk.login.data.UserInfo;
import com.pelraren.aliyun.R;
import com.pelraren.aliyun.mvp.contract.BindPayContract;
import com.pelraren.aliyun.network.helper.RetrofitHelper;
import com.pelraren.aliyun.rxpay.alipay.PayResult;
import com.pelraren.aliyun.rxpay.wechatpay.WechatPay;

import java.io.IOException;
import java.util.Map;

import javax.inject.Inject;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class BindPayPresenter extends BaseRxPresenter<BindPayContract.BindPayView> implements BindPayContract.Presenter<BindPayContract.BindPayView>
{

    /**
     * Backend client injected through the constructor; all four server calls go through it.
     */
    private RetrofitHelper mRetrofitHelper;

    /**
     * Receives the Alipay result that the worker thread in doAlipy posts. It is created with the
     * no-argument constructor, so it runs on the looper of the thread that builds the presenter.
     */
    private Handler mHandler;

    @Inject
    public BindPayPresenter(RetrofitHelper mRetrofitHelper)
    {
        this.mRetrofitHelper = mRetrofitHelper;
        mHandler = new Handler()
        {
            @Override
            public void handleMessage(Message msg)
            {
                // Only what == 1, the value doAlipy sets, is handled; any other message is
                // dropped.
                switch (msg.what)
                {
                    case 1:
                        // msg.obj is the map returned by PayTask.payV2, which PayResult wraps to
                        // expose the memo, result and status fields.
                        PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                        /**
                         对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                         */
                        String resultInfo = payResult.getMemo();
                        String result = payResult.getResult();// 同步返回需要验证的信息
                        // Only the status decides the outcome: exactly "9000" calls
                        // showAliPaySucess with that status, and any other value, null included,
                        // shows the memo text as an error.
                        String resultStatus = payResult.getResultStatus();
                        // 判断resultStatus 为9000则代表支付成功
                        if (TextUtils.equals(resultStatus, "9000"))
                        {
                            // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                            mView.showAliPaySucess(resultStatus);
                        } else
                        {
                            // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                            mView.showError(resultInfo);
                        }
                        break;
                    default:
                        break;
                }
            }
        };
    }


    /**
     * Fetches the current binding state and reports it to the view only when the response carries
     * data with all six expected keys.
     */
    @Override
    public void queryBindAccountPay()
    {
        String account = getAccount();
        addSubscribe(mRetrofitHelper.queryBindAccountPay(account)
                .compose(RxUtils.rxSchedulerHelper())
                .subscribeWith(new BaseRxSubscriber<ResponseBody>(mView)
                {
                    @Override
                    public void onSuccess(ResponseBody t)
                    {
                        JSONObject jsonObject = null;
                        try
                        {
                            jsonObject = new JSONObject(new String(t.bytes()));
                            // The success path needs the success key to be present and true.
                            // Otherwise only an rmk message, if present, reaches the view, so a
                            // failure without rmk shows nothing.
                            if (jsonObject.has("success") && jsonObject.getBoolean("success"))
                            {
                                if (jsonObject.getBoolean("success"))
                                {
                                    if (jsonObject.has("data"))
                                    {
                                        // data is read as text and parsed a second time, so it can
                                        // arrive either as a nested object or as a JSON-encoded
                                        // string.
                                        String dataString = jsonObject.getString("data");
                                        JSONObject dataJson = new JSONObject(dataString);
                                        // If any of the six keys is missing, the response is
                                        // ignored and the view is not updated.
                                        if (dataJson.has("account") && dataJson.has("openId")
                                                && dataJson.has("buyerUserId") && dataJson.has("isAlipayBind")
                                                && dataJson.has("isWechatPayBind") && dataJson.has("amount"))
                                        {
                                            String accaount = dataJson.getString("account");
                                            String weChatOpenId = dataJson.getString("openId");
                                            String alipayBuyerUserId = dataJson.getString("buyerUserId");
                                            String amount = dataJson.getString("amount");
                                            boolean isAlipayBind;
                                            // Bind flags are integers: exactly 1 means bound and
                                            // any other number means unbound. A non-numeric value
                                            // throws JSONException and lands in the catch below.
                                            if (dataJson.getInt("isAlipayBind") == 1)
                                            {
                                                isAlipayBind = true;
                                            } else
                                            {
                                                isAlipayBind = false;
                                            }
                                            boolean isWechatPayBind;
                                            if (dataJson.getInt("isWechatPayBind") == 1)
                                            {
                                                isWechatPayBind = true;
                                            } else
                                            {
                                                isWechatPayBind = false;
                                            }
                                            // Argument order differs from the key order: the
                                            // WeChat openId and its flag come before the Alipay
                                            // buyer id and its flag.
                                            mView.showQueryBindAccountPay(accaount, weChatOpenId, isWechatPayBind, alipayBuyerUserId, isAlipayBind, amount);
                                        }
                                    }
                                }
                            } else
                            {
                                if (jsonObject.has("rmk"))
                                {
                                    String error = jsonObject.getString("rmk");
                                    mView.showError(error);
                                }
                            }
                        } catch (JSONException e)
                        {
                            // Parse and read failures are only logged; the view receives no
                            // callback in that case.
                            e.printStackTrace();
                        } catch (IOException e)
                        {
                            e.printStackTrace();
                        }
                    }
                }));
    }

    /**
     * Changes the binding for the chosen channel and, only on success, starts a payment through
     * payMoney with the same type and Context. For the Alipay branch that Context must therefore
     * be an Activity.
     */
    @Override
    public void modifyBindAccountPay(final int type, String payType, final Context mContext)
    {
        String account = getAccount();
        addSubscribe(mRetrofitHelper.modifyBindAccountPay(account, type, payType)
                .compose(RxUtils.rxSchedulerHelper())
                .subscribeWith(new BaseRxSubscriber<ResponseBody>(mView)
                {
                    @Override
                    public void onSuccess(ResponseBody t)
                    {
                        JSONObject jsonObject = null;
                        try
                        {
                            jsonObject = new JSONObject(new String(t.bytes()));
                            // Same envelope rules as queryBindAccountPay: success true leads to
                            // payment, otherwise rmk is shown if present.
                            if (jsonObject.has("success") && jsonObject.getBoolean("success"))
                            {
                                if (jsonObject.getBoolean("success"))
                                {
                                    // Payment starts only after the server has confirmed the
                                    // binding change, and type is reused as the payment channel.
                                    payMoney(type, mContext);
                                }
                            } else
                            {
                                if (jsonObject.has("rmk"))
                                {
                                    String error = jsonObject.getString("rmk");
                                    mView.showError(error);
                                }
                            }
                        } catch (JSONException e)
                        {
                            e.printStackTrace();
                        } catch (IOException e)
                        {
                            e.printStackTrace();
                        }
                    }
                }));
    }

    /**
     * Creates a server order and launches the matching payment SDK. pay selects the channel, 1 for
     * WeChat Pay and 0 for Alipay; any other value still sends the order request but launches
     * nothing.
     */
    @Override
    public void payMoney(int pay, final Context mContext)
    {
        String account = getAccount();
        int payType = pay;
        // Fixed amount string, sent unchanged with a subject and body read from string resources.
        String amount = "100";
        String subject = mContext.getResources().getText(R.string.bind_pay_name).toString();
        String body = mContext.getResources().getText(R.string.bind_pay_detail).toString();
        // The account doubles as the product id, and the order id is the TimeUtils value converted
        // to a string.
        String productId = account;
        String orderId = TimeUtils.getTimeFormatLong()+"";
        addSubscribe(mRetrofitHelper.payMoney(account, productId,  payType, orderId, amount, subject, body)
                .compose(RxUtils.rxSchedulerHelper())
                .subscribeWith(new BaseRxSubscriber<ResponseBody>(mView)
                {
                    @Override
                    public void onSuccess(ResponseBody t)
                    {
                        JSONObject jsonObject = null;
                        try
                        {
                            jsonObject = new JSONObject(new String(t.bytes()));
                            // Unlike the other handlers, success only has to be present here. A
                            // false value and a missing key both fall back to showing rmk when it
                            // exists.
                            if (jsonObject.has("success"))
                            {
                                if (jsonObject.getBoolean("success"))
                                {
                                    if (jsonObject.has("data"))
                                    {
                                        String dataString = jsonObject.getString("data");
                                        JSONObject dataJson = new JSONObject(dataString);
                                        String appId = "";
                                        String orderInfo = "";
                                        // For WeChat the whole data text, not just appid, is
                                        // handed to the SDK as the payment payload. A missing
                                        // appid skips the payment silently.
                                        if (pay == 1)
                                        {
                                            if (dataJson.has("appid"))
                                            {
                                                appId = dataJson.getString("appid");
                                                doWXPay(mContext, appId, dataString);
                                            }
                                        }
                                        if (pay == 0)
                                        {
                                            // For Alipay only the orderInfo string is passed on;
                                            // without it nothing happens.
                                            if (dataJson.has("orderInfo"))
                                            {
                                                orderInfo = dataJson.getString("orderInfo");
                                                doAlipy(mContext, orderInfo);
                                            }
                                        }
                                    }
                                } else
                                {
                                    if (jsonObject.has("rmk"))
                                    {
                                        String error = jsonObject.getString("rmk");
                                        mView.showError(error);
                                    }
                                }

                            } else
                            {
                                if (jsonObject.has("rmk"))
                                {
                                    String error = jsonObject.getString("rmk");
                                    mView.showError(error);
                                }
                            }
                        } catch (JSONException e)
                        {
                            e.printStackTrace();
                        } catch (IOException e)
                        {
                            e.printStackTrace();
                        }
                    }
                })

        );
    }

    /**
     * Removes the binding of the given type. On success the response is parsed exactly like in
     * queryBindAccountPay, so the view is refreshed with the new binding state.
     */
    @Override
    public void unBind(int type, Context context)
    {
        String account = getAccount();
        addSubscribe(mRetrofitHelper.unBindAccountPay(type, account)
                .compose(RxUtils.rxSchedulerHelper())
                .subscribeWith(new BaseRxSubscriber<ResponseBody>(mView)
                {
                    @Override
                    public void onSuccess(ResponseBody t)
                    {
                        JSONObject jsonObject = null;
                        try
                        {
                            jsonObject = new JSONObject(new String(t.bytes()));
                            // Same envelope and data rules as queryBindAccountPay, including the
                            // six required keys in data.
                            if (jsonObject.has("success") && jsonObject.getBoolean("success"))
                            {
                                if (jsonObject.getBoolean("success"))
                                {
                                    if (jsonObject.has("data"))
                                    {
                                        String dataString = jsonObject.getString("data");
                                        JSONObject dataJson = new JSONObject(dataString);
                                        if (dataJson.has("account") && dataJson.has("openId")
                                                && dataJson.has("buyerUserId") && dataJson.has("isAlipayBind")
                                                && dataJson.has("isWechatPayBind") && dataJson.has("amount"))
                                        {
                                            String accaount = dataJson.getString("account");
                                            String weChatOpenId = dataJson.getString("openId");
                                            String alipayBuyerUserId = dataJson.getString("buyerUserId");
                                            String amount = dataJson.getString("amount");
                                            boolean isAlipayBind;
                                            if (dataJson.getInt("isAlipayBind") == 1)
                                            {
                                                isAlipayBind = true;
                                            } else
                                            {
                                                isAlipayBind = false;
                                            }
                                            boolean isWechatPayBind;
                                            if (dataJson.getInt("isWechatPayBind") == 1)
                                            {
                                                isWechatPayBind = true;
                                            } else
                                            {
                                                isWechatPayBind = false;
                                            }
                                            mView.showQueryBindAccountPay(accaount, weChatOpenId, isWechatPayBind, alipayBuyerUserId, isAlipayBind, amount);
                                        }
                                    }
                                }
                            } else
                            {
                                if (jsonObject.has("rmk"))
                                {
                                    String error = jsonObject.getString("rmk");
                                    mView.showError(error);
                                }
                            }
                        } catch (JSONException e)
                        {
                            e.printStackTrace();
                        } catch (IOException e)
                        {
                            e.printStackTrace();
                        }
                    }
                }));
    }

    /**
     * Runs the Alipay payment off the calling thread because PayTask.payV2 blocks until the
     * payment ends. mContext is cast to Activity, so any other Context throws ClassCastException.
     * The result map goes back as message what 1, which mHandler's case 1 turns into a view
     * update.
     */
    private void doAlipy(final Context mContext, final String orderInfo)
    {
        Runnable payRunnable = new Runnable()
        {
            @Override
            public void run()
            {
                PayTask alipay = new PayTask((Activity) mContext);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }


    /**
     * Sets up WechatPay with the server-supplied appId before taking its instance, then starts the
     * payment with the raw order data. The callback maps success and cancel directly to view
     * methods.
     */
    private void doWXPay(Context mContext, String appId, String payData)
    {
        WechatPay.init(mContext, appId);
        WechatPay.getInstance().doPay(payData, new WechatPay.WXPayResultCallBack()
        {
            @Override
            public void onSuccess()
            {
                mView.showWXPaySucess();
            }

            @Override
            public void onError(int error_code)
            {
                // Error codes 1, 2 and 3 each show their own string resource; any other code shows
                // nothing.
                switch (error_code)
                {
                    case 1:
                        mView.showError(mContext.getResources().getText(R.string.pay_show_weixin_fail_version).toString());
                        break;
                    case 2:
                        mView.showError(mContext.getResources().getText(R.string.pay_show_error_param).toString());
                        break;
                    case 3:
                        mView.showError(mContext.getResources().getText(R.string.pay_show_error).toString());
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onCancel()
            {
                mView.showWXPayCancel();
            }
        });
    }

    /**
     * Returns the signed-in user's phone number, or the email when the phone is empty; every
     * request in this presenter uses it as the account key.
     */
    private String getAccount()
    {
        UserInfo userInfo = LoginBusiness.getUserInfo();
        String account = userInfo.userPhone;
        if (cn.fenvator.rui.apputil.utils.text.TextUtils.isEmpty(account))
        {
            account = userInfo.userEmail;
        }
        return account;
    }
}
