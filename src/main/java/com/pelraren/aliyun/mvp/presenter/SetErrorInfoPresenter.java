/*
 * Requests the device's error-info records and hands the valid entries to the view.
 * sendCommandErrorInfo sends an "ErrorInfo" service call with a Cmd value. initPanelDeviceSuccess
 * starts it with Cmd 0. showInvokeService filters the returned "Data" array by each entry's T
 * value and posts the list, plus an end flag, through a Handler. getOnRefresh schedules a separate
 * refresh signal tied to the activity's lifecycle.
 */
package com.pelraren.aliyun.mvp.presenter;

import android.os.Handler;

import cn.fenvator.rui.apputil.utils.storge.SPUtils;

import com.pelraren.aliyun.base.presenter.BaseAilopPresenter;
import com.pelraren.aliyun.module.set.SetErrorInfoActivity;
import com.pelraren.aliyun.mvp.contract.SetErrorInfoContract;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SetErrorInfoPresenter extends BaseAilopPresenter<SetErrorInfoContract.SetErrorInfoView> implements SetErrorInfoContract.Presenter<SetErrorInfoContract.SetErrorInfoView> {

    /**
     * Bound to the Looper of the constructing thread. Reply handling posts the view update here.
     */
    private Handler mHandler = new Handler();

    @Inject
    public SetErrorInfoPresenter() {
    }

    /**
     * The first request after the panel device is ready always uses Cmd 0.
     */
    @Override
    public void initPanelDeviceSuccess(String iotid) {
        sendCommandErrorInfo(0);
    }

    /**
     * Builds {"iotId": stored id, "args": {"Cmd": cmd}, "identifier": "ErrorInfo"}. A
     * JSONException is printed, and then nothing is sent.
     */
    @Override
    public void sendCommandErrorInfo(int cmd) {
        try {
            JSONObject czCmd = new JSONObject();
            JSONObject codeCmd = new JSONObject();
            String iotid = SPUtils.getInstance().getString("iotId");
            codeCmd.put("Cmd", cmd);
            czCmd.put("iotId", iotid);
            czCmd.put("args", codeCmd);
            czCmd.put("identifier", "ErrorInfo");
            invokeService(czCmd.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showInvokeService(Object object) {
        try {
            String buffer = object.toString();
            JSONObject translate = new JSONObject(buffer);
            int CodeJson = translate.getInt("code");
            // The flag becomes true as soon as any entry has T at or below zero.
            boolean isEndPage = false;
            if (CodeJson == 200) {
                if (translate.has("data")) {
                    JSONObject data = translate.getJSONObject("data");
                    // If "data" lacks "Data", a JSONException is thrown and caught, and nothing is
                    // posted.
                    JSONArray Data = data.getJSONArray("Data");
                    List<JSONObject> listJson = new ArrayList<>();
                    for (int i = 0; i < Data.length(); i++) {
                        JSONObject objTemp = Data.getJSONObject(i);
                        // Entries without a T key are dropped and do not affect the end flag.
                        if (objTemp.has("T")) {
                            long T = objTemp.getLong("T");
                            // For T values [5, 3, 0], the list holds the first two entries and
                            // isEndPage is true. The zero entry is never added.
                            if (T <= 0) {
                                isEndPage = true;
                                continue;
                            }
                            listJson.add(objTemp);
                        }
                    }
                    // The check is on the raw array length, not the filtered list. An array of
                    // only [T = 0] therefore posts an empty list with isEndPage true, while an
                    // empty array posts nothing.
                    if (Data.length() > 0) {
                        final List<JSONObject> finalListJson = listJson;
                        final boolean finalIsEndPage = isEndPage;
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mView.errorInfoResultList(finalListJson, finalIsEndPage);
                            }
                        });
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 5 秒后通知界面刷新
     */
    @Override
    public void getOnRefresh(SetErrorInfoActivity context) {
        // Waits 5 seconds on the io scheduler, then delivers on the Android main thread, so no
        // Handler is needed. bindToLifecycle ends the timer if the activity's lifecycle ends
        // first.
        addSubscribe(Observable.timer(5, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(context.bindToLifecycle())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object aLong) throws Exception {
                        mView.showRefresh();
                    }
                }));
    }

}
