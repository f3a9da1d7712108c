/*
 * Drives a button control screen: two overloads start a one-second ticker that passes each tick
 * count to the view, each tied to the lifecycle of the fragment it is given. sendCommandButton
 * writes the opposite of the cached Switch state to the device through setProperties from the base
 * presenter. The ticker and the command share only mView, and the toggle reads
 * ModuleConstant.Switch, so that cached value must be current before the call.
 */
package com.pelraren.aliyun.mvp.presenter;

import cn.fenvator.rui.apputil.utils.storge.SPUtils;

import com.pelraren.aliyun.base.presenter.BaseAilopPresenter;
import com.pelraren.aliyun.di.constant.ModuleConstant;
import com.pelraren.aliyun.module.details.RentButtonFragment;
import com.pelraren.aliyun.module.details.SingeButtonFragment;
import com.pelraren.aliyun.mvp.contract.SingeButtonContract;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

public class SingeButtonPresenter extends BaseAilopPresenter<SingeButtonContract.SingeButtonView> implements SingeButtonContract.Presenter<SingeButtonContract.SingeButtonView> {

    @Inject
    public SingeButtonPresenter() {
    }

    @Override
    public void interval(SingeButtonFragment controlFragment) {
        // The first tick comes after one second and then one each second, with values starting at
        // 0, so the view sees 0, 1, 2 and so on. Ticks are produced on the io scheduler and
        // delivered on the main thread, and bindToLifecycle ends them when the fragment ends.
        addSubscribe(Flowable.interval(1000L, 1000L, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).compose(controlFragment.bindToLifecycle())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        mView.showInterval(aLong);
                    }
                }));
    }

    @Override
    public void interval(RentButtonFragment controlFragment) {
        // Same ticker as the other overload, but bound to a RentButtonFragment lifecycle.
        addSubscribe(Flowable.interval(1000L, 1000L, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).compose(controlFragment.bindToLifecycle())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        mView.showInterval(aLong);
                    }
                }));
    }


    @Override
    public void sendCommandButton() {
        try {
            JSONObject params = new JSONObject();
            // A cached 0 sends 1 and a cached 1 sends 0; any other value leaves items empty, and
            // the request is still sent.
            if (ModuleConstant.Switch == 0) {
                params.put("Switch", 1);
            } else if (ModuleConstant.Switch == 1) {
                params.put("Switch", 0);
            }
            JSONObject postParams = new JSONObject();
            postParams.put("items", params);
            // The iotId stored in shared preferences under "iotId" names the target device.
            postParams.put("iotId", SPUtils.getInstance().getString("iotId"));
            setProperties(postParams.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
