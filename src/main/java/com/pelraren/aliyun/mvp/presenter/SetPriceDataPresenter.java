/*
 * Serves the price-data view: it forwards device data to the view and builds one property-set
 * command. sendCommandPrice puts the shared ModuleConstant.PriceSet value under items, adds the
 * iotId read from SPUtils storage, and passes the JSON text to the inherited setProperties. A
 * JSONException is only printed, so in that case nothing is passed on.
 */
package com.pelraren.aliyun.mvp.presenter;

import android.os.Handler;

import cn.fenvator.rui.apputil.utils.storge.SPUtils;

import com.pelraren.aliyun.base.presenter.BaseAilopPresenter;
import com.pelraren.aliyun.di.constant.ModuleConstant;
import com.pelraren.aliyun.mvp.contract.SetPriceDataContract;
import com.pelraren.aliyun.network.helper.RetrofitHelper;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

public class SetPriceDataPresenter extends BaseAilopPresenter<SetPriceDataContract.SetPriceDataView> implements SetPriceDataContract.Presenter<SetPriceDataContract.SetPriceDataView> {

    private RetrofitHelper mRetrofitHelper;
    private Handler mHandler;

    @Inject
    public SetPriceDataPresenter(RetrofitHelper retrofitHelper) {
        mRetrofitHelper = retrofitHelper;
        // Handler() binds to the Looper of the thread running this constructor, so the presenter
        // must be built on a thread that has a Looper. Every later post runs on that thread.
        mHandler = new Handler();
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
            items.put("PriceSet", ModuleConstant.PriceSet);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("items", items);
            jsonObject.put("iotId", SPUtils.getInstance().getString("iotId"));
            setProperties(jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
