/*
 * Screen for changing the device nickname. The label and the edit box both start with the stored
 * name. The toolbar's save menu item sends the edited text to the presenter, and a success reply
 * is written back to preferences and shown again. The displayed name is the 'nick_name'
 * preference, or 'product_name' when the nickname is empty. Errors dismiss the loading dialog and
 * show a toast.
 */
package com.pelraren.aliyun.module.set;

import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import cn.fenvator.rui.apputil.base.activity.BaseToolbarActivity;
import cn.fenvator.rui.apputil.utils.resource.ResourceUtil;
import cn.fenvator.rui.apputil.utils.statusbar.StatusBarUtil;
import cn.fenvator.rui.apputil.utils.storge.SPUtils;
import cn.fenvator.rui.apputil.utils.text.TextUtils;
import cn.fenvator.rui.apputil.view.edittext.XEditText;

import com.pelraren.aliyun.R;
import com.pelraren.aliyun.mvp.contract.SetNameContract;
import com.pelraren.aliyun.mvp.presenter.SetNamePresenter;
import com.pelraren.aliyun.util.dialog.DialogLoding;
import com.pelraren.aliyun.util.injectutil.ComponentUtil;
import com.pelraren.aliyun.util.toast.ToastUtils;

/**
 * @ClassName SetNameActivity
 * 修改设备昵称
 **/
public class SetNameActivity extends BaseToolbarActivity<SetNamePresenter> implements SetNameContract.SetNameViewv {


    @BindView(R.id.set_name_xet_name)
    XEditText xet_name;
    @BindView(R.id.set_name_tv_name)
    TextView tv_name;

    @Override
    protected void initInject() {
        ComponentUtil.getActivityComponent(this).inject(this);
    }

    @Override
    protected void initToolbarWight() {
        //设置状态栏背景路
        StatusBarUtil.setColorNoTranslucent(this, getResources().getColor(R.color.cyht_main_color));
        initToolbar();
        initWight();
    }


    private void initToolbar() {
        mBack = true;
        mToolbarCentre.setTitle(R.string.set_name);
        mToolbarCentre.setTitleTextColor(ResourceUtil.getColor(this, R.color.cyht_white_color));
        mToolbarCentre.setBackgroundColor(ResourceUtil.getColor(this, R.color.cyht_main_color));
        if (mBack) {
            mToolbarCentre.setNavigationIcon(R.drawable.cyht_back_selector);
            // The save item comes from the menu inflated in onCreateOptionsMenu; returning false
            // reports the click as not handled.
            mToolbarCentre.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem menuItem) {
                    if (menuItem.getItemId() == R.id.modifyname_save) {
                        save();
                    }
                    return false;
                }
            });
        } else {
            mToolbarCentre.setNavigationIcon(null);
        }
    }


    @Override
    public int getLayoutToolbarId() {
        return R.layout.activity_set_name;
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.setting_name, menu);
        return true;
    }


    private void initWight() {
        tv_name.setText(getDeviceName());
        xet_name.setText(getDeviceName());
    }

    private void save() {
        String name = xet_name.getText().toString();
        // An empty box does not clear the nickname but re-sends the current name. For example,
        // blank input with 'nick_name' unset sends the 'product_name' value.
        if (TextUtils.isEmpty(name)) {
            name = getDeviceName();
        }
        mPresenter.setDeviceNickName(name);
    }

    @Override
    public void showResponseSuccess(String string) {
        // Stores the name from the reply, then reads it back through getDeviceName so both views
        // show exactly what was saved.
        SPUtils.getInstance().putString("nick_name", string);
        tv_name.setText(getDeviceName());
        xet_name.setText(getDeviceName());
        ToastUtils.showToast(R.string.set_name_toast_success);
    }

    @Override
    public void showError(String string) {
        DialogLoding.cancel();
        ToastUtils.showToast(string);
    }

    /**
     * This variant takes a string resource id, which is resolved through mContext before the toast
     * is shown.
     */
    @Override
    public void showError(int text) {
        DialogLoding.cancel();
        ToastUtils.showToast(mContext.getText(text).toString());
    }

    private String getDeviceName() {
        String name = SPUtils.getInstance().getString("nick_name");
        // Falls back when the nickname is missing or empty, so a cleared nickname shows the
        // product name instead.
        if (TextUtils.isEmpty(name)) {
            name = SPUtils.getInstance().getString("product_name");
        }
        return name;
    }

    private void tofinish() {
        finish();
    }
}
