/*
 * Loads one page of the current user's price entries from the app server and hands the view a list
 * of plain maps. getPriceList sends the account with the requested page number and size. onSuccess
 * then unwraps success, data and list, turning each entry's camelCase fields into snake_case map
 * keys. The account is the logged-in user's phone, or the email when the phone is empty, and it is
 * passed back to the view with the page figures from the reply.
 */
package com.pelraren.aliyun.mvp.presenter;

import cn.fenvator.rui.apputil.base.presenter.BaseRxPresenter;
import cn.fenvator.rui.apputil.base.subscriber.BaseRxSubscriber;
import cn.fenvator.rui.apputil.utils.rx.RxUtils;
import cn.fenvator.rui.apputil.utils.text.TextUtils;

import com.aliyun.iot.aep.sdk.login.LoginBusiness;
import com.aliyun.iot.aep.sdk.login.data.UserInfo;
import com.pelraren.aliyun.R;
import com.pelraren.aliyun.mvp.contract.PriceListContract;
import com.pelraren.aliyun.network.helper.RetrofitHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PriceListPresenter extends BaseRxPresenter<PriceListContract.PriceListView> implements PriceListContract.Presenter<PriceListContract.PriceListView> {

    private RetrofitHelper mRetrofitHelper;

    @Inject
    public PriceListPresenter(RetrofitHelper mRetrofitHelper) {
        this.mRetrofitHelper = mRetrofitHelper;
    }

    @Override
    public void getPriceList(int pageNumber, int pageSize) {
        // Declared final so the subscriber can pass the same account back to the view with the
        // results.
        final String account = getAccount();

        addSubscribe(mRetrofitHelper.getPriceList(account, pageNumber, pageSize).compose(RxUtils.rxSchedulerHelper())
                .subscribeWith(new BaseRxSubscriber<ResponseBody>(mView) {
                    @Override
                    public void onSuccess(ResponseBody responseBody) {
                        try {
                            JSONObject object = new JSONObject(new String(responseBody.bytes()));
                            // Without a success key the reply is ignored, and the view gets
                            // nothing.
                            if (object.has("success")) {
                                boolean success = object.getBoolean("success");
                                if (success) {
                                    if (object.has("data")) {
                                        // Reading data as a string and parsing it again accepts
                                        // both a nested object and an object encoded as a JSON
                                        // string, since getString returns an object's text form.
                                        String data = object.getString("data");
                                        JSONObject jsonObject = new JSONObject(data);
                                        // All three keys must be present, otherwise the page is
                                        // silently dropped.
                                        if (jsonObject.has("list")
                                                && jsonObject.has("pageNumber")
                                                && jsonObject.has("pageSize")) {
                                            // These shadow the method's arguments, so the view
                                            // receives the page figures the server sends back, not
                                            // the ones requested.
                                            int pageNumber = jsonObject.getInt("pageNumber");
                                            int pageSize = jsonObject.getInt("pageSize");
                                            JSONArray jsonArray = jsonObject.getJSONArray("list");

                                            List<Map<String, Object>> list = new ArrayList<>();
                                            // Entries keep the server's order. An empty list still
                                            // reaches showPriceList, with zero items.
                                            for (int i = 0; i < jsonArray.length(); i++) {
                                                JSONObject priceObj = jsonArray.getJSONObject(i);
                                                // Absent fields are left out of the map rather than
                                                // stored as null, so readers must check for each
                                                // key.
                                                Map<String, Object> map = new HashMap<>();

                                                if (priceObj.has("account")) {
                                                    map.put("account", priceObj.getString("account"));
                                                }
                                                if (priceObj.has("priceId")) {
                                                    map.put("price_id", priceObj.getString("priceId"));
                                                }
                                                if (priceObj.has("priceName")) {
                                                    map.put("price_name", priceObj.getString("priceName"));
                                                }
                                                if (priceObj.has("priceValue")) {
                                                    String priceValue = priceObj.getString("priceValue");
                                                    // 含逗号时只取第一个值
                                                    if (priceValue.contains(",")) {
                                                        // For example, 12.5,13.0 splits into two parts, and
                                                        // 12.5 is stored.
                                                        String[] priceSplit = priceValue.split(",");
                                                        map.put("price_value", priceSplit[0]);
                                                    } else {
                                                        map.put("price_value", priceValue);
                                                    }
                                                }
                                                if (priceObj.has("createTime")) {
                                                    map.put("create_time", priceObj.getString("createTime"));
                                                }
                                                if (priceObj.has("updateTime")) {
                                                    map.put("update_time", priceObj.getString("updateTime"));
                                                }

                                                list.add(map);
                                            }

                                            mView.showPriceList(account, pageNumber, pageSize, list);
                                        }
                                    }
                                } else {
                                    // A false success shows the server's rmk text only when it is
                                    // present.
                                    if (object.has("rmk")) {
                                        String rmk = object.getString("rmk");
                                        mView.showError(rmk);
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Read and parse failures, including one malformed entry, discard the
                            // whole page and show the generic fetch error.
                            mView.showError(R.string.toast_get_error);
                        } catch (IOException e) {
                            e.printStackTrace();
                            mView.showError(R.string.toast_get_error);
                        }
                    }
                }));
    }

    /**
     * Returns the phone number if TextUtils.isEmpty says it is not empty, otherwise the email.
     */
    private String getAccount() {
        UserInfo userInfo = LoginBusiness.getUserInfo();
        String userPhone = userInfo.userPhone;
        return TextUtils.isEmpty(userPhone) ? userInfo.userEmail : userPhone;
    }
}
