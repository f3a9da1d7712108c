/*
 * Lets the user pick one of three record-clearing scopes and, after re-entering the login
 * password, asks the presenter to clear data for that scope. initToolbarWight sets up the status
 * bar, the toolbar, the product-specific layout and the row click streams, in that order. The
 * three row subscribers and initWight all write the shared index field. save reads that field when
 * the toolbar's set_clear menu item is tapped, checks the password, calls cleanEData with 1, 2 or
 * 3 and shows a loading dialog. The presenter's callbacks cancel that dialog and report success
 * (which closes the screen), failure, or a clear already in progress.
 */
package com.pelraren.aliyun.module.set;

import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import cn.fenvator.rui.apputil.base.activity.BaseToolbarActivity;
import cn.fenvator.rui.apputil.utils.resource.ResourceUtil;
import cn.fenvator.rui.apputil.utils.statusbar.StatusBarUtil;
import cn.fenvator.rui.apputil.utils.storge.SPUtils;

import com.pelraren.aliyun.R;
import com.pelraren.aliyun.network.encrypt.DES;
import com.pelraren.aliyun.mvp.contract.SetClearContract;
import com.pelraren.aliyun.mvp.presenter.SetClearPresenter;
import com.pelraren.aliyun.util.dialog.DialogLoding;
import com.pelraren.aliyun.util.dialog.EditDialog;
import com.pelraren.aliyun.util.injectutil.ComponentUtil;
import com.pelraren.aliyun.util.toast.ToastUtils;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class SetClearActivity extends BaseToolbarActivity<SetClearPresenter> implements SetClearContract.SetClearView {
    /**
     * Scope codes; save passes the same numbers 1, 2 and 3 to cleanEData, so changing a constant
     * changes what is sent.
     */
    private final int SET_CLEAR_ALL = 1;
    private final int SET_CLEAR_HALF = 2;
    private final int SET_CLEAR_SIX = 3;
    /**
     * Currently selected scope. It starts at SET_CLEAR_ALL, so saving without tapping a row sends
     * code 1 unless initWight has already switched it to SET_CLEAR_SIX.
     */
    private int index = 1;

    @BindView(R.id.set_clear_rl_01)
    RelativeLayout rl_01;
    @BindView(R.id.set_clear_rl_02)
    RelativeLayout rl_02;
    @BindView(R.id.set_clear_rl_03)
    RelativeLayout rl_03;

    @BindView(R.id.set_clear_cb_01)
    ImageView cb_01;
    @BindView(R.id.set_clear_cb_02)
    ImageView cb_02;
    @BindView(R.id.set_clear_cb_03)
    ImageView cb_03;

    @BindView(R.id.set_clear_tv_message)
    TextView tv_message;
    @BindView(R.id.set_clear_tv_switch)
    TextView tv_switch;
    @BindView(R.id.set_clear_tv_advice)
    TextView tv_advice;

    @Override
    protected void initInject() {
        ComponentUtil.getActivityComponent(this).inject(this);
    }

    @Override
    protected void initToolbarWight() {
        StatusBarUtil.setColorNoTranslucent(this, this.getResources().getColor(R.color.cyht_main_color));
        // initWight runs before initClicks and may preset index and the check icons for restricted
        // products; a later row tap overrides it.
        initToolbar();
        initWight();
        initClicks();
    }


    private void initToolbar() {
        mBack = true;
        mToolbarCentre.setTitle(R.string.set_clear_record);
        mToolbarCentre.setTitleTextColor(ResourceUtil.getColor(this, R.color.cyht_white_color));
        mToolbarCentre.setBackgroundColor(ResourceUtil.getColor(this, R.color.cyht_main_color));
        if (mBack) {
            mToolbarCentre.setNavigationIcon(R.drawable.cyht_back_selector);
            // Handles items of the setting_clear menu inflated in onCreateOptionsMenu; only
            // set_clear triggers save, and returning false leaves the event unconsumed.
            mToolbarCentre.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    if (item.getItemId() == R.id.set_clear) {
                        save();
                    }
                    return false;
                }
            });
        } else {
            mToolbarCentre.setNavigationIcon(null);
        }
    }

    /**
     * 初始化控件
     */
    protected void initWight() {
        // The stored product_key selects a layout variant; a key matching neither group below
        // keeps all three rows.
        String product = SPUtils.getInstance().getString("product_key");
        // For these three keys the middle (half) row and tv_switch are hidden, leaving the all and
        // six rows, with the single-option message.
        if ("a1NBiRutFd8".equals(product)
                || "a1rvhcIQiM0".equals(product)
                || "a1kfmHQAUzu".equals(product)) {
            gone(rl_02);
            gone(tv_switch);
            tv_message.setText(R.string.set_clear_message_single);
        }
        // For these two keys only the six row remains, so its icon is checked and index is forced
        // to SET_CLEAR_SIX, letting save work without any tap.
        if ("a12gUbucX5o".equals(product)
                || "a1ANzhiaeuI".equals(product)) {
            gone(rl_01);
            gone(rl_02);
            gone(tv_switch);
            tv_message.setText(R.string.set_clear_message_nobutton);
            tv_advice.setText(R.string.set_clear_advice_nobutton);
            cb_03.setImageResource(R.drawable.ico_pitch_on);
            cb_02.setImageResource(R.drawable.ico_pitch_off);
            cb_01.setImageResource(R.drawable.ico_pitch_off);
            index = SET_CLEAR_SIX;
        }
    }

    private void initClicks() {
        // Each row tap, throttled to one per 100 ms and disposed with the activity lifecycle,
        // checks its own icon, unchecks the other two and stores its scope; for example, tapping
        // rl_02 sets index to 2, and save then calls cleanEData(2).
        RxView.clicks(rl_01)
                .throttleFirst(100, TimeUnit.MILLISECONDS)
                .compose(this.<Object>bindToLifecycle())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        cb_01.setImageResource(R.drawable.ico_pitch_on);
                        cb_02.setImageResource(R.drawable.ico_pitch_off);
                        cb_03.setImageResource(R.drawable.ico_pitch_off);
                        index = SET_CLEAR_ALL;
                    }
                });

        RxView.clicks(rl_02)
                .throttleFirst(100, TimeUnit.MILLISECONDS)
                .compose(this.<Object>bindToLifecycle())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        cb_02.setImageResource(R.drawable.ico_pitch_on);
                        cb_01.setImageResource(R.drawable.ico_pitch_off);
                        cb_03.setImageResource(R.drawable.ico_pitch_off);
                        index = SET_CLEAR_HALF;
                    }
                });

        RxView.clicks(rl_03)
                .throttleFirst(100, TimeUnit.MILLISECONDS)
                .compose(this.<Object>bindToLifecycle())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        cb_03.setImageResource(R.drawable.ico_pitch_on);
                        cb_02.setImageResource(R.drawable.ico_pitch_off);
                        cb_01.setImageResource(R.drawable.ico_pitch_off);
                        index = SET_CLEAR_SIX;
                    }
                });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Supplies the set_clear item that the toolbar listener reacts to; returning true makes
        // the menu visible.
        getMenuInflater().inflate(R.menu.setting_clear, menu);
        return true;
    }

    private void save() {
        // Proceeds only when index holds one of the three scope codes; otherwise it prompts the
        // user to choose one.
        if (isCb(index)) {
            String title = mContext.getResources().getText(R.string.set_clear_login_password).toString();
            DialogLoding.EditTextDialog(mContext, title, new EditDialog.OnEditTextClickListener() {
                @Override
                public void onEditText(String edit) {
                    // The stored password is kept DES-encrypted, so the typed text is encrypted
                    // with DES.encryptDES and the two strings are compared; a missing preference
                    // defaults to an empty string.
                    if (SPUtils.getInstance().getString("password", "")
                            .equals(DES.encryptDES(edit))) {
                        if (index == SET_CLEAR_ALL) mPresenter.cleanEData(1);
                        if (index == SET_CLEAR_HALF) mPresenter.cleanEData(2);
                        if (index == SET_CLEAR_SIX) mPresenter.cleanEData(3);
                        // The loading dialog is shown after the request is started; each of the
                        // three result callbacks below cancels it.
                        DialogLoding.showConnetLoading(mContext, "");
                    } else {
                        ToastUtils.showToast(R.string.set_clear_password);
                    }
                }
            });
        } else {
            ToastUtils.showToast(R.string.set_clear_chose);
        }
    }


    @Override
    public void cleanResultSuccess() {
        DialogLoding.cancelConnet();
        ToastUtils.showToast(R.string.set_clear_record_success);
        tofinish();
    }

    @Override
    public void cleanResultFail() {
        DialogLoding.cancelConnet();
        ToastUtils.showToast(R.string.set_clear_record_fail);
    }

    /**
     * The presenter reports a clear still in progress; the loading dialog is dismissed and a long
     * toast shown, but the screen stays open so the user can retry later.
     */
    @Override
    public void isClearingResult() {
        DialogLoding.cancelConnet();
        ToastUtils.showLongToast(R.string.set_clear_record_do);
    }

    private void tofinish() {
        finish();
    }

    /**
     * Returns true only for SET_CLEAR_ALL, SET_CLEAR_HALF or SET_CLEAR_SIX.
     */
    private boolean isCb(int i) {
        if (i == SET_CLEAR_ALL || i == SET_CLEAR_HALF || i == SET_CLEAR_SIX)
            return true;
        else
            return false;
    }

    @Override
    public int getLayoutToolbarId() {
        return R.layout.activity_set_clear;
    }

}
