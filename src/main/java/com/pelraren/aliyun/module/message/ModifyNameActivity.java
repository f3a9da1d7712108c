/*
 * Lets the user edit their nickname. On start the field is filled from getName, and the clear
 * button empties it. The toolbar save item sends the trimmed text to the presenter's changeName.
 * On success showNickName refills the field from getName and shows a toast. On error showError
 * calls DialogLoding.cancel() and shows any non-empty message.
 */
package com.pelraren.aliyun.module.message;

import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import cn.fenvator.rui.apputil.base.activity.BaseToolbarActivity;
import cn.fenvator.rui.apputil.utils.resource.ResourceUtil;
import cn.fenvator.rui.apputil.utils.statusbar.StatusBarUtil;
import cn.fenvator.rui.apputil.utils.text.TextUtils;

import com.alibaba.sdk.android.openaccount.model.OpenAccountSession;
import com.aliyun.iot.aep.sdk.login.LoginBusiness;
import com.aliyun.iot.aep.sdk.login.data.UserInfo;
import com.pelraren.aliyun.R;
import com.pelraren.aliyun.mvp.contract.ModifyNameContract;
import com.pelraren.aliyun.mvp.presenter.ModifyNamePresenter;
import com.pelraren.aliyun.util.dialog.DialogLoding;
import com.pelraren.aliyun.util.injectutil.ComponentUtil;
import com.pelraren.aliyun.util.toast.ToastUtils;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class ModifyNameActivity extends BaseToolbarActivity<ModifyNamePresenter>
                                implements ModifyNameContract.ModifyNameView {
    @BindView(R.id.name_xet_name)
    EditText name_xet_name;
    @BindView(R.id.name_xet_close)
    ImageButton name_xet_close;

    @Override
    protected void initInject() {
        ComponentUtil.getActivityComponent(this).inject(this);
    }
    @Override
    protected void initToolbarWight() {
        StatusBarUtil.setColorNoTranslucent(this,
                getResources().getColor(R.color.cyht_main_color));
        initToolbar();
        initWight();
        clicks();
    }
    private void initToolbar() {
        //设置不为空，设置Menu监听
        mBack = true;
        mToolbarCentre.setTitle(R.string.name_title);
        mToolbarCentre.setTitleTextColor(ResourceUtil.getColor(this,R.color.cyht_white_color));
        mToolbarCentre.setBackgroundColor(ResourceUtil.getColor(this,R.color.cyht_main_color));
        // mBack is set to true just above, so only the back-icon branch runs.
        if(mBack){
            mToolbarCentre.setNavigationIcon(R.drawable.cyht_back_selector);
        }else{
            mToolbarCentre.setNavigationIcon(null);
        }
        // This listener is set whatever mBack holds. save runs only for the modifyname_save item,
        // and false is returned in every case.
        mToolbarCentre.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if(item.getItemId() == R.id.modifyname_save){
                    save();
                }
                return false;
            }
        });
    }
    private void save() {
        // trim strips spaces at both ends. An empty or all-space entry reaches changeName as ""
        // with no check here.
        String nickName = name_xet_name.getText().toString().trim();
        mPresenter.changeName(mContext,nickName);
    }
    private void initWight() {
        name_xet_name.setText(getName());
    }
    private void clicks() {
        //清空输入框内容
        RxView.clicks(name_xet_close)
                .throttleFirst(3, TimeUnit.SECONDS)
                .compose(bindToLifecycle())
                .subscribe(new Consumer<Object>() {
                    // The 3-second throttle applies to this button too, so a second tap inside
                    // that window is dropped.
                    @Override
                    public void accept(Object o) throws Exception {
                        name_xet_name.setText("");
                    }
                });
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
         getMenuInflater().inflate(R.menu.setting_name,menu);
         return true;
     }
    @Override
    public int getLayoutToolbarId() {
        return R.layout.activity_name;
    }

    @Override
    public void showNickName(OpenAccountSession openAccountSession) {
        // The session argument is not read. The field is reloaded through getName from
        // LoginBusiness's user info.
        name_xet_name.setText(getName());
        ToastUtils.showToast(R.string.toast_change_success);
    }
    @Override
    public void showError(String msg) {
        super.showError(msg);
        // DialogLoding.cancel() runs on every error. The toast follows only when msg is non-empty.
        DialogLoding.cancel();
        if(!TextUtils.isEmpty(msg))
            ToastUtils.showToast(msg);
    }


    /**
     * 获取用户账号信息
     */
    private String getName(){
        // Returns the first non-empty value of nickname, phone and email, in that order. If the
        // user info is null or all three are empty, the result is "". For example, an empty
        // nickname with a phone set returns the phone.
        String name="";
        UserInfo userInfo = LoginBusiness.getUserInfo();
        if (userInfo != null) {
            if (!TextUtils.isEmpty(userInfo.userNick))
                name = userInfo.userNick;
            else if (!TextUtils.isEmpty(userInfo.userPhone))
                name = userInfo.userPhone;
            else if (!TextUtils.isEmpty(userInfo.userEmail))
                name = userInfo.userEmail;
        }
        return name;
    }
}
