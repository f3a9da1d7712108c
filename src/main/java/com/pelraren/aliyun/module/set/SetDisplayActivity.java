/*
 * Shows the current display mode held in ModuleConstant.LCD as text and lets the user send a new
 * mode to the device. initToolbarWight sets up the toolbar and the message row click, then fills
 * the texts. onResume asks the presenter to start the panel device each time the screen becomes
 * visible; showIotidData then cancels the loading dialog and refreshes the texts. Tapping the row
 * opens a DisplayDialog seeded with ModuleConstant.LCD, and the chosen value, with 11 to 14
 * remapped, goes to sendCommandData. The wording of both texts depends on the product_key
 * preference.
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
import com.pelraren.aliyun.di.constant.ModuleConstant;
import com.pelraren.aliyun.mvp.contract.SetDisplayContract;
import com.pelraren.aliyun.mvp.presenter.SetDisplayPresenter;
import com.pelraren.aliyun.util.dialog.DialogLoding;
import com.pelraren.aliyun.util.dialog.DisplayDialog;
import com.pelraren.aliyun.util.injectutil.ComponentUtil;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class SetDisplayActivity extends BaseToolbarActivity<SetDisplayPresenter> implements SetDisplayContract.SetDisplayView {
    @BindView(R.id.display_layout_message)
    RelativeLayout layout_message;

    @BindView(R.id.display_tv_content)
    TextView tv_content;
    @BindView(R.id.display_tv_annotation)
    TextView tv_annotation;

    @Override
    protected void initInject() {
        ComponentUtil.getActivityComponent(this).inject(this);
    }

    @Override
    protected void initToolbarWight() {
        StatusBarUtil.setColorNoTranslucent(this, this.getResources().getColor(R.color.cyht_main_color));
        initToolbar();
        initWight();
        initClicks();
        // updateUI runs once here with whatever ModuleConstant.LCD holds now; showIotidData runs
        // it again after the device data arrives.
        updateUI();
    }


    private void initToolbar() {
        mBack = true;
        mToolbarCentre.setTitle(R.string.set_display_title);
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
        // Runs on every resume, not just the first, so returning to this screen fetches device
        // state again; results come back through showIotidData or showError.
        mPresenter.starPanelDevice(mContext);
    }

    /**
     * 初始化控件
     */
    private void initWight() {

    }

    private void initClicks() {
        RxView.clicks(layout_message)
                .throttleFirst(100, TimeUnit.MILLISECONDS)
                .compose(this.<Object>bindToLifecycle())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // The dialog is preset with the current LCD code, and onConfirm receives
                        // the chosen code.
                        DialogLoding.DisplayDialog(mContext, getString(R.string.set_display_title), ModuleConstant.LCD, new DisplayDialog.OnConfirmClickListener() {
                            @Override
                            public void onConfirm(int i) {
                                // dialog choices 11-14 are sent as command values 19-22
                                switch (i) {
                                    case 11:
                                        i = 19;
                                        break;
                                    case 12:
                                        i = 20;
                                        break;
                                    case 13:
                                        i = 21;
                                        break;
                                    case 14:
                                        i = 22;
                                        break;
                                }
                                // Values outside 11 to 14 are sent unchanged: choosing 3 sends 3,
                                // while choosing 12 sends 20.
                                mPresenter.sendCommandData(i);
                            }

                        });
                    }
                });
    }

    private void updateUI() {
        // The annotation is reset to the default before the product checks, so a refresh never
        // keeps text from a previous branch.
        tv_content.setText(getShow(ModuleConstant.LCD));
        tv_annotation.setText(R.string.set_display_annotation);
        String product = SPUtils.getInstance().getString("product_key");
        // One key gets the pay annotation and the two keys also checked by isThreeProductKey get
        // the three annotation; any other key keeps the default.
        if (product.equals("a1gI8vgljdk")) {
            tv_annotation.setText(R.string.set_display_annotation_pay);
        } else if ("a12gUbucX5o".equals(product)
                || "a1ANzhiaeuI".equals(product)) {
            tv_annotation.setText(R.string.set_display_annotation_three);
        }
    }





    @Override
    public void showIotidData(JSONObject data) {
        // Cancels the open loading dialog, then re-reads ModuleConstant.LCD through updateUI so
        // the shown mode matches the latest data.
        DialogLoding.cancel();
        updateUI();

    }

    @Override
    public void showError(String msg) {
        // Shows the presenter's message text as given.
        ToastUtils.showToast(msg);
    }


    /**
     * Maps a display code to its label. Codes 1 to 5 have a generic label and a separate one for
     * the two three-product keys. Codes 6 to 14 and 19 to 22 only have their own labels for those
     * keys and otherwise fall back to show00. For example, code 2 gives show002 for a
     * three-product key and show02 otherwise, while code 20 gives show020 or show00.
     */
    private String getShow(int code) {
        // The default also covers any code not listed in the switch.
        String isShow = getString(R.string.set_display_show00);
        switch (code) {
            case 0:
                isShow = getString(R.string.set_display_show00);
                break;
            case 1:
                isShow = getString(R.string.set_display_show01);
                if (isThreeProductKey())
                    isShow = getString(R.string.set_display_show001);
                break;
            case 2:
                isShow = getString(R.string.set_display_show02);
                if (isThreeProductKey())
                    isShow = getString(R.string.set_display_show002);
                break;
            case 3:
                isShow = getString(R.string.set_display_show03);
                if (isThreeProductKey())
                    isShow = getString(R.string.set_display_show003);
                break;
            case 4:
                isShow = getString(R.string.set_display_show04);
                if (isThreeProductKey())
                    isShow = getString(R.string.set_display_show004);
                break;
            case 5:
                isShow = getString(R.string.set_display_show05);
                if (isThreeProductKey())
                    isShow = getString(R.string.set_display_show005);
                break;
            case 6:
                isShow = getString(R.string.set_display_show00);
                if (isThreeProductKey())
                    isShow = getString(R.string.set_display_show006);
                break;
            case 7:
                isShow = getString(R.string.set_display_show00);
                if (isThreeProductKey())
                    isShow = getString(R.string.set_display_show007);
                break;
            case 8:
                isShow = getString(R.string.set_display_show00);
                if (isThreeProductKey())
                    isShow = getString(R.string.set_display_show008);
                break;
            case 9:
                isShow = getString(R.string.set_display_show00);
                if (isThreeProductKey())
                    isShow = getString(R.string.set_display_show009);
                break;
            case 10:
                isShow = getString(R.string.set_display_show00);
                if (isThreeProductKey())
                    isShow = getString(R.string.set_display_show010);
                break;
            // Each of 11 to 14 shares a label with its remapped command value 19 to 22, so the
            // stored code reads the same in either numbering.
            case 11:
            case 19:
                isShow = getString(R.string.set_display_show00);
                if (isThreeProductKey())
                    isShow = getString(R.string.set_display_show019);
                break;
            case 12:
            case 20:
                isShow = getString(R.string.set_display_show00);
                if (isThreeProductKey())
                    isShow = getString(R.string.set_display_show020);
                break;
            case 13:
            case 21:
                isShow = getString(R.string.set_display_show00);
                if (isThreeProductKey())
                    isShow = getString(R.string.set_display_show021);
                break;
            case 14:
            case 22:
                isShow = getString(R.string.set_display_show00);
                if (isThreeProductKey())
                    isShow = getString(R.string.set_display_show022);
                break;
        }

        return isShow;
    }
    /**
     * True only for the two keys also used in updateUI; it is read afresh from preferences on
     * every call.
     */
    private boolean isThreeProductKey() {
        String product = SPUtils.getInstance().getString("product_key");
        if ( "a12gUbucX5o".equals(product)
                ||"a1ANzhiaeuI".equals(product))
            return true;
        return false;
    }



    private void tofinish() {
        finish();
    }


    @Override
    public int getLayoutToolbarId() {
        return R.layout.activity_set_display;
    }

}
