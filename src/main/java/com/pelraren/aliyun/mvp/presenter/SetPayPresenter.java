/*
 * Presenter for topping up a balance. sendRecharge stores the amount as whole hundredths in the
 * amount field and posts a recharge request for the logged-in user's phone, or their email when no
 * phone is set. A server success calls resultSuccess, and a failure shows the server's rmk text.
 * showInvokeService handles a device reply: when data.RechResult is 1 it sends a second request
 * with the same stored amount on the handler's thread, then reports success. amount starts at 0,
 * so sendRecharge must run before that follow-up if it is to carry the entered value.
 */
package com.pelraren.aliyun.mvp.presenter;

import android.os.Handler;

import cn.fenvator.rui.apputil.base.subscriber.BaseRxSubscriber;
import cn.fenvator.rui.apputil.utils.rx.RxUtils;
import cn.fenvator.rui.apputil.utils.text.TextUtils;

import com.aliyun.iot.aep.sdk.login.LoginBusiness;
import com.aliyun.iot.aep.sdk.login.data.UserInfo;
import com.pelraren.aliyun.base.presenter.BaseAilopPresenter;
import com.pelraren.aliyun.mvp.contract.SetPayContract;
import com.pelraren.aliyun.network.helper.RetrofitHelper;

import java.io.IOException;

import javax.inject.Inject;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class SetPayPresenter extends BaseAilopPresenter<SetPayContract.SetPayView>
        implements SetPayContract.Presenter<SetPayContract.SetPayView> {

    private RetrofitHelper mRetrofitHelper;
    /**
     * Created in the constructor, so it is bound to the Looper of the thread that builds the
     * presenter; runnables posted from showInvokeService run there.
     */
    private Handler mHandler;
    /**
     * Amount in hundredths, written only by sendRecharge and read by both request methods.
     */
    private int amount = 0;
    @Inject
    public SetPayPresenter(RetrofitHelper retrofitHelper){
        this.mRetrofitHelper = retrofitHelper;
        this.mHandler = new Handler();
    }

    @Override
    public void sendRecharge(double amount) {
        // Math.round avoids truncation error: 1.15*100 is 114.99999999999999 in double, which a
        // plain cast would turn into 114 but rounding gives 115.
        this.amount = (int) Math.round(amount*100);
        saveRechargeg();
    }


    @Override
    public void showInvokeService(Object data) {
        try {
            JSONObject jData = new JSONObject(data.toString());
            // Only code 200 with RechResult 1 triggers the follow-up; every other reply is ignored
            // without a view callback.
            if(jData.getInt("code") == 200){
                JSONObject jSON = jData.getJSONObject("data");
                if(jSON.has("RechResult")){
                    int number = jSON.getInt("RechResult");
                    if(number == 1){
                        // Posting moves the follow-up request and the view callback onto the
                        // handler's thread, and mView is checked there, when the runnable runs.
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if(mView != null){
                                    saveRechargelog();
                                    mView.resultSuccess();
                                }
                            }
                        });
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void saveRechargeg(){
        String account = getAccount();
        addSubscribe(mRetrofitHelper.sendRecharge(account,amount,2)
                .compose(RxUtils.<ResponseBody>rxSchedulerHelper())
                .subscribeWith(new BaseRxSubscriber<ResponseBody>(mView) {
                    @Override
                    public void onSuccess(ResponseBody o) {
                        try {
                            JSONObject jData = new JSONObject(new String(o.bytes()));
                            // A missing success key and success false both show rmk when it is
                            // present; only success true reaches resultSuccess.
                            if(jData.has("success")){
                                boolean success = jData.getBoolean("success");
                                if(success){
                                    mView.resultSuccess();
                                }else{
                                    if(jData.has("rmk")){
                                        String rmk = jData.getString("rmk");
                                        mView.showError(rmk);
                                    }
                                }
                            }else{
                                if(jData.has("rmk")){
                                    String rmk = jData.getString("rmk");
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

    private void saveRechargelog(){
        String account = getAccount();
        addSubscribe(mRetrofitHelper.sendRecharge(account,amount,2)
                .compose(RxUtils.<ResponseBody>rxSchedulerHelper())
                .subscribeWith(new BaseRxSubscriber<ResponseBody>(mView) {
                    @Override
                    public void onSuccess(ResponseBody o) {
                        try {
                            JSONObject jData = new JSONObject(new String(o.bytes()));
                            // Unlike saveRechargeg, success false here produces no view callback;
                            // rmk is shown only when the success key is missing.
                            if(jData.has("success")){
                                boolean success = jData.getBoolean("success");
                                if(success){
                                    mView.resultSuccess();
                                }
                            }else{
                                if(jData.has("rmk")){
                                    String rmk = jData.getString("rmk");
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

    private String getAccount(){
        // The returned UserInfo is dereferenced without a null check, so it must be non-null here.
        UserInfo info = LoginBusiness.getUserInfo();
        String phone = info.userPhone;
        // TextUtils.isEmpty covers both null and "", and either falls back to the email, which may
        // itself be empty.
        if(TextUtils.isEmpty(phone)){
            phone = info.userEmail;
        }
        return phone;
    }
}
