/*
 * Shows a device's live electrical readings on a pull-to-refresh screen and hosts child panels
 * chosen by the product key stored in SPUtils. initWidget runs setup in a fixed order: first the
 * swipe listener and placeholder text, then the click stream on the "more" row, then the child
 * fragments, and finally a first updateUI. updateUI reads the static values shared through
 * ModuleConstant and formats them into the text views. It also picks which rows are shown for the
 * product key and forwards the update to whichever child fragments exist. A swipe calls the
 * presenter's getOnRefresh and, when hosted by DeviceControlActivity, the activity's RequestData;
 * showRefresh stops the spinner.
 */
package com.pelraren.aliyun.module.details;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import cn.fenvator.rui.apputil.base.fragment.BaseFragment;
import cn.fenvator.rui.apputil.utils.moduleutil.RxActivityTool;
import cn.fenvator.rui.apputil.utils.storge.SPUtils;
import cn.fenvator.rui.apputil.view.swiperefresh.VerticalSwipeRefreshLayout;

import com.pelraren.aliyun.R;
import com.pelraren.aliyun.di.constant.DeployConstant;
import com.pelraren.aliyun.di.constant.ModuleConstant;
import com.pelraren.aliyun.module.set.SetPayActivity;
import com.pelraren.aliyun.mvp.contract.SingeContract;
import com.pelraren.aliyun.mvp.presenter.SingePresenter;
import com.pelraren.aliyun.util.injectutil.ComponentUtil;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as both the SingeView the presenter talks back to and the listener for its own swipe
 * layout.
 */
public class DetailsFragment extends BaseFragment<SingePresenter> implements SingeContract.SingeView, SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.cyht_swipe)
    VerticalSwipeRefreshLayout cyht_swipe;

    @BindView(R.id.single_tv_dy)
    TextView single_tv_dy;
    @BindView(R.id.single_tv_dl)
    TextView single_tv_dl;
    @BindView(R.id.single_tv_gl)
    TextView single_tv_gl;
    @BindView(R.id.single_tv_ys)
    TextView single_tv_ys;
    @BindView(R.id.single_tv_wg)
    TextView single_tv_wg;
    @BindView(R.id.single_tv_pl)
    TextView single_tv_pl;
    @BindView(R.id.single_tv_sz)
    TextView single_tv_sz;
    @BindView(R.id.single_tv_xh)
    TextView single_tv_xh;
    @BindView(R.id.single_tv_dj)
    TextView single_tv_dj;
    @BindView(R.id.single_tv_dliang)
    TextView single_tv_dliang;
    @BindView(R.id.single_tv_df)
    TextView single_tv_df;

    @BindView(R.id.single_layout_first)
    LinearLayout single_layout_first;
    @BindView(R.id.single_layout_second)
    LinearLayout single_layout_second;
    @BindView(R.id.single_layout_three)
    LinearLayout single_layout_three;
    @BindView(R.id.single_layout_four)
    LinearLayout single_layout_four;

    @BindView(R.id.single_rl_more)
    RelativeLayout single_rl_more;


    /**
     * Child panels. Each stays null unless the initFragment branch for the current product key
     * creates it, and updateUI relies on that null to skip it.
     */
    private RentPhaseFragment rentPhaseFragment;
    private RentButtonFragment rentButtonFragment;
    private ThreePhaseFragment threePhaseFragment;
    private SingePhaseFragment singePhaseFragment;
    private SingeInfoFragment singeInfoFragment;
    private SingeButtonFragment singeButtonFragment;
    private SingeTaskFragment singeTaskFragment;

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_single_control;
    }

    @Override
    protected void initInject() {
        ComponentUtil.getFragmentComponent(this).inject(this);
    }

    @Override
    public void initWidget() {
        findById();
        initClicks();
        // Must run before updateUI so that the children created here receive the first update.
        initFragment();
        updateUI();
    }


    private void findById() {
        cyht_swipe.setColorSchemeResources(R.color.colorAccent);
        cyht_swipe.setOnRefreshListener(this);

        // Zero placeholders for the first three readings. updateDeviceValue later rewrites them,
        // and current then uses electricity_value_format3 instead of this format.
        single_tv_dy.setText(String.format(getString(R.string.voltage_value_format), 0.00));
        single_tv_dl.setText(String.format(getString(R.string.electricity_value_format), 0.00));
        single_tv_gl.setText(String.format(getString(R.string.power_value_format), 0.00));
        // In a share deployment the "more" row is hidden, so this screen offers no route to
        // SetPayActivity.
        if (DeployConstant.isShare()) {
            invisible(new View[]{single_rl_more});
        }
    }

    private void initClicks() {
        // throttleFirst lets only the first click in each 100 ms window through, so a double tap
        // opens SetPayActivity once. bindToLifecycle disposes the subscription with the fragment's
        // lifecycle.
        RxView.clicks(single_rl_more)
                .throttleFirst(100, TimeUnit.MILLISECONDS)
                .compose(bindToLifecycle())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        toSetPay();
                    }
                });
    }

    private void initFragment() {
        // The product key picks one of five branches, and the last branch accepts either of two
        // keys. An unrecognised key adds no children and leaves every panel field null.
        String product_key = SPUtils.getInstance().getString("product_key");
        if (product_key.equals("a1rvhcIQiM0")) {
            singePhaseFragment = new SingePhaseFragment();
            singeInfoFragment = new SingeInfoFragment();
            FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
            fragmentTransaction.add(R.id.layout_control_info, singeInfoFragment);
            fragmentTransaction.add(R.id.layout_control_button, singePhaseFragment);
            fragmentTransaction.commit();
        } else if (product_key.equals("a1kfmHQAUzu")) {
            singeInfoFragment = new SingeInfoFragment();
            singeButtonFragment = new SingeButtonFragment();
            singeTaskFragment = new SingeTaskFragment();
            FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
            fragmentTransaction.add(R.id.layout_control_info, singeInfoFragment);
            fragmentTransaction.add(R.id.layout_control_button, singeButtonFragment);
            // The then-branch is empty on purpose. The task panel is added unless this is a share
            // deployment without switch permission.
            if (DeployConstant.isShare() && !isSwitchPermission()) {
            } else {
                fragmentTransaction.add(R.id.layout_control_task, singeTaskFragment);
            }

            fragmentTransaction.commit();
        } else if (product_key.equals("a1NBiRutFd8")) {
            rentPhaseFragment = new RentPhaseFragment();
            singeInfoFragment = new SingeInfoFragment();
            FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
            fragmentTransaction.add(R.id.layout_control_info, singeInfoFragment);
            fragmentTransaction.add(R.id.layout_control_button, rentPhaseFragment);
            fragmentTransaction.commit();
        } else if (product_key.equals("a1gI8vgljdk")) {
            singeInfoFragment = new SingeInfoFragment();
            rentButtonFragment = new RentButtonFragment();
            singeTaskFragment = new SingeTaskFragment();
            FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
            fragmentTransaction.add(R.id.layout_control_info, singeInfoFragment);
            fragmentTransaction.add(R.id.layout_control_button, rentButtonFragment);
            fragmentTransaction.add(R.id.layout_control_task, singeTaskFragment);
            fragmentTransaction.commit();
        } else if (product_key.equals("a12gUbucX5o") || "a1ANzhiaeuI".equals(product_key)) {
            threePhaseFragment = new ThreePhaseFragment();
            singeInfoFragment = new SingeInfoFragment();
            FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
            fragmentTransaction.add(R.id.layout_control_info, singeInfoFragment);
            fragmentTransaction.add(R.id.layout_control_button, threePhaseFragment);
            fragmentTransaction.commit();
        }
    }

    /**
     * Public so the host can push fresh readings. A null cyht_swipe means the views are not bound
     * (or were cleared by unbind), and then the call does nothing.
     */
    public void updateUI() {
        if (null != cyht_swipe) {
            // New data has arrived, so any running refresh spinner is stopped.
            cyht_swipe.setRefreshing(false);
            updateDeviceValue();
            if (null != rentPhaseFragment) {
                rentPhaseFragment.updateUI();
            }
            if (null != rentButtonFragment) {
                rentButtonFragment.updateUI();
            }
            if (null != threePhaseFragment) {
                threePhaseFragment.updateUI();
            }
            if (null != singeTaskFragment) {
                singeTaskFragment.updateUI();
            }
            if (null != singeInfoFragment) {
                singeInfoFragment.updateUI();
            }
            if (null != singeButtonFragment) {
                singeButtonFragment.updateUI();
            }
            if (null != singePhaseFragment) {
                singePhaseFragment.updateUI();
            }
        }
    }

    @Override
    public void onRefresh() {
        mPresenter.getOnRefresh(this);
        // RequestData is only reached when the host's class name contains "DeviceControlActivity",
        // because getContext casts to that type.
        if (mActivity.getComponentName().getClassName().contains("DeviceControlActivity")) {
            getContext().RequestData();
        }
    }

    @Override
    public void showRefresh() {
        if (cyht_swipe != null) {
            cyht_swipe.setRefreshing(false);
        }
    }

    @Override
    public DeviceControlActivity getContext() {
        return (DeviceControlActivity) mActivity;
    }


    private void updateDeviceValue() {
        // Every reading comes from static ModuleConstant fields, so this shows whatever was last
        // stored there, not data passed in. String.format uses the default locale, so the decimal
        // separator can vary.
        single_tv_dy.setText(String.format(getString(R.string.voltage_value_format), ModuleConstant.U));
        single_tv_dl.setText(String.format(getString(R.string.electricity_value_format3), ModuleConstant.I));
        single_tv_gl.setText(mPresenter.show_P(mContext, ModuleConstant.P));
        single_tv_ys.setText(String.format("%.2f", ModuleConstant.PF));
        single_tv_wg.setText(String.format("%.1f", ModuleConstant.Q) + "Var");
        single_tv_pl.setText(String.format("%.2f", ModuleConstant.f) + "Hz");
        single_tv_sz.setText(String.format("%.1f", (double) (ModuleConstant.U * ModuleConstant.I)) + "VA");
        single_tv_xh.setText(mPresenter.showRSSI("" + ModuleConstant.RSSI));
        single_tv_dj.setText(mPresenter.showPrice(mContext, ModuleConstant.PriceSet));
        single_tv_df.setText(String.format("%.2f", ModuleConstant.Balance) + mContext.getText(R.string.control_yve_unit));
        single_tv_dliang.setText(mPresenter.showSoc(mContext, ModuleConstant.PriceSet, ModuleConstant.Balance));



        // Per-key visibility of the four rows. An unrecognised key leaves the rows as they were.
        String product_key = SPUtils.getInstance().getString("product_key");
        if (product_key.equals("a1rvhcIQiM0")) {
            visible(new View[]{single_layout_first});
            visible(new View[]{single_layout_second});
            visible(new View[]{single_layout_three});
            gone(new View[]{single_layout_four});
        }
        if (product_key.equals("a1kfmHQAUzu")) {
            visible(new View[]{single_layout_first});
            visible(new View[]{single_layout_second});
            visible(new View[]{single_layout_three});
            gone(new View[]{single_layout_four});
        }
        if (product_key.equals("a1gI8vgljdk")) {
            visible(new View[]{single_layout_first});
            gone(new View[]{single_layout_second});
            visible(new View[]{single_layout_three});
            // For this key the fourth row appears only while Prepay is 1; any other value hides
            // it.
            if (ModuleConstant.Prepay == 1) {
                visible(new View[]{single_layout_four});
            } else {
                gone(new View[]{single_layout_four});
            }
        }
        if (product_key.equals("a1NBiRutFd8")) {
            visible(new View[]{single_layout_first});
            gone(new View[]{single_layout_second});
            visible(new View[]{single_layout_three});
            gone(new View[]{single_layout_four});
        }
        if (product_key.equals("a12gUbucX5o") || "a1ANzhiaeuI".equals(product_key)) {
            gone(new View[]{single_layout_first});
            gone(new View[]{single_layout_second});
            gone(new View[]{single_layout_three});
            gone(new View[]{single_layout_four});
        }
    }

    /**
     * Returns true only when the shared Permission JSON exists, has "SWperm", and that value reads
     * as int 1. A missing object, a missing key, another number or a non-numeric value all give
     * false.
     */
    private boolean isSwitchPermission() {
        boolean permission = false;
        if ((ModuleConstant.Permission != null && ModuleConstant.Permission.has("SWperm"))) {
            try {
                if (ModuleConstant.Permission.getInt("SWperm") == 1) {
                    permission = true;
                } else {
                    permission = false;
                }
            } catch (JSONException e) {
                // The exception is logged and permission keeps its initial false.
                e.printStackTrace();
            }
        } else {
            permission = false;
        }
        return permission ;
    }

    private void toSetPay() {
        // Opened only from the throttled click on the "more" row.
        RxActivityTool.skipActivity(mActivity, SetPayActivity.class);
    }
}
