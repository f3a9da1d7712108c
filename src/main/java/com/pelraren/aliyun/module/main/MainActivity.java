/*
 * Hosts the home screen: a device-list tab and a message-center tab that share one container, a
 * middle button that opens device setup, and a toolbar whose group item appears only on the device
 * tab. initToolbarWight sets up the toolbar, selects the first tab and wires throttled click
 * streams. Each tab click updates the title, the shown fragment, the selected state of icon and
 * label, and then the menu. onStart sends users without a session to SplashActivity, and both
 * onStart and onResume call the injected presenter only when logged in. Pressing back twice within
 * two seconds closes the activity.
 */
package com.pelraren.aliyun.module.main;

import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import cn.fenvator.rui.apputil.base.activity.BaseToolbarActivity;
import cn.fenvator.rui.apputil.utils.moduleutil.RxActivityTool;
import cn.fenvator.rui.apputil.utils.resource.ResourceUtil;
import cn.fenvator.rui.apputil.utils.statusbar.StatusBarUtil;

import com.aliyun.iot.aep.sdk.login.LoginBusiness;
import com.pelraren.aliyun.R;
import com.pelraren.aliyun.module.config.ChoseActivity;
import com.pelraren.aliyun.module.config.StartDiscoveryActivity;
import com.pelraren.aliyun.module.home.GroupListActivity;
import com.pelraren.aliyun.mvp.contract.MainContract;
import com.pelraren.aliyun.mvp.presenter.MainPresenter;
import com.pelraren.aliyun.util.injectutil.ComponentUtil;
import com.pelraren.aliyun.util.toast.ToastUtils;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class MainActivity extends BaseToolbarActivity<MainPresenter> implements MainContract.MainView {

    @BindView(R.id.bottom_item_first)
    ImageView bottom_item_first;
    @BindView(R.id.bottom_item_second)
    ImageView bottom_item_second;
    @BindView(R.id.bottom_item_third)
    ImageView bottom_item_third;
    @BindView(R.id.rl_item_first)
    RelativeLayout rl_item_first;
    @BindView(R.id.rl_item_third)
    RelativeLayout rl_item_third;
    @BindView(R.id.tv_item_first)
    TextView tv_item_first;
    @BindView(R.id.tv_item_third)
    TextView tv_item_third;

    /**
     * Cached tab fragments; showFragment creates each one the first time its tab is shown.
     */
    DeviceListFragment deviceListFragment;
    MessageCenterFragment messageFragment;

    private boolean isManageShow = true;

    @Override
    protected void initInject() {
        // Fills mPresenter, which onStart and onResume use.
        ComponentUtil.getActivityComponent(this).inject(this);
    }

    @Override
    protected void initToolbarWight() {
        // Order matters: the first tab must be selected before onPrepareOptionsMenu reads
        // bottom_item_first, and the click streams come last.
        StatusBarUtil.setColorNoTranslucent(this, getResources().getColor(R.color.cyht_main_color));
        initToolbar();
        initWight();
        initFragment();
        initClick();
    }

    private void initToolbar() {
        // With mBack false the branch below clears the navigation icon, so the home screen has no
        // back arrow.
        mBack = false;
        mToolbarCentre.setTitle(R.string.home_device);
        mToolbarCentre.setTitleTextColor(ResourceUtil.getColor(this, R.color.cyht_white_color));
        mToolbarCentre.setBackgroundColor(ResourceUtil.getColor(this, R.color.cyht_main_color));
        if (mBack) {
            mToolbarCentre.setNavigationIcon(R.drawable.cyht_back_selector);
        } else {
            mToolbarCentre.setNavigationIcon(null);
        }
        mToolbarCentre.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.group_device) {
                    toGroupList();
                }
                // Rebuilds the menu through onPrepareOptionsMenu after any item click.
                invalidateOptionsMenu();
                return false;
            }
        });
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Clearing and re-inflating each time lets the group item's visibility follow the current
        // tab, read from bottom_item_first's selected state.
        menu.clear();
        getMenuInflater().inflate(R.menu.group_chose, menu);
        if (bottom_item_first.isSelected()) {
            menu.findItem(R.id.group_device).setVisible(true);
        } else {
            menu.findItem(R.id.group_device).setVisible(false);
        }
        return true;
    }

    private void initFragment() {
        showFragment(0);
        bottom_item_first.setSelected(true);
        bottom_item_third.setSelected(false);
        tv_item_first.setSelected(true);
        tv_item_third.setSelected(false);
    }

    private void initClick() {
        // throttleFirst passes the first tap and drops any further taps for 1 second;
        // bindToLifecycle ends the stream with the activity's lifecycle.
        RxView.clicks(rl_item_first)
                .throttleFirst(1, TimeUnit.SECONDS)
                .compose(bindToLifecycle())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        mToolbarCentre.setTitle(R.string.home_device);
                        showFragment(0);
                        bottom_item_first.setSelected(true);
                        bottom_item_third.setSelected(false);
                        tv_item_first.setSelected(true);
                        tv_item_third.setSelected(false);
                        // Needed so the group item reappears now that the device tab is selected.
                        invalidateOptionsMenu();
                    }
                });
        // A 3-second throttle on the add button keeps a quick double tap from opening
        // ChoseActivity twice.
        RxView.clicks(bottom_item_second)
                .throttleFirst(3, TimeUnit.SECONDS)
                .compose(bindToLifecycle())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        toAddDevice();
                    }
                });
        RxView.clicks(rl_item_third)
                .throttleFirst(1, TimeUnit.SECONDS)
                .compose(bindToLifecycle())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        mToolbarCentre.setTitle(R.string.center_title);
                        showFragment(1);
                        bottom_item_first.setSelected(false);
                        bottom_item_third.setSelected(true);
                        tv_item_first.setSelected(false);
                        tv_item_third.setSelected(true);
                        // Hides the group item, because bottom_item_first is now unselected.
                        invalidateOptionsMenu();
                    }
                });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Without a session the app returns to the splash screen, finishing all activities, and
        // the presenter is not called.
        if (!LoginBusiness.isLogin()) {
            toSplash();
            return;
        }
        mPresenter.isCreateGroup(mContext);
        mPresenter.createServerAccount(mContext);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!LoginBusiness.isLogin()) {
            return;
        }
        mPresenter.isShared();
    }

    @Override
    public void showShareCount() {

    }

    @Override
    public void showError(int message) {
        // The message is a string resource id, not text.
        ToastUtils.showToast(message);
    }

    /**
     * 切换Fragment
     *
     * @param index fragment下标
     */
    private void showFragment(int index) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Tags are the index as text, "0" for devices and "1" for messages, matching the tags used
        // in add and replace below.
        Fragment fragment = fragmentManager.findFragmentByTag(index + "");
        if (index == 0) {
            // If the manager already holds a fragment under this tag but this instance has no
            // reference, a new fragment replaces whatever is in the container instead of being
            // added beside it.
            if (fragment != null && deviceListFragment == null) {
                deviceListFragment = new DeviceListFragment();
                transaction.replace(R.id.viewpage, deviceListFragment, "0");
            } else if (fragment == null && deviceListFragment == null) {
                deviceListFragment = new DeviceListFragment();
                transaction.add(R.id.viewpage, deviceListFragment, "0");
            } else if (fragment != null && deviceListFragment != null && !fragmentManager.getFragments().contains(deviceListFragment)) {
                transaction.add(R.id.viewpage, deviceListFragment, "0");
            }

        }
        if (index == 1) {
            if (fragment != null && messageFragment == null) {
                messageFragment = new MessageCenterFragment();
                transaction.replace(R.id.viewpage, messageFragment, "1");
            } else if (fragment == null && messageFragment == null) {
                messageFragment = new MessageCenterFragment();
                transaction.add(R.id.viewpage, messageFragment, "1");
            } else if (fragment == null && messageFragment != null && !fragmentManager.getFragments().contains(messageFragment)) {
                transaction.add(R.id.viewpage, messageFragment, "1");
            }
        }


        // getFragments reflects the state before this transaction, so a fragment added above is
        // not hidden here; every listed one is hidden and then the chosen one is shown explicitly.
        List<Fragment> fragmentlist = fragmentManager.getFragments();
        for (int i = 0; i < fragmentlist.size(); i++) {
            transaction.hide(fragmentlist.get(i));
        }
        if (index == 0) {
            transaction.show(deviceListFragment);
        }
        if (index == 1) {
            transaction.show(messageFragment);
        }
        transaction.addToBackStack(null);
        // commit is asynchronous, so the manager's fragment list changes only after this method
        // returns.
        transaction.commit();
    }

    /**
     * Time of the last back press that showed the exit prompt; starting at 0 makes the first press
     * always show it.
     */
    long exitTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 ignores auto-repeats from a held key. Example: a prompt at t, then a
        // press at t+1500 ms gives 1500 ≤ 2000 and finishes; a press at t+2500 ms prompts again
        // and resets the timer.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            //初始化提示文本, 带上APP的名字
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                String appName = getResources().getString(R.string.app_name);
                Toast.makeText(this, getResources().getString(R.string.key_down) + appName, Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 添加设备
     */
    public void toAddDevice() {
        // Opens device setup on top of this activity, which stays alive.
        RxActivityTool.skipActivity(mContext, ChoseActivity.class);
    }

    /**
     * 跳转到设备发现页面
     */
    private void toStartDiscovery() {
        RxActivityTool.skipActivity(mContext, StartDiscoveryActivity.class);
    }

    /*
     * 跳转到开始页
     */
    public void toSplash() {
        // Clears every open activity so back cannot reach the home screen without a session.
        RxActivityTool.skipActivityAndFinishAll(mContext, SplashActivity.class);
    }

    /**
     * 跳转到分组页面
     */
    private void toGroupList() {
        RxActivityTool.skipActivity(this, GroupListActivity.class);
    }

    private void initWight() {

    }

    @Override
    public int getLayoutToolbarId() {
        return R.layout.activity_main;
    }
}
