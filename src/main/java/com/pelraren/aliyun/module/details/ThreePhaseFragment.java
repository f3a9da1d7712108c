/*
 * Shows a three-phase metering panel of seven rows in a LinearLayout, each with an icon, a label,
 * A, B and C readings and a total, filled from static ModuleConstant values. initWidget first
 * caches the reading TextViews and labels the rows in initView, then fills them in updateUI.
 * updateUI can be called again to refresh and does nothing until the views are cached. Each
 * quantity uses a formatter that picks the number of decimals by magnitude and appends a unit.
 * Clicks on the switch button are throttled and passed to the presenter's sendCommandSwitch.
 */
package com.pelraren.aliyun.module.details;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.fenvator.rui.apputil.base.fragment.BaseFragment;

import com.pelraren.aliyun.R;
import com.pelraren.aliyun.di.constant.ModuleConstant;
import com.pelraren.aliyun.mvp.contract.SingePhaseContract;
import com.pelraren.aliyun.mvp.presenter.SingePhasePresenter;
import com.pelraren.aliyun.util.injectutil.ComponentUtil;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

/**
 * layout_content and btn_switch are package-private so ThreePhaseFragment_ViewBinding can assign
 * them.
 */
public class ThreePhaseFragment extends BaseFragment<SingePhasePresenter> implements SingePhaseContract.SingePhaseView {

    @BindView(R.id.three_phase_layout_content)
    LinearLayout layout_content;

    @BindView(R.id.three_btn_switch)
    ImageButton btn_switch;

    @Override
    protected void initInject() {
        ComponentUtil.getFragmentComponent(this).inject(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_three_phase;
    }

    @Override
    public void initWidget() {
        // The TextView fields must be cached before updateUI runs, or its null guard skips every
        // update.
        findById();
        initClicks();

        updateUI();
    }

    /**
     * Cached reading cells, one group per row: suffixes a, b and c hold the three_phase_text_a/b/c
     * cells and t holds the three_phase_text_us total cell.
     */
    private TextView tv_dy_a, tv_dy_b, tv_dy_c, tv_dy_t;
    private TextView tv_dl_a, tv_dl_b, tv_dl_c, tv_dl_t;
    private TextView tv_gl_a, tv_gl_b, tv_gl_c, tv_gl_t;
    private TextView tv_te_a, tv_te_b, tv_te_c, tv_te_t;
    private TextView tv_qe_a, tv_qe_b, tv_qe_c, tv_qe_t;
    private TextView tv_pf_a, tv_pf_b, tv_pf_c, tv_pf_t;
    private TextView tv_q_a, tv_q_b, tv_q_c, tv_q_t;

    private void findById() {
        initView();
    }

    /**
     * 初始化界面
     */
    private void initView() {
        // Rows are addressed by child index 0 to 6, so layout_content needs at least seven
        // children that each contain these ids. Otherwise getChildAt or findViewById returns null
        // and a later call throws. The icons and labels set at the end of this method must follow
        // the same index order.
        ImageView img_dy = layout_content.getChildAt(0).findViewById(R.id.three_phase_img);
        TextView text_dy = layout_content.getChildAt(0).findViewById(R.id.three_phase_text);
        tv_dy_a = layout_content.getChildAt(0).findViewById(R.id.three_phase_text_a);
        tv_dy_b = layout_content.getChildAt(0).findViewById(R.id.three_phase_text_b);
        tv_dy_c = layout_content.getChildAt(0).findViewById(R.id.three_phase_text_c);
        tv_dy_t = layout_content.getChildAt(0).findViewById(R.id.three_phase_text_us);

        ImageView img_dl = layout_content.getChildAt(1).findViewById(R.id.three_phase_img);
        TextView text_dl = layout_content.getChildAt(1).findViewById(R.id.three_phase_text);
        tv_dl_a = layout_content.getChildAt(1).findViewById(R.id.three_phase_text_a);
        tv_dl_b = layout_content.getChildAt(1).findViewById(R.id.three_phase_text_b);
        tv_dl_c = layout_content.getChildAt(1).findViewById(R.id.three_phase_text_c);
        tv_dl_t = layout_content.getChildAt(1).findViewById(R.id.three_phase_text_us);

        ImageView img_gl = layout_content.getChildAt(2).findViewById(R.id.three_phase_img);
        TextView text_gl = layout_content.getChildAt(2).findViewById(R.id.three_phase_text);
        tv_gl_a = layout_content.getChildAt(2).findViewById(R.id.three_phase_text_a);
        tv_gl_b = layout_content.getChildAt(2).findViewById(R.id.three_phase_text_b);
        tv_gl_c = layout_content.getChildAt(2).findViewById(R.id.three_phase_text_c);
        tv_gl_t = layout_content.getChildAt(2).findViewById(R.id.three_phase_text_us);

        ImageView img_q = layout_content.getChildAt(3).findViewById(R.id.three_phase_img);
        TextView text_q = layout_content.getChildAt(3).findViewById(R.id.three_phase_text);
        tv_q_a = layout_content.getChildAt(3).findViewById(R.id.three_phase_text_a);
        tv_q_b = layout_content.getChildAt(3).findViewById(R.id.three_phase_text_b);
        tv_q_c = layout_content.getChildAt(3).findViewById(R.id.three_phase_text_c);
        tv_q_t = layout_content.getChildAt(3).findViewById(R.id.three_phase_text_us);

        ImageView img_pf = layout_content.getChildAt(4).findViewById(R.id.three_phase_img);
        TextView text_pf = layout_content.getChildAt(4).findViewById(R.id.three_phase_text);
        tv_pf_a = layout_content.getChildAt(4).findViewById(R.id.three_phase_text_a);
        tv_pf_b = layout_content.getChildAt(4).findViewById(R.id.three_phase_text_b);
        tv_pf_c = layout_content.getChildAt(4).findViewById(R.id.three_phase_text_c);
        tv_pf_t = layout_content.getChildAt(4).findViewById(R.id.three_phase_text_us);

        ImageView img_te = layout_content.getChildAt(5).findViewById(R.id.three_phase_img);
        TextView text_te = layout_content.getChildAt(5).findViewById(R.id.three_phase_text);
        tv_te_a = layout_content.getChildAt(5).findViewById(R.id.three_phase_text_a);
        tv_te_b = layout_content.getChildAt(5).findViewById(R.id.three_phase_text_b);
        tv_te_c = layout_content.getChildAt(5).findViewById(R.id.three_phase_text_c);
        tv_te_t = layout_content.getChildAt(5).findViewById(R.id.three_phase_text_us);

        ImageView img_qe = layout_content.getChildAt(6).findViewById(R.id.three_phase_img);
        TextView text_qe = layout_content.getChildAt(6).findViewById(R.id.three_phase_text);
        tv_qe_a = layout_content.getChildAt(6).findViewById(R.id.three_phase_text_a);
        tv_qe_b = layout_content.getChildAt(6).findViewById(R.id.three_phase_text_b);
        tv_qe_c = layout_content.getChildAt(6).findViewById(R.id.three_phase_text_c);
        tv_qe_t = layout_content.getChildAt(6).findViewById(R.id.three_phase_text_us);

        // Only each row's icon and label are set here; the readings come from updateUI.
        img_dy.setImageResource(R.drawable.dianya);
        text_dy.setText(R.string.voltage);
        img_dl.setImageResource(R.drawable.dianliu);
        text_dl.setText(R.string.electricity);
        img_gl.setImageResource(R.drawable.gonglv);
        text_gl.setText(R.string.power);
        img_te.setImageResource(R.drawable.dianliangyougong);
        text_te.setText(R.string.control_active_electricity);
        img_qe.setImageResource(R.drawable.dianliangwugong);
        text_qe.setText(R.string.control_reactive_electricity);
        img_pf.setImageResource(R.drawable.gongluyingsu);
        text_pf.setText(R.string.control_gonglvyingsu);
        img_q.setImageResource(R.drawable.wugonggonglv);
        text_q.setText(R.string.control_wugonggonglv);
    }

    /**
     * 更新UI
     */
    public void updateUI() {
        // Null until initView has run; checking tv_dy_a alone is enough because initView assigns
        // all reading fields in the same call.
        if (tv_dy_a != null) {
            tv_dy_a.setText(String.format(getString(R.string.voltage_value_format), ModuleConstant.Ua));
            tv_dy_b.setText(String.format(getString(R.string.voltage_value_format), ModuleConstant.Ub));
            tv_dy_c.setText(String.format(getString(R.string.voltage_value_format), ModuleConstant.Uc));
            // The voltage and current rows have no total, so their total cells show a fixed
            // placeholder.
            tv_dy_t.setText("---");

            tv_dl_a.setText(String.format(getString(R.string.electricity_value_format3), ModuleConstant.Ia));
            tv_dl_b.setText(String.format(getString(R.string.electricity_value_format3), ModuleConstant.Ib));
            tv_dl_c.setText(String.format(getString(R.string.electricity_value_format3), ModuleConstant.Ic));
            tv_dl_t.setText("---");

            tv_gl_a.setText(StringFormatW(ModuleConstant.Pa));
            tv_gl_b.setText(StringFormatW(ModuleConstant.Pb));
            tv_gl_c.setText(StringFormatW(ModuleConstant.Pc));
            tv_gl_t.setText(StringFormatW(ModuleConstant.Pt));


            tv_te_a.setText(CustomPoint(ModuleConstant.TEa));
            tv_te_b.setText(CustomPoint(ModuleConstant.TEb));
            tv_te_c.setText(CustomPoint(ModuleConstant.TEc));
            tv_te_t.setText(CustomPoint(ModuleConstant.TEt));

            tv_qe_a.setText(CustomPoint(ModuleConstant.QEa));
            tv_qe_b.setText(CustomPoint(ModuleConstant.QEb));
            tv_qe_c.setText(CustomPoint(ModuleConstant.QEc));
            tv_qe_t.setText(CustomPoint(ModuleConstant.QEt));

            // Power factor is printed without a unit to three decimals, e.g. 0.98765 gives 0.988.
            // String.format uses the default locale, so the decimal separator can differ.
            tv_pf_a.setText(String.format("%.3f", ModuleConstant.PFa));
            tv_pf_b.setText(String.format("%.3f", ModuleConstant.PFb));
            tv_pf_c.setText(String.format("%.3f", ModuleConstant.PFc));
            tv_pf_t.setText(String.format("%.3f", ModuleConstant.PFt));

            tv_q_a.setText(StringFormatVAr(ModuleConstant.Qa));
            tv_q_b.setText(StringFormatVAr(ModuleConstant.Qb));
            tv_q_c.setText(StringFormatVAr(ModuleConstant.Qc));
            tv_q_t.setText(StringFormatVAr(ModuleConstant.Qt));
        }
    }

    /**
     * 无功功率值格式化，换算为kVAr
     **/
    private String StringFormatVAr(double str) {
        String point;
        // The input is divided by 1000 and shown with fewer decimals as it grows: 2500 gives
        // 2.50kVAr and 150000 gives 150.0kVAr. Negative values fall into the first branch and keep
        // three decimals.
        if (str < 1000) {
            point = "%.3f";
        } else if (str >= 1000 && str < 10000) {
            point = "%.2f";
        } else if (str >= 10000 && str < 100000) {
            point = "%.1f";
        } else {
            point = "%.1f";
        }
        return String.format(point, str / 1000) + "kVAr";
    }

    private String StringFormatW(double str) {
        String point;
        // Same banding as StringFormatVAr but with one more decimal per band: 500 gives 0.5000kW,
        // 2500 gives 2.500kW and 12000 gives 12.00kW.
        if (str < 1000) {
            point = "%.4f";
        } else if (str >= 1000 && str < 10000) {
            point = "%.3f";
        } else if (str >= 10000 && str < 100000) {
            point = "%.2f";
        } else {
            point = "%.1f";
        }
        return String.format(point, str / 1000) + "kW";
    }

    private String CustomPoint(double str) {
        String point;
        // Energy is printed undivided in kWh, with the band chosen on the raw value: 150 gives
        // 150.0kWh, 12.3456 gives 12.35kWh and 3.2 gives 3.200kWh. Only NaN reaches the final
        // else, since every other double passes one of the three tests.
        if (str >= 100) {
            point = "%.1f";
        } else if (str >= 10 && str < 100) {
            point = "%.2f";
        } else if (str < 10) {
            point = "%.3f";
        } else {
            point = "%.1f";
        }
        return String.format(point, str) + "kWh";
    }

    private void initClicks() {
        // throttleFirst lets the first click in each 100 ms window through and drops the rest, so
        // a quick double tap sends one command. bindToLifecycle ties the subscription to the
        // fragment's lifecycle.
        RxView.clicks(btn_switch)
                .throttleFirst(100, TimeUnit.MILLISECONDS)
                .compose(this.<Object>bindToLifecycle())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        mPresenter.sendCommandSwitch();
                    }
                });
    }

}
