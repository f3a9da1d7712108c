/*
 * Shows one record of SIM and data-plan details. The presenter's queryQuectel is called each time
 * the screen starts, and showJson receives the result. showJson copies seven string fields into
 * text views when their keys are present. It then turns "flow" and "residueFlow" into a percentage
 * that is shown on a round progress bar and a label. Both error callbacks pass the message to the
 * base class and also show a toast.
 */
package com.pelraren.aliyun.module.set;

import android.widget.TextView;

import butterknife.BindView;

import cn.fenvator.rui.apputil.base.activity.BaseToolbarActivity;
import cn.fenvator.rui.apputil.utils.resource.ResourceUtil;
import cn.fenvator.rui.apputil.utils.statusbar.StatusBarUtil;
import cn.fenvator.rui.apputil.view.progressbar.RoundProgressBar;

import com.pelraren.aliyun.R;
import com.pelraren.aliyun.mvp.contract.SetTrafficContract;
import com.pelraren.aliyun.mvp.presenter.SetTrafficPresenter;
import com.pelraren.aliyun.util.injectutil.ComponentUtil;
import com.pelraren.aliyun.util.toast.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class SetTrafficActivity extends BaseToolbarActivity<SetTrafficPresenter> implements SetTrafficContract.SetTrafficView {

    @BindView(R.id.set_traffic_tv_msisdn)
    TextView tv_msisdn;
    @BindView(R.id.set_traffic_tv_iccid)
    TextView tv_iccid;
    @BindView(R.id.set_traffic_tv_networkType)
    TextView tv_networkType;
    @BindView(R.id.set_traffic_tv_setMeal)
    TextView tv_setMeal;
    @BindView(R.id.set_traffic_tv_setmealmonths)
    TextView tv_setmealmonths;
    @BindView(R.id.set_traffic_tv_activateTime)
    TextView tv_activateTime;
    @BindView(R.id.set_traffic_tv_expiryDate)
    TextView tv_expiryDate;
    @BindView(R.id.set_traffic_tv_flow)
    TextView tv_flow;
    @BindView(R.id.set_traffic_tv_residueFlow)
    TextView tv_residueFlow;
    @BindView(R.id.set_traffic_message_value5)
    TextView tv_progressBar;
    @BindView(R.id.airlink_config_rpb)
    RoundProgressBar progressBar;


    /********************************************************************************************* life cycle */
    @Override
    protected void initInject() {
        ComponentUtil.getActivityComponent(this).inject(this);
    }

    @Override
    protected void initToolbarWight() {
        StatusBarUtil.setColorNoTranslucent(this, getResources().getColor(R.color.cyht_main_color));
        initToolbar();
    }

    /*
     * 初始化 toolbar
     * */
    private void initToolbar() {
        mBack = true;
        mToolbarCentre.setTitle(R.string.set_traffic_title);
        mToolbarCentre.setTitleTextColor(ResourceUtil.getColor(this, R.color.cyht_white_color));
        mToolbarCentre.setBackgroundColor(ResourceUtil.getColor(this, R.color.cyht_main_color));
        if (mBack) {
            mToolbarCentre.setNavigationIcon(R.drawable.cyht_back_selector);
        } else {
            mToolbarCentre.setNavigationIcon(null);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Issued on every onStart, so the details reload whenever the screen becomes visible
        // again.
        mPresenter.queryQuectel();
    }


    @Override
    public int getLayoutToolbarId() {
        return R.layout.activity_set_traffic;
    }


    /********************************************************************************************* view callback */
    @Override
    public void showError(int msg) {
        // The int overload takes a message resource id; both overloads keep the base class
        // handling and add a toast.
        super.showError(msg);
        ToastUtils.showToast(msg);
    }

    @Override
    public void showError(String msg) {
        super.showError(msg);
        ToastUtils.showToast(msg);
    }

    @Override
    public void showJson(JSONObject jsonObject) {
        try {
            // Each key is optional, and a missing key leaves that view's existing text as it was.
            if (jsonObject.has("msisdn")) {
                tv_msisdn.setText(jsonObject.getString("msisdn"));
            }
            if (jsonObject.has("iccid")) {
                tv_iccid.setText(jsonObject.getString("iccid"));
            }
            if (jsonObject.has("networkType")) {
                tv_networkType.setText(jsonObject.getString("networkType"));
            }
            if (jsonObject.has("setMeal")) {
                tv_setMeal.setText(jsonObject.getString("setMeal"));
            }
            if (jsonObject.has("setmealmonths")) {
                tv_setmealmonths.setText(jsonObject.getString("setmealmonths"));
            }
            if (jsonObject.has("activateTime")) {
                tv_activateTime.setText(jsonObject.getString("activateTime"));
            }
            if (jsonObject.has("expiryDate")) {
                tv_expiryDate.setText(jsonObject.getString("expiryDate"));
            }
            // a holds "flow", b holds "residueFlow" and c the percentage; all start at 0 so a
            // missing key counts as zero.
            double a = 0.0, b = 0.0, c = 0.0;
            if (jsonObject.has("flow")) {

                // getInt drops any fraction and the cast back to double prints a trailing .0, so a
                // flow of 512 shows as "512.0MB".
                a =(double) jsonObject.getInt("flow");
                tv_flow.setText(a + "MB");
                // This 100% label is provisional; when residueFlow is also present, the branch
                // below overwrites it.
                tv_progressBar.setText( "100%");
            }
            if (jsonObject.has("residueFlow")) {
                b =(double) jsonObject.getInt("residueFlow");
                tv_residueFlow.setText(b + "MB");
                // With a equal to 0 the share is 0 anyway, and when both are 0 the division would
                // be 0/0; this returns before setProgress, so the bar keeps its old value.
                if(a==0.0){
                    tv_progressBar.setText( "0%");
                    return;
                }
                // The value is flow's share of flow plus residueFlow: a=300, b=700 gives
                // 100*300/1000 = 30.0, shown as "30.00%" (String.format uses the default locale's
                // decimal mark).
                c = 100 * (a / (a + b));
                progressBar.setProgress(c);
                tv_progressBar.setText( String.format("%.2f", c) + "%");
            }

        } catch (JSONException e) {
            // A key whose value cannot convert ends the update there, so the views set before it
            // keep their new text and the rest keep their old text.
            e.printStackTrace();
        }
    }

}
