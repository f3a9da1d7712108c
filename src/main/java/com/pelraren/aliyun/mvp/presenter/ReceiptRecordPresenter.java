/*
 * Loads a page of receipt records for the signed-in user and schedules a delayed refresh signal,
 * reporting both to the receipt record view. receiptRecord resolves the account through getAccount
 * and asks the injected RetrofitHelper for the page. Its subscriber parses the raw JSON body into
 * maps with snake_case keys and hands them to the view along with the server's paging flags.
 * getOnRefresh fetches nothing itself; it only fires one delayed callback. Both subscriptions are
 * registered through the base presenter's addSubscribe.
 */
package com.pelraren.aliyun.mvp.presenter;

import cn.fenvator.rui.apputil.base.presenter.BaseRxPresenter;
import cn.fenvator.rui.apputil.base.subscriber.BaseRxSubscriber;
import cn.fenvator.rui.apputil.utils.rx.RxUtils;
import cn.fenvator.rui.apputil.utils.text.TextUtils;
import cn.fenvator.rui.apputil.utils.time.TimeUtils;

import com.aliyun.iot.aep.sdk.login.LoginBusiness;
import com.aliyun.iot.aep.sdk.login.data.UserInfo;
import com.pelraren.aliyun.module.message.ReceiptRecordActivity;
import com.pelraren.aliyun.mvp.contract.ReceiptRecordContract;
import com.pelraren.aliyun.network.helper.RetrofitHelper;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReceiptRecordPresenter extends BaseRxPresenter<ReceiptRecordContract.ReceiptRecordView> implements
        ReceiptRecordContract.Presenter<ReceiptRecordContract.ReceiptRecordView> {
    /**
     * Set once by the injected constructor and not reassigned in this class.
     */
    private RetrofitHelper mRetrofitHelper;

    @Inject
    public ReceiptRecordPresenter(RetrofitHelper retrofitHelper) {
        this.mRetrofitHelper = retrofitHelper;
    }

    /**
     * Waits five seconds on the io scheduler, then calls mView.showRefresh on the main thread.
     * Composing with the activity's bindToLifecycle ties the timer to that lifecycle, so no
     * refresh is delivered once the lifecycle has ended. The emitted Long tick is ignored.
     */
    @Override
    public void getOnRefresh(final ReceiptRecordActivity receiptRecordActivity) {
        addSubscribe(Observable.timer(5, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(receiptRecordActivity.<Long>bindToLifecycle())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        mView.showRefresh();
                    }
                }));
    }

    /**
     * pn and ps are forwarded unchanged to the request; the view later gets the pageNumber and
     * pageSize read from the response, not these arguments.
     */
    @Override
    public void receiptRecord(int pn, int ps) {
        // Captured once so the same string is both sent with the request and handed back to the
        // view in showReceiptRecord.
        final String account = getAccount();
        addSubscribe(mRetrofitHelper.receiptRecord(account, pn, ps).compose(RxUtils.<ResponseBody>rxSchedulerHelper())
                .subscribeWith(new BaseRxSubscriber<ResponseBody>(mView) {
                    @Override
                    public void onSuccess(ResponseBody body) {
                        JSONObject object = null;
                        try {
                            // The whole body is read into a String using the platform default
                            // charset and parsed as one object. A read failure lands in the
                            // IOException branch and a malformed body in the JSONException branch;
                            // both only print a stack trace, and the view gets no call.
                            object = new JSONObject(new String(body.bytes()));
                            // Only a success field equal to true reaches the parsing path. A false
                            // or missing success falls to the rmk branch, and if rmk is also
                            // absent nothing is reported.
                            if (object.has("success") && object.getBoolean("success")) {
                                boolean success = object.getBoolean("success");
                                if (success) {
                                    if(object.has("data")) {
                                        // data is read as a string and parsed a second time into
                                        // its own object before its fields are checked.
                                        String data = object.getString("data");
                                        JSONObject dataObj = new JSONObject(data);
                                        // All five keys must be present. If any is missing, the
                                        // page is discarded and the view receives neither data nor
                                        // an error.
                                        if (dataObj.has("list") && dataObj.has("pageNumber") && dataObj.has("pageSize") && dataObj.has("firstPage") && dataObj.has("lastPage")) {
                                            boolean isFirstPage = dataObj.getBoolean("firstPage");
                                            boolean isLastPage = dataObj.getBoolean("lastPage");
                                            int pageNumber = dataObj.getInt("pageNumber");
                                            int pageSize = dataObj.getInt("pageSize");
                                            JSONArray contentJson = dataObj.getJSONArray("list");
                                            // Each entry becomes a map with snake_case keys.
                                            // Fields absent from an entry are left out of its map,
                                            // except amount.
                                            List<Map<String, Object>> contentList = new ArrayList<>();
                                            for (int i = 0; i < contentJson.length(); i++) {
                                                JSONObject content = contentJson.getJSONObject(i);
                                                Map<String, Object> map = new HashMap<>();
                                                if (content.has("payAccount")) {
                                                    map.put("pay_account", content.getString("payAccount"));
                                                }
                                                if (content.has("receiptAccount")) {
                                                    map.put("receipt_account", content.getString("receiptAccount"));
                                                }
                                                if (content.has("payTitle")) {
                                                    map.put("pay_title", content.getString("payTitle"));
                                                }
                                                if (content.has("payDetail")) {
                                                    map.put("pay_detail", content.getString("payDetail"));
                                                }
                                                if (content.has("payMoney")) {
                                                    map.put("pay_money", content.getString("payMoney"));
                                                }
                                                if (content.has("payType")) {
                                                    map.put("pay_type", content.getInt("payType"));
                                                }
                                                if (content.has("saveType")) {
                                                    map.put("save_type", content.getInt("saveType"));
                                                }
                                                if (content.has("payBuyerLogonId")) {
                                                    map.put("pay_buyer_logon_id", content.getString("payBuyerLogonId"));
                                                }
                                                if (content.has("payOpenId")) {
                                                    map.put("pay_openid", content.getString("payOpenId"));
                                                }
                                                if (content.has("receiptBuyerLogonId")) {
                                                    map.put("receipt_buyer_logon_id", content.getString("receiptBuyerLogonId"));
                                                }
                                                if (content.has("receiptOpenId")) {
                                                    map.put("receipt_openid", content.getString("receiptOpenId"));
                                                }
                                                if (content.has("createTime")) {
                                                    map.put("create_time", content.getString("createTime"));
                                                }
                                                if (content.has("updateTime")) {
                                                    // Only updateTime is passed through
                                                    // TimeUtils.getCurrectTimeChange before it is
                                                    // stored; createTime is kept as the raw string.
                                                    map.put("update_time", TimeUtils.getCurrectTimeChange(content.getString("updateTime")));
                                                }
                                                // A missing amount is stored as the string "0", so
                                                // every kept map carries an amount key.
                                                if (content.has("amount")) {
                                                    map.put("amount", content.getString("amount"));
                                                } else {
                                                    map.put("amount", "0");
                                                }
                                                // An entry is kept only when resultCode is present
                                                // and equals 1. For example, entries with resultCode
                                                // 0 or 2, or with no resultCode, are parsed but
                                                // never added, so contentList can be shorter than
                                                // the returned list.
                                                if (content.has("resultCode")) {
                                                    if (content.getInt("resultCode") == 1) {
                                                        contentList.add(map);
                                                    }
                                                }
                                            }
                                            // Sent once per parsed page even if every entry was
                                            // filtered out; in that case the list is empty while
                                            // the paging flags still come from the server.
                                            mView.showReceiptRecord(account, pageNumber, pageSize, contentList, isFirstPage, isLastPage);
                                        }
                                    }
                                }
                            } else if (object.has("rmk")) {
                                String rmk = object.getString("rmk");
                                mView.showError(rmk);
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
     * Returns userPhone unless TextUtils.isEmpty reports it empty, in which case userEmail is
     * returned without any check of its own.
     */
    private String getAccount() {
        UserInfo userInfo = LoginBusiness.getUserInfo();
        String account = userInfo.userPhone;
        if (TextUtils.isEmpty(account)) {
            account = userInfo.userEmail;
        }
        return account;
    }
}
