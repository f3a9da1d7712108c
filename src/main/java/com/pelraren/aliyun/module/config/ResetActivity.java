/*
 * Asks the user to reset the device and to confirm by ticking a checkbox before moving on to
 * WorkWifiActivity. The checkbox's checked-change stream enables and disables the next button.
 * Tapping the label text toggles the checkbox, which feeds the same stream. Leaving by the toolbar
 * arrow or the back key first shows a confirmation dialog, and only confirming finishes the
 * screen.
 */
package com.pelraren.aliyun.module.config;

import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;

import cn.fenvator.rui.apputil.base.activity.BaseToolbarActivity;
import cn.fenvator.rui.apputil.utils.moduleutil.RxActivityTool;
import cn.fenvator.rui.apputil.utils.resource.ResourceUtil;
import cn.fenvator.rui.apputil.utils.statusbar.StatusBarUtil;
import cn.fenvator.rui.apputil.utils.storge.SPUtils;
import cn.fenvator.rui.apputil.view.gif.GifView;

import com.pelraren.aliyun.R;
import com.pelraren.aliyun.util.dialog.CustomDialog;
import com.pelraren.aliyun.util.dialog.DialogLoding;
import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxCompoundButton;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class ResetActivity extends BaseToolbarActivity {

    @BindView(R.id.device_reset_tv_select)
    TextView tv_select;
    @BindView(R.id.device_reset_cb_select)
    CheckBox cb_select;
    @BindView(R.id.device_reset_btn_next)
    Button btn_next;

    @Override
    protected void initToolbarWight() {//设置状态栏颜色

        StatusBarUtil.setColorNoTranslucent(this, getResources().getColor(R.color.cyht_main_color));
        //初始化toolbar
        initToolbar();
        initWight();
        initClicks();

    }

    private void initToolbar() {
        mBack = true;
        mToolbarCentre.setTitle(R.string.reset_device);
        mToolbarCentre.setTitleTextColor(ResourceUtil.getColor(this, R.color.cyht_white_color));
        mToolbarCentre.setBackgroundColor(ResourceUtil.getColor(this, R.color.cyht_main_color));
        if (mBack) {
            mToolbarCentre.setNavigationIcon(R.drawable.cyht_back_selector);
            mToolbarCentre.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    tofinish();
                }
            });
        } else {
            mToolbarCentre.setNavigationIcon(null);
        }
    }

    protected void initWight() {
        GifView civShowGift = (GifView) findViewById(R.id.device_reset_iv);
        if (SPUtils.getInstance().getString("device_type").equals("a1rvhcIQiM0")) {
            civShowGift.setMovieResource(R.drawable.gif_tyb);
        } else {
            civShowGift.setMovieResource(R.drawable.gif_tyb);
        }
    }

    private void initClicks() {
        RxView.clicks(btn_next)
                .throttleFirst(3, TimeUnit.SECONDS)//3秒内只响应一次点击
                .compose(this.<Object>bindToLifecycle())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        toWorkWifi();
                    }
                });
        // The label has no throttling, so every tap toggles the box. The change reaches btn_next
        // through the checkedChanges subscription below, not directly.
        RxView.clicks(tv_select)
                .compose(this.<Object>bindToLifecycle())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // Flips the current checked state, which is the same as
                        // setChecked(!isChecked()).
                        if (cb_select.isChecked()) {
                            cb_select.setChecked(false);
                        } else {
                            cb_select.setChecked(true);
                        }
                    }
                });
        // checkedChanges emits the current state as soon as it is subscribed. btn_next therefore
        // starts enabled only if the box is already checked, and after that each change enables or
        // disables it.
        RxCompoundButton.checkedChanges(cb_select)
                .compose(this.<Boolean>bindToLifecycle())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean isChecked) throws Exception {
                        btn_next.setEnabled(isChecked);
                    }
                });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            tofinish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void tofinish() {
        // The cancel callback does nothing and leaves the user on this screen; only confirm calls
        // finish.
        DialogLoding.CustomDialog(mContext, getString(R.string.tips), getString(R.string.cancel_sure), new CustomDialog.CustomDialogConfirmListener() {
            @Override
            public void onConfirm() {
                finish();
            }

            @Override
            public void onCancel() {

            }
        });
    }

    private void toWorkWifi() {
        RxActivityTool.skipActivityAndFinish(this, WorkWifiActivity.class);
    }

    @Override
    public int getLayoutToolbarId() {
        return R.layout.activity_config_reset;
    }
}
