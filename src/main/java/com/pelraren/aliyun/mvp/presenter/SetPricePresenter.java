/*
 * Serves the price screen: it loads one page of prices for the logged-in account and can send the
 * shared PriceSet value to the device stored under iotId. getPriceList takes the account from
 * getAccount and requests the page through RetrofitHelper. On success it parses the JSON body into
 * one map per price, renaming camelCase keys to snake_case, and passes the page to the view. A
 * reply without success true shows its rmk text as an error, and parse and read failures are only
 * printed. Device data given to showIotidData reaches the view through the Handler created with
 * the presenter.
 */
package com.pelraren.aliyun.mvp.presenter;

import android.os.Handler;

import cn.fenvator.rui.apputil.base.subscriber.BaseRxSubscriber;
import cn.fenvator.rui.apputil.utils.rx.RxUtils;
import cn.fenvator.rui.apputil.utils.storge.SPUtils;
import cn.fenvator.rui.apputil.utils.text.TextUtils;

import com.aliyun.iot.aep.sdk.login.LoginBusiness;
import com.aliyun.iot.aep.sdk.login.data.UserInfo;
import com.pelraren.aliyun.base.presenter.BaseAilopPresenter;
import com.pelraren.aliyun.di.constant.ModuleConstant;
import com.pelraren.aliyun.mvp.contract.SetPriceContract;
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

public class SetPricePresenter extends BaseAilopPresenter<SetPriceContract.SetPriceView> implements SetPriceContract.Presenter<SetPriceContract.SetPriceView> {

    private RetrofitHelper mRetrofitHelper;
    /**
     * Created with the presenter, so posted runnables run on the Looper of the thread that built
     * it.
     */
    private Handler mHandler = new Handler();

    @Inject
    public SetPricePresenter(RetrofitHelper retrofitHelper) {
        mRetrofitHelper = retrofitHelper;
    }


    @Override
    public void showIotidData(final JSONObject dataJ) {
        // Posting moves the view call onto the Handler's thread, whatever thread calls this
        // method.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mView.showIotidData(dataJ);
            }
        });
    }

    @Override
    public void sendCommandPrice() {
        try {
            JSONObject items = new JSONObject();
            // Resulting JSON is {"items":{"PriceSet":<ModuleConstant.PriceSet>},"iotId":<stored
            // iotId>}, which reaches setProperties as a string.
            items.put("PriceSet", ModuleConstant.PriceSet);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("items", items);
            jsonObject.put("iotId", SPUtils.getInstance().getString("iotId"));
            setProperties(jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getPriceList(int pageNo, int pageSize) {
        // The account is read once and captured, so the view gets the same account the request was
        // made for.
        String account = getAccount();
        addSubscribe(mRetrofitHelper.getPriceList(account, pageNo, pageSize).compose(RxUtils.rxSchedulerHelper()).subscribeWith(
                new BaseRxSubscriber<ResponseBody>(mView) {
                    @Override
                    public void onSuccess(ResponseBody response) {
                        try {
                            // The whole body is read into one string. response.bytes() can throw
                            // IOException, which is caught below.
                            JSONObject json = new JSONObject(new String(response.bytes()));
                            // A missing success key and success false both fall to the else
                            // branch. That branch reports rmk only if it is present; otherwise the
                            // view hears nothing.
                            if (json.has("success") && json.getBoolean("success")) {
                                boolean success = json.getBoolean("success");
                                if (success && json.has("data")) {
                                    String data = json.getString("data");
                                    JSONObject j2 = new JSONObject(data);
                                    // All three keys must exist, or the page is dropped without a
                                    // message. pageNo and pageSize here shadow the request
                                    // parameters, so the view gets the server's values: a request
                                    // for page 1 with a reply of pageNumber 2 passes 2.
                                    if (j2.has("list") && j2.has("pageNumber") && j2.has("pageSize")) {
                                        int pageNo = j2.getInt("pageNumber");
                                        int pageSize = j2.getInt("pageSize");
                                        JSONArray jsonArray = j2.getJSONArray("list");
                                        List<Map<String, Object>> listItems = new ArrayList<Map<String, Object>>();
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            JSONObject js = jsonArray.getJSONObject(i);
                                            // Each map holds only the keys present in the item.
                                            // For example {priceId:"7", priceValue:"1.5"} becomes
                                            // {price_id=7, price_value=1.5}. price_type is an
                                            // Integer and the rest are Strings. An empty list
                                            // still calls showPriceList, with no items.
                                            Map<String, Object> listItem = new HashMap<String, Object>();
                                            if (js.has("account")) {
                                                listItem.put("account", js.getString("account"));
                                            }
                                            if (js.has("priceId")) {
                                                listItem.put("price_id", js.getString("priceId"));
                                            }
                                            if (js.has("priceName")) {
                                                listItem.put("price_name", js.getString("priceName"));
                                            }
                                            if (js.has("priceValue")) {
                                                listItem.put("price_value", js.getString("priceValue"));
                                            }
                                            if (js.has("priceType")) {
                                                listItem.put("price_type", js.getInt("priceType"));
                                            }
                                            if (js.has("createTime")) {
                                                listItem.put("create_time", js.getString("createTime"));
                                            }
                                            if (js.has("updateTime")) {
                                                listItem.put("update_time", js.getString("updateTime"));
                                            }
                                            listItems.add(listItem);
                                        }
                                        mView.showPriceList(account, pageNo, pageSize, listItems);
                                    }
                                }
                            } else {
                                if (json.has("rmk")) {
                                    String rmk = json.getString("rmk");
                                    mView.showError(rmk);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

        ));
    }


    /**
     * Returns the user's phone when it is non-empty, otherwise the email as it stands, without
     * checking it.
     */
    private String getAccount() {
        String username = null;
        UserInfo userInfo = LoginBusiness.getUserInfo();
        String phone = userInfo.userPhone;   // 获取userPhone
        if (!TextUtils.isEmpty(phone)) {
            username = phone;
        } else {
            String email = userInfo.userEmail;   // 获取userEmail
            username = email;
        }
        return username;
    }
}
