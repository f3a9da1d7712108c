/*
 * Shows the progress of adding one device. On each start it asks the presenter for a countdown and
 * starts provisioning with the device type, network name and password read from SPUtils, after the
 * widget setup has labelled the device type chosen earlier. The presenter answers through the view
 * callbacks: showCountDown moves the ring and gives up once the count reaches 98, and
 * showProvisionedResult either fails out or reports the device as found. showBindDeviceSuccess
 * leaves for MainActivity. Leaving by the toolbar arrow or the back key goes through a
 * confirmation dialog, and only its confirm button finishes the screen.
 */
package com.pelraren.aliyun.module.config;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import cn.fenvator.rui.apputil.base.activity.BaseToolbarActivity;
import cn.fenvator.rui.apputil.utils.moduleutil.RxActivityTool;
import cn.fenvator.rui.apputil.utils.resource.ResourceUtil;
import cn.fenvator.rui.apputil.utils.statusbar.StatusBarUtil;
import cn.fenvator.rui.apputil.utils.storge.SPUtils;
import cn.fenvator.rui.apputil.utils.text.TextUtils;
import cn.fenvator.rui.apputil.view.progressbar.RoundProgressBar;

import com.pelraren.aliyun.R;
import com.pelraren.aliyun.module.main.MainActivity;
import com.pelraren.aliyun.mvp.contract.BlueCountDownContract;
import com.pelraren.aliyun.mvp.presenter.BlueCountDownPresenter;
import com.pelraren.aliyun.util.dialog.CustomDialog;
import com.pelraren.aliyun.util.dialog.DialogLoding;
import com.pelraren.aliyun.util.injectutil.ComponentUtil;
import com.pelraren.aliyun.util.toast.ToastUtils;

public class BlueCountDownActivity extends BaseToolbarActivity<BlueCountDownPresenter> implements BlueCountDownContract.BlueCountDownView
{

    @BindView(R.id.airlink_config_tv_timer)
    TextView tv_timer;

    @BindView(R.id.airlink_config_rpb)
    RoundProgressBar progressBar;

    @BindView(R.id.airlink_config_tv_product_key)
    TextView tv_product_key;

    @Override
    protected void initInject()
    {
        ComponentUtil.getActivityComponent(this).inject(this);
    }

    @Override
    protected void initToolbarWight()
    {
        StatusBarUtil.setColorNoTranslucent(this, getResources().getColor(R.color.cyht_main_color));

        initToolbar();
        initWight();
        initClicks();
    }

    private void initToolbar()
    {
        // mBack is set true just before the check, so the else branch below does not run here and
        // the arrow opens the exit dialog.
        mBack = true;
        mToolbarCentre.setTitle(R.string.config_countdown_title);
        mToolbarCentre.setTitleTextColor(ResourceUtil.getColor(this, R.color.cyht_white_color));
        mToolbarCentre.setBackgroundColor(ResourceUtil.getColor(this, R.color.cyht_main_color));
        if (mBack)
        {
            mToolbarCentre.setNavigationIcon(R.drawable.cyht_back_selector);
            mToolbarCentre.setNavigationOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    tofinish();
                }
            });
        } else
        {
            mToolbarCentre.setNavigationIcon(null);
        }
    }

    protected void initWight()
    {
        // Reads the key stored by the device chooser. A stored key that matches none of the five
        // below leaves the layout's own text in place.
        String product_key = SPUtils.getInstance().getString("device_type", "");
        if (product_key.equals("a1rvhcIQiM0"))
        {
            tv_product_key.setText(R.string.chose_device_single_phase_wifi);
        } else if (product_key.equals("a1kfmHQAUzu"))
        {
            tv_product_key.setText(R.string.chose_device_single_switch_meter);
        } else if (product_key.equals("a12gUbucX5o"))
        {
            tv_product_key.setText(R.string.chose_device_three_phase_wifi);
        } else if (product_key.equals("a1NBiRutFd8"))
        {
            tv_product_key.setText(R.string.chose_device_pay_phase_wifi);
        } else if (product_key.equals("a1gI8vgljdk"))
        {
            tv_product_key.setText(R.string.chose_device_pay_switch_meter);
        }
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        // onStart runs every time the screen becomes visible again, so the label reset, the
        // countdown and the provisioning request below repeat on each return to the foreground.
        tv_timer.setText(R.string.config_countdown_searching_device);

        mPresenter.getCountDown(this);
        // Passes the values stored under device_type, work_ssid and pass_ssid straight to the
        // presenter, in that order.
        mPresenter.startAddDevice(mContext, SPUtils.getInstance().getString("device_type")
                , SPUtils.getInstance().getString("work_ssid")
                , SPUtils.getInstance().getString("pass_ssid"));

    }

    @Override
    public void showBindDeviceSuccess(String str)
    {
        tv_timer.setText(R.string.configuration_successful);
        ToastUtils.showToast(R.string.configuration_successful);

        toMain();
    }

    @Override
    public void showProvisionedResult(boolean isSuccess)
    {
        // A failed result leaves at once for FailedActivity. Success only updates the label, and
        // the screen then waits for showBindDeviceSuccess.
        if (!isSuccess)
        {
            tv_timer.setText(R.string.configuration_failed);
            toFailed();
        } else
        {
            tv_timer.setText(R.string.config_countdown_searched_device);
        }
    }

    @Override
    public void showCountDown(Long count)
    {
        // Example: a count of 40 only moves the ring, while 98 or more also shows a toast and
        // leaves for FailedActivity.
        progressBar.setProgress(count);
        if (count >= 98)
        {
            ToastUtils.showToast(R.string.config_countdown_failure);
            toFailed();
        }
    }

    @Override
    public int getLayoutToolbarId()
    {
        return R.layout.activity_config_airlink_countdown;
    }


    @Override
    public void showError(String errorMsg)
    {
        super.showError(errorMsg);

        // An empty message still reaches the base class but leaves the label and the toast
        // untouched.
        if (!TextUtils.isEmpty(errorMsg))
        {
            tv_timer.setText(errorMsg);
            ToastUtils.showToast(errorMsg);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Only the first event of a held back key opens the dialog, and returning true stops the
        // default back handling from closing the screen without confirmation.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
        {
            tofinish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void toMain()
    {
        Bundle bundle = new Bundle();
        // Hands MainActivity the extra toGroup set to 1 through skipActivityAndFinish.
        bundle.putInt("toGroup", 1);
        RxActivityTool.skipActivityAndFinish(this, MainActivity.class, bundle);
    }

    /**
     * 结束
     */
    private void tofinish()
    {
        DialogLoding.CustomDialog(mContext, getString(R.string.tips), getString(R.string.cancel_sure)
                , new CustomDialog.CustomDialogConfirmListener()
                {
                    @Override
                    public void onConfirm()
                    {
                        finish();
                    }
                    @Override
                    public void onCancel()
                    {
                    }
                });
    }

    private void toFailed()
    {
        RxActivityTool.skipActivityAndFinish(this, FailedActivity.class);
    }

    private void toHands()
    {
        RxActivityTool.skipActivityAndFinish(this, HandsActivity.class);
    }

    private void initClicks()
    {
    }
}
