/*
 * Presenter for a recharge-log screen. It fetches pages of recharge records through
 * RetrofitHelper, turns each JSON record into a map keyed Time, Mode, Account and Amount, and
 * passes that list and the paging fields to the view. initPanelDeviceSuccess requests page index
 * 1, and sendCommandRechargelog can be called again with other indexes. showInvokeService parses a
 * device-service reply of another shape (code 200, data.Log) into maps of the same keys. Both
 * parsers skip records that lack a required key or whose mode is 0, and both convert amounts from
 * hundredths to units.
 */
package com.pelraren.aliyun.mvp.presenter;

import android.os.Handler;

import cn.fenvator.rui.apputil.base.subscriber.BaseRxSubscriber;
import cn.fenvator.rui.apputil.utils.log.LogUtils;
import cn.fenvator.rui.apputil.utils.rx.RxUtils;
import cn.fenvator.rui.apputil.utils.text.TextUtils;
import cn.fenvator.rui.apputil.utils.time.TimeUtils;

import com.pelraren.aliyun.base.presenter.BaseAilopPresenter;
import com.pelraren.aliyun.mvp.contract.SetPayLogContract;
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

public class SetPayLogPresenter extends BaseAilopPresenter<SetPayLogContract.SetPayLogView>
                                implements SetPayLogContract.Presenter<SetPayLogContract.SetPayLogView> {

    /**
     * Source of every network call here; set once by the injected constructor.
     */
    private RetrofitHelper mRetrofitHelper;
    private Handler mHandler = new Handler();

    @Inject
    public SetPayLogPresenter(RetrofitHelper retrofitHelper){
        this.mRetrofitHelper = retrofitHelper;
    }

    @Override
    public void initPanelDeviceSuccess(String state) {
        // The state argument is not read; any successful panel init requests page index 1, which
        // is passed unchanged to queryRechargelog.
        sendCommandRechargelog(1);
    }

    @Override
    public void showInvokeService(Object data) {
        // Expects {"code":200,"data":{"Log":[{"Ac":..,"Am":..,"T":..,"Mo":..}],"Number":..}}; any
        // other code is ignored without a callback.
        try {
            JSONObject jData = new JSONObject(data.toString());
            if(jData.getInt("code") == 200){
                JSONObject jSON = jData.getJSONObject("data");
                List<Map<String,Object>> list = new ArrayList<>();
                if(jSON.has("Log")){
                    JSONArray jLog = jSON.getJSONArray("Log");
                    if(jLog.length() > 0){
                        for(int i = 0;i<jLog.length();i++){
                            JSONObject jLogItem = jLog.getJSONObject(i);
                            // A record missing any of the four keys is skipped silently, and so is
                            // a record whose Mo is 0.
                            if(jLogItem.has("Ac") && jLogItem.has("Am") && jLogItem.has("T") && jLogItem.has("Mo")){
                                int mode = jLogItem.getInt("Mo");
                                if( mode != 0){
                                    Map<String,Object> map = new HashMap<>();
                                    String account = jLogItem.getString("Ac");
                                    // Am is in hundredths, so Am 1250 gives 12.5; the float
                                    // literal is widened, so the division happens in double.
                                    double amount = jLogItem.getDouble("Am") / 100.0f ;
                                    Long createTime = jLogItem.getLong("T");
                                    // T is in seconds and is scaled to milliseconds before
                                    // formatting, e.g. T 60 becomes 60000L.
                                    map.put("Time",TimeUtils.getCurrentTimeStrLong(createTime*1000L));
                                    map.put("Mode",mode);
                                    map.put("Account",account);
                                    map.put("Amount",amount);
                                    list.add(map);
                                }
                            }
                        }
                    }
                }
                if(jSON.has("Number")){
                    int Number = jSON.getInt("Number");

                }
            }
        } catch (JSONException e) {
            // A type mismatch in any field ends the whole parse; the exception is only printed.
            e.printStackTrace();
        }
    }

    @Override
    public void sendCommandRechargelog(int index) {

        // Each call starts a separate request; the subscription is passed to addSubscribe, and its
        // result arrives in onSuccess below.
        addSubscribe(mRetrofitHelper.queryRechargelog(index)
                .compose(RxUtils.rxSchedulerHelper())
                .subscribeWith(new BaseRxSubscriber<ResponseBody>(mView) {
                    @Override
                    public void onSuccess(ResponseBody o) {
                        try {
                            // bytes() reads the whole body, and a read failure lands in the
                            // IOException catch; the text is decoded with the platform default
                            // charset.
                            JSONObject jData = new JSONObject(new String(o.bytes()));
                            if(jData.has("success")) {
                                boolean success = jData.getBoolean("success");
                                if(success){
                                    if(jData.has("data")){
                                        // data is read with getString and parsed a second time, so
                                        // it may arrive either as a JSON-encoded string or as a
                                        // nested object, whose text is reparsed.
                                        String strData = jData.getString("data");
                                        JSONObject jSON = new JSONObject(strData);
                                        if(jSON.has("list")){
                                            JSONArray jLog = jSON.getJSONArray("list");
                                            if(jLog.length() > 0){
                                                List<Map<String,Object>> list = new ArrayList<>();
                                                for(int i = 0;i<jLog.length();i++){
                                                    JSONObject jLogItem = jLog.getJSONObject(i);
                                                    // Records without account, amount, createTime or
                                                    // typeMe are dropped, as are records whose typeMe is
                                                    // 0.
                                                    if(jLogItem.has("account") && jLogItem.has("amount") && jLogItem.has("createTime") && jLogItem.has("typeMe")){
                                                        int mode = jLogItem.getInt("typeMe");
                                                        if( mode != 0){
                                                            Map<String,Object> map = new HashMap<>();
                                                            String account = jLogItem.getString("account");
                                                            // amount is in hundredths: 999 becomes 9.99 and 1250
                                                            // becomes 12.5.
                                                            double amount = jLogItem.getDouble("amount") / 100.0f ;
                                                            String createTime = jLogItem.getString("createTime");
                                                            // deviceName is read with getString and no has()
                                                            // check, so a record without it throws and the whole
                                                            // response is abandoned with no view callback.
                                                            String name = jLogItem.getString("deviceName");
                                                            // replace removes every ".0" in the string, so a
                                                            // value such as "12:30:05.0" becomes "12:30:05".
                                                            map.put("Time",createTime.replace(".0",""));
                                                            map.put("Mode",mode);
                                                            map.put("Account",account);
                                                            map.put("Amount",amount);
                                                            // An empty or null account is replaced in the map by
                                                            // the device name, so the Account slot shows which
                                                            // device was charged.
                                                            if(TextUtils.isEmpty(account)){
                                                                map.put("Account",name);
                                                            }
                                                            list.add(map);
                                                        }
                                                    }
                                                }

                                                // Paging fields keep 0 or false when the server
                                                // omits them.
                                                int pageNumber = 0,
                                                        totalRow = 0,
                                                        totalPage = 0,
                                                        pageSize = 0;
                                                boolean firstPage = false,
                                                        lastPage = false;
                                                if(jSON.has("pageNumber")){
                                                    pageNumber = jSON.getInt("pageNumber");
                                                }
                                                if(jSON.has("totalRow")){
                                                    totalRow = jSON.getInt("totalRow");
                                                }
                                                if(jSON.has("totalPage")){
                                                    totalPage = jSON.getInt("totalPage");
                                                }
                                                if(jSON.has("pageSize")){
                                                    pageSize = jSON.getInt("pageSize");
                                                }
                                                if(jSON.has("firstPage")){
                                                    firstPage = jSON.getBoolean("firstPage");
                                                }
                                                if(jSON.has("lastPage")){
                                                    lastPage = jSON.getBoolean("lastPage");
                                                }

                                                // The result is delivered only while a view is
                                                // attached; the list is logged first.
                                                if(mView != null){
                                                    LogUtils.e("list===="+list);
                                                    mView.resultSuccess(pageNumber,totalRow,totalPage,pageSize,firstPage,lastPage,list);
                                                }
                                            }else if(mView != null){
                                                // An empty list still reports paging; optInt and
                                                // optBoolean default to 0 and false, matching the
                                                // non-empty branch.
                                                mView.resultSuccess(jSON.optInt("pageNumber"),jSON.optInt("totalRow"),jSON.optInt("totalPage"),jSON.optInt("pageSize"),
                                                        jSON.optBoolean("firstPage"),jSON.optBoolean("lastPage"),new ArrayList<Map<String,Object>>());
                                            }
                                        }
                                    }
                                }else{
                                    // When success is false the view only gets resultError; rmk is
                                    // shown only when the success key itself is missing.
                                    mView.resultError();
                                }
                            }else{
                                if(jData.has("rmk")){
                                    String rmk = jData.getString("rmk");
                                    mView.showError(rmk);
                                }
                                mView.resultError();
                            }
                        } catch (JSONException e) {
                            // Parse and read failures are only printed; the view gets neither
                            // resultSuccess nor resultError.
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                })
        );
    }
}
