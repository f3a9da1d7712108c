/*
 * Takes an identifier typed by the user and asks the presenter to move data to it. The toolbar
 * menu comes from setting_name; tapping its modifyname_save item runs save. save rejects empty
 * input with a toast and otherwise calls setDataMove with the text. When the presenter reports
 * replaceDeviceSuccess, a success toast is shown and the screen closes.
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
import cn.fenvator.rui.apputil.utils.text.TextUtils;
import cn.fenvator.rui.apputil.view.edittext.XEditText;

import com.pelraren.aliyun.R;
import com.pelraren.aliyun.mvp.contract.SetDataMoveContract;
import com.pelraren.aliyun.mvp.presenter.SetDataMovePresenter;
import com.pelraren.aliyun.util.injectutil.ComponentUtil;
import com.pelraren.aliyun.util.toast.ToastUtils;

public class SetDataMoveActivity extends BaseToolbarActivity<SetDataMovePresenter> implements SetDataMoveContract.SetDataMoveView {
    @BindView(R.id.set_move_xet_move)
    XEditText xet_move;
    @BindView(R.id.set_move_tv_move)
    TextView tv_move;


    @Override
    protected void initInject() {
        ComponentUtil.getActivityComponent(this).inject(this);
    }

    @Override
    protected void initToolbarWight() {
        StatusBarUtil.setColorNoTranslucent(this, this.getResources().getColor(R.color.cyht_main_color));
        initToolbar();
        initWight();
    }


    private void initToolbar() {
        mBack = true;
        mToolbarCentre.setTitle(R.string.set_move_title);
        mToolbarCentre.setTitleTextColor(ResourceUtil.getColor(this, R.color.cyht_white_color));
        mToolbarCentre.setBackgroundColor(ResourceUtil.getColor(this, R.color.cyht_main_color));
        if (mBack) {
            mToolbarCentre.setNavigationIcon(R.drawable.cyht_back_selector);
            // Only modifyname_save triggers save; returning false leaves the menu event
            // unconsumed.
            mToolbarCentre.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    if (item.getItemId() == R.id.modifyname_save) {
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
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.setting_name, menu);
        return true;
    }

    private void save() {
        // The text is passed on exactly as read from the field; no trimming happens here.
        String uuid = xet_move.getText().toString();
        if (TextUtils.isEmpty(uuid)) {
            ToastUtils.showToast(R.string.toast_no_value);
        } else {
            // No loading dialog is shown before the request, so the success callback has nothing
            // to cancel.
            mPresenter.setDataMove(uuid);
        }
    }

    @Override
    public void replaceDeviceSuccess() {
        ToastUtils.showToast(R.string.set_move_success);
        tofinish();
    }

    private void tofinish() {
        finish();
    }

    /**
     * 初始化控件
     */
    private void initWight() {

    }

    @Override
    public int getLayoutToolbarId() {
        return R.layout.activity_set_move;
    }

}
