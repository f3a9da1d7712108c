/*
 * Toolbar screen for choosing a start date and an end date, each held as a month and day pair.
 * initToolbarWight seeds both pairs from today's date and wires the two rows so that a tap opens a
 * date dialog prefilled with the current pair. A confirm in that dialog writes the chosen values
 * back into the pair. Each time the screen resumes, the presenter's starPanelDevice is called. Its
 * success callback showIotidData closes the loading dialog and refreshes the UI, and its error
 * callback shows a toast.
 */
package com.pelraren.aliyun.module.set;

import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.fenvator.rui.apputil.base.activity.BaseToolbarActivity;
import cn.fenvator.rui.apputil.utils.resource.ResourceUtil;
import cn.fenvator.rui.apputil.utils.statusbar.StatusBarUtil;
import cn.fenvator.rui.apputil.utils.storge.SPUtils;
import cn.fenvator.rui.apputil.utils.toast.ToastUtils;

import com.pelraren.aliyun.R;
import com.pelraren.aliyun.mvp.contract.SetTotalEContract;
import com.pelraren.aliyun.mvp.presenter.SetTotalEPresenter;
import com.pelraren.aliyun.util.dialog.DateDialog;
import com.pelraren.aliyun.util.dialog.DialogLoding;
import com.pelraren.aliyun.util.injectutil.ComponentUtil;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * mPresenter, mContext, mToolbarCentre and mBack come from BaseToolbarActivity, typed here with
 * SetTotalEPresenter.
 */
public class SetTotalEActivity extends BaseToolbarActivity<SetTotalEPresenter> implements SetTotalEContract.SetTotalEView {


    @BindView(R.id.total_layout_start)
    RelativeLayout layout_start;
    @BindView(R.id.total_layout_end)
    RelativeLayout layout_end;
    @BindView(R.id.total_tv_start)
    TextView tv_start;
    @BindView(R.id.total_tv_end)
    TextView tv_end;


    /********************************************************************************************* life cycle */
    @Override
    protected void initInject() {
        // Injection runs through the app's activity component; onResume relies on mPresenter, so
        // setup must leave it set by then.
        ComponentUtil.getActivityComponent(this).inject(this);
    }

    @Override
    protected void initToolbarWight() {
        // The order matters: initWight must run before initClicks, or the first dialog opens on
        // the 1/1 field defaults instead of today.
        StatusBarUtil.setColorNoTranslucent(this, getResources().getColor(R.color.cyht_main_color));
        initToolbar();
        initWight();
        initClicks();
        updateUI();
    }

    /*
     * 初始化 toolbar
     * */
    private void initToolbar() {
        // mBack is set true right before the check, so the back icon branch is the one that runs.
        mBack = true;
        mToolbarCentre.setTitle(R.string.set_total_e_title);
        mToolbarCentre.setTitleTextColor(ResourceUtil.getColor(this, R.color.cyht_white_color));
        mToolbarCentre.setBackgroundColor(ResourceUtil.getColor(this, R.color.cyht_main_color));
        if (mBack) {
            mToolbarCentre.setNavigationIcon(R.drawable.cyht_back_selector);
        } else {
            mToolbarCentre.setNavigationIcon(null);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not just the first, so returning to the screen asks the presenter
        // again.
        mPresenter.starPanelDevice(mContext);
    }

    private void initWight() {
        // Date.getMonth is zero-based, so March gives 2 and the +1 turns it into 3; getDate is
        // already the 1–31 day of the month.
        Date date = new Date();
        start_month = date.getMonth() + 1;
        end_month = date.getMonth() + 1;
        start_day = date.getDate();
        end_day = date.getDate();

    }

    /**
     * The 1/1 defaults only matter before initWight runs; afterwards these four ints are the only
     * record of the user's picks.
     */
    private int start_month = 1;
    private int start_day = 1;
    private int end_month = 1;
    private int end_day = 1;

    private void initClicks() {
        // throttleFirst lets only the first tap in each 100 ms window through, so a quick double
        // tap opens one dialog; bindToLifecycle ends the subscription with the activity.
        RxView.clicks(layout_start)
                .throttleFirst(100, TimeUnit.MILLISECONDS)
                .compose(bindToLifecycle())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // The dialog opens on the start pair's current values and uses the same
                        // title string as the toolbar.
                        DialogLoding.DateDialog(mContext,
                                getString(R.string.set_total_e_title),
                                start_month,
                                start_day,
                                new DateDialog.OnConfirmClickListener() {
                                    @Override
                                    public void onConfirm(int month, int day) {
                                        // The start pair changes only in onConfirm, so the user
                                        // can leave the dialog without confirming and the earlier
                                        // pick stays in place.
                                        start_month = month;
                                        start_day = day;
                                    }
                                });
                    }
                });
        // The end row works the same way on its own pair, and nothing here compares it against the
        // start date.
        RxView.clicks(layout_end)
                .throttleFirst(100, TimeUnit.MILLISECONDS)
                .compose(bindToLifecycle())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        DialogLoding.DateDialog(mContext,
                                getString(R.string.set_total_e_title),
                                end_month,
                                end_day,
                                new DateDialog.OnConfirmClickListener() {
                                    @Override
                                    public void onConfirm(int month, int day) {
                                        end_month = month;
                                        end_day = day;
                                    }
                                });
                    }
                });
    }

    @Override
    public int getLayoutToolbarId() {
        return R.layout.activity_set_total_e;
    }


    /********************************************************************************************* view callback */
    @Override
    public void showIotidData(JSONObject response) {
        // The loading dialog is cancelled before the UI refresh; response is not read in this
        // method.
        DialogLoding.cancel();
        updateUI();
    }

    @Override
    public void showError(String errorMsg) {
        // Errors are reported only as a toast with the presenter's message.
        ToastUtils.showToast(errorMsg);
    }

    /********************************************************************************************* data */
    private boolean isThreeProductKey() {
        // Calling equals on the literal keeps the result false instead of throwing when the stored
        // "product_key" string is null.
        return "YOUR_PRODUCT_KEY".equals(SPUtils.getInstance().getString("product_key"));
    }
    private void tofinish(){
        // Ends the activity through the standard finish call.
        finish();
    }

    /********************************************************************************************* ui */
    private void updateUI() {
    }

}
