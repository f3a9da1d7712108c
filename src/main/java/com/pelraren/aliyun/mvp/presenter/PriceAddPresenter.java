/*
 * Adds, modifies and deletes price entries on the app server through RetrofitHelper, then tells
 * the view how it went. Each call runs as an Rx request registered with addSubscribe and handled
 * by a BaseRxSubscriber. Its onSuccess parses the JSON reply and maps the success flag either to a
 * success callback or to a fixed error string resource. Only addPrice sends the account, taken
 * from the logged-in user's phone or, failing that, the email.
 */
package com.pelraren.aliyun.mvp.presenter;

import cn.fenvator.rui.apputil.base.presenter.BaseRxPresenter;
import cn.fenvator.rui.apputil.base.subscriber.BaseRxSubscriber;
import cn.fenvator.rui.apputil.utils.rx.RxUtils;
import cn.fenvator.rui.apputil.utils.text.TextUtils;

import com.aliyun.iot.aep.sdk.login.LoginBusiness;
import com.aliyun.iot.aep.sdk.login.data.UserInfo;
import com.pelraren.aliyun.R;
import com.pelraren.aliyun.mvp.contract.PriceAddContract;
import com.pelraren.aliyun.network.helper.RetrofitHelper;

import java.io.IOException;

import javax.inject.Inject;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class PriceAddPresenter extends BaseRxPresenter<PriceAddContract.PriceAddView> implements PriceAddContract.Presenter<PriceAddContract.PriceAddView> {

    private RetrofitHelper mRetrofitHelper;

    @Inject
    public PriceAddPresenter(RetrofitHelper mRetrofitHelper) {
        this.mRetrofitHelper = mRetrofitHelper;
    }

    @Override
    public void addPrice(final String priceName, String priceValue) {
        // The account is resolved once, when the call is made, not when the reply arrives.
        String account = getAccount();

        JSONObject priceValueObj = new JSONObject();
        try {
            priceValueObj.put("P0", priceValue);
            // 转换为String
            String valueFee = "" + priceValue;

            // The request is sent inside the try, so it only goes out if the put above completed.
            addSubscribe(mRetrofitHelper.addPrice(account, priceName, valueFee).compose(RxUtils.rxSchedulerHelper())
                    .subscribeWith(new BaseRxSubscriber<ResponseBody>(mView) {
                        @Override
                        public void onSuccess(ResponseBody responseBody) {
                            try {
                                JSONObject object = new JSONObject(new String(responseBody.bytes()));
                                // A reply without a success key shows nothing. True gives
                                // showAddSuccess, and false gives the add-fail message.
                                if (object.has("success")) {
                                    boolean success = object.getBoolean("success");
                                    if (success) {
                                        mView.showAddSuccess();
                                    } else {
                                        mView.showError(R.string.price_toast_add_fail);
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // Read and parse failures show the same add-fail message as a
                                // false success flag.
                                mView.showError(R.string.price_toast_add_fail);
                            } catch (IOException e) {
                                e.printStackTrace();
                                mView.showError(R.string.price_toast_add_fail);
                            }
                        }
                    }));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void modifyPrice(String priceId, String priceName, String priceValue) {
        // Sends the price id with the new name and value. Unlike addPrice, no account is included.
        addSubscribe(mRetrofitHelper.modifyPrice(priceId, priceName, priceValue).compose(RxUtils.rxSchedulerHelper())
                .subscribeWith(new BaseRxSubscriber<ResponseBody>(mView) {
                    @Override
                    public void onSuccess(ResponseBody responseBody) {
                        try {
                            JSONObject object = new JSONObject(new String(responseBody.bytes()));
                            // Same rule as addPrice: a missing success key is silent, while false
                            // or an exception shows the modify-fail message.
                            if (object.has("success")) {
                                boolean success = object.getBoolean("success");
                                if (success) {
                                    mView.showModifySuccess();
                                } else {
                                    mView.showError(R.string.price_toast_modify_fail);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            mView.showError(R.string.price_toast_modify_fail);
                        } catch (IOException e) {
                            e.printStackTrace();
                            mView.showError(R.string.price_toast_modify_fail);
                        }
                    }
                }));
    }

    @Override
    public void deletePrice(String priceId) {
        // Deletes by price id only. Reply handling mirrors the other two calls, using the
        // delete-fail message.
        addSubscribe(mRetrofitHelper.deletePrice(priceId).compose(RxUtils.rxSchedulerHelper())
                .subscribeWith(new BaseRxSubscriber<ResponseBody>(mView) {
                    @Override
                    public void onSuccess(ResponseBody responseBody) {
                        try {
                            JSONObject object = new JSONObject(new String(responseBody.bytes()));
                            if (object.has("success")) {
                                boolean success = object.getBoolean("success");
                                if (success) {
                                    mView.showDeleteSuccess();
                                } else {
                                    mView.showError(R.string.price_toast_delete_fail);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            mView.showError(R.string.price_toast_delete_fail);
                        } catch (IOException e) {
                            e.printStackTrace();
                            mView.showError(R.string.price_toast_delete_fail);
                        }
                    }
                }));
    }

    /**
     * Prefers the user's phone and falls back to the email when TextUtils.isEmpty reports the
     * phone empty. For example, an empty phone with an email set returns the email.
     */
    private String getAccount() {
        UserInfo userInfo = LoginBusiness.getUserInfo();
        String userPhone = userInfo.userPhone;
        return TextUtils.isEmpty(userPhone) ? userInfo.userEmail : userPhone;
    }
}
