/*
 * Shows two energy readings and their start times, one pair from ModuleConstant.TotalE and TotalST
 * and one from OnceE and OnceST. updateUI reads them each time it is called, including once during
 * setup.
 */
package com.pelraren.aliyun.module.details;

import android.widget.TextView;

import butterknife.BindView;

import cn.fenvator.rui.apputil.base.fragment.BaseFragment;
import cn.fenvator.rui.apputil.utils.time.TimeUtils;

import com.pelraren.aliyun.R;
import com.pelraren.aliyun.di.constant.ModuleConstant;
import com.pelraren.aliyun.mvp.contract.SingePhaseContract;
import com.pelraren.aliyun.mvp.presenter.SingePhasePresenter;
import com.pelraren.aliyun.util.injectutil.ComponentUtil;

public class SingePhaseFragment extends BaseFragment<SingePhasePresenter> implements SingePhaseContract.SingePhaseView{

    @BindView(R.id.phase_tv_one_time)
    TextView tv_one_time;
    @BindView(R.id.phase_tv_one_e)
    TextView tv_one_e;
    @BindView(R.id.phase_tv_totale_time)
    TextView tv_total_time;
    @BindView(R.id.phase_tv_totale_e)
    TextView tv_total_e;


    @Override
    public int getLayoutId() {
        return R.layout.layout_control_phase;
    }

    @Override
    protected void initInject() {
        ComponentUtil.getFragmentComponent(this).inject(this);
    }

    @Override
    public void initWidget() {
        findById();
        initClicks();
        updateUI();
    }

    public void updateUI() {
        // tv_one_e is null before binding and after unbind, so a call at either time changes
        // nothing.
        if (tv_one_e != null) {

            double total_e = ModuleConstant.TotalE;
            // The start times are kept as strings and parsed to long here, so a non-numeric value
            // throws NumberFormatException. Energies are shown with three decimals.
            long total_time = Long.parseLong(ModuleConstant.TotalST);
            tv_total_time.setText(TimeUtils.getCurrentTimeStrLong(total_time));
            tv_total_e.setText(String.format("%.3f", total_e));

            double once_e = ModuleConstant.OnceE;
            long once_time = Long.parseLong(ModuleConstant.OnceST);
            tv_one_time.setText(TimeUtils.getCurrentTimeStrLong(once_time));
            tv_one_e.setText(String.format("%.3f", once_e));

        }
    }

    private void findById() {

    }

    private void initClicks() {


    }


}
