/*
 * Asks the device for its public log through the base presenter's service call, turns the reply
 * into a list of maps for the view, and offers a delayed refresh signal. getPublicLog builds the
 * request JSON from the stored iotId and the given command. showInvokeService parses a result
 * whose text is JSON with a code and a nested data array. getOnRefresh fires showRefresh once,
 * five seconds later, on the main thread.
 */
package com.pelraren.aliyun.mvp.presenter;

import cn.fenvator.rui.apputil.utils.storge.SPUtils;
import cn.fenvator.rui.apputil.utils.time.TimeUtils;

import com.pelraren.aliyun.base.presenter.BaseAilopPresenter;
import com.pelraren.aliyun.module.set.SetPublicLogActivity;
import com.pelraren.aliyun.mvp.contract.PublicLogContract;
import com.pelraren.aliyun.network.helper.RetrofitHelper;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PublicLogPresenter extends BaseAilopPresenter<PublicLogContract.PublicLogView> implements PublicLogContract.Presenter<PublicLogContract.PublicLogView> {

    private RetrofitHelper mRetrofitHelper;

    @Inject
    public PublicLogPresenter(RetrofitHelper mRetrofitHelper) {
        this.mRetrofitHelper = mRetrofitHelper;
    }

    @Override
    public void getOnRefresh(SetPublicLogActivity mActivity) {
        // 5s后刷新
        addSubscribe(Observable.timer(5, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mActivity.bindToLifecycle())
                .subscribe(new Consumer<Object>() {
                    // bindToLifecycle ties the timer to the activity, so the tick is dropped if
                    // the activity's lifecycle ends first. The tick value itself is ignored.
                    @Override
                    public void accept(Object tick) throws Exception {
                        mView.showRefresh();
                    }
                }));
    }

    @Override
    public void getPublicLog(int cmd) {
        JSONObject PublicLog = new JSONObject();
        // args
        JSONObject args = new JSONObject();
        // iotId
        String iotId = SPUtils.getInstance().getString("iotId");

        // The request holds iotId, args with cmd, and identifier PublicLog. A JSON error skips
        // invokeService and is only printed.
        try {
            args.put("cmd", cmd);

            PublicLog.put("iotId", iotId);
            PublicLog.put("args", args);
            PublicLog.put("identifier", "PublicLog");

            // The request is passed as its JSON text.
            invokeService(PublicLog.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showInvokeService(Object args) {
        try {
            JSONObject object = new JSONObject(args.toString());
            // Any other code ends with no view call. So does a missing code or data field, because
            // its JSON error is caught.
            if (object.getInt("code") == 200) {
                JSONObject data = object.getJSONObject("data");
                // The log entries sit under data.data.
                JSONArray jsonArray = data.getJSONArray("data");
                List<Map<String, Object>> list = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    Map<String, Object> map = new HashMap<>();
                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                    if (jsonObject.has("ID")) {
                        String id = jsonObject.getString("ID");
                        map.put("ID", id);
                    }
                    if (jsonObject.has("YMD")) {
                        String tick = jsonObject.getString("YMD");
                        // YMD holds seconds as text. Multiplying by 1000L in long arithmetic gives
                        // milliseconds before TimeUtils formats it, so 1600000000 becomes
                        // 1600000000000.
                        String timeStr = TimeUtils.getNowTimeStrLeft(Long.parseLong(tick) * 1000L);
                        map.put("YMD", timeStr);
                    }
                    if (jsonObject.has("E")) {
                        // E is kept as an int, while ID is kept as text.
                        int state = jsonObject.getInt("E");
                        map.put("E", state);
                    }
                    list.add(map);
                }
                mView.showPublicLog(list);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
