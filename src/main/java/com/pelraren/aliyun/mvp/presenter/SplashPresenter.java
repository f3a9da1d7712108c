/*
 * Checks for an app update at startup. checkVersion calls the version endpoint through
 * RetrofitHelper, parses the raw response body as JSON, and compares the server's versionCode with
 * the installed one. The view gets showVersion when a newer version exists and its code is above
 * the value stored under "no_update_version", and showNoVersion when the installed version is not
 * older. When success is not true and an "rmk" text is present, the view gets showError with that
 * text.
 */
package com.pelraren.aliyun.mvp.presenter;

import android.content.Context;

import cn.fenvator.rui.apputil.base.subscriber.BaseRxSubscriber;
import cn.fenvator.rui.apputil.utils.appmanager.RxAppTool;
import cn.fenvator.rui.apputil.utils.rx.RxUtils;
import cn.fenvator.rui.apputil.utils.storge.SPUtils;

import com.pelraren.aliyun.base.presenter.BaseAilopPresenter;
import com.pelraren.aliyun.mvp.contract.SplashContract;
import com.pelraren.aliyun.network.helper.RetrofitHelper;

import java.io.IOException;

import javax.inject.Inject;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashPresenter extends BaseAilopPresenter<SplashContract.SplashViewv> implements SplashContract.Presenter<SplashContract.SplashViewv> {

    private RetrofitHelper mRetrofitHelper;

    @Inject
    public SplashPresenter(RetrofitHelper mRetrofitHelper) {
        this.mRetrofitHelper = mRetrofitHelper;
    }

    @Override
    public void checkVersion(final Context context) {
        // BaseRxSubscriber is given mView, and this class overrides only onSuccess.
        addSubscribe(mRetrofitHelper.checkVersion()
                .compose(RxUtils.rxSchedulerHelper())
                .subscribeWith(new BaseRxSubscriber<ResponseBody>(mView) {

                    @Override
                    public void onSuccess(ResponseBody t) {
                        try {
                            // The body is read in full and decoded with the platform default
                            // charset. An unreadable body or invalid JSON is only printed, and the
                            // view is not updated.
                            JSONObject json = new JSONObject(new String(t.bytes()));
                            if (json.has("success") && json.getBoolean("success")) {
                                boolean isSuccess = json.getBoolean("success");
                                if (isSuccess) {
                                    if (json.has("data")) {
                                        JSONObject data = json.getJSONObject("data");
                                        // All four fields are required; if any is missing, nothing
                                        // is shown.
                                        if (data.has("downAddress") && data.has("versionCode") && data.has("versionName") && data.has("versionMessage")) {
                                            String downAddress = data.getString("downAddress");
                                            int versionCode = data.getInt("versionCode");
                                            String versionName = data.getString("versionName");
                                            String versionMessage = data.getString("versionMessage");

                                            int installedVersionCode = RxAppTool.getAppVersionCode(context);

                                            // Example: with installed 5 and server 7, a stored
                                            // no_update_version of 7 shows nothing, while 6 calls
                                            // showVersion. With nothing stored, the default of 1
                                            // applies, so any server code above 1 qualifies.
                                            if (installedVersionCode < versionCode) {
                                                int no_update_version = SPUtils.getInstance().getInt("no_update_version", 1);
                                                if (versionCode > no_update_version) {
                                                    mView.showVersion(versionCode, versionName, versionMessage, downAddress);
                                                }
                                            } else {
                                                mView.showNoVersion();
                                            }
                                        }
                                    }

                                }
                            } else if (json.has("rmk")) {
                                String message = json.getString("rmk");
                                mView.showError(message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }));

    }
}
