/*
 * Hosts a three-page device screen whose pages (details, measurement and electricity) sit in a
 * ViewPager with swiping turned off and are switched only by three bottom tabs. The product key
 * stored in SPUtils decides which measurement and electricity fragments are built. tabItemSelect
 * keeps the selected tab, the toolbar title, the back icon and the options menu in step with the
 * page. onPrepareOptionsMenu rebuilds the menu from the current page and ModuleConstant.RT_Meas.
 * The presenter starts the device panel on each resume and calls back into showIotidData and
 * electricitySuccess, which close the loading dialog and refresh only the fragment on screen.
 */
package com.pelraren.aliyun.module.details;

import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;

import cn.fenvator.rui.apputil.base.activity.BaseToolbarActivity;
import cn.fenvator.rui.apputil.utils.moduleutil.RxActivityTool;
import cn.fenvator.rui.apputil.utils.resource.ResourceUtil;
import cn.fenvator.rui.apputil.utils.statusbar.StatusBarUtil;
import cn.fenvator.rui.apputil.utils.storge.SPUtils;
import cn.fenvator.rui.apputil.utils.text.TextUtils;
import cn.fenvator.rui.apputil.utils.time.TimeUtils;
import cn.fenvator.rui.apputil.view.viewpager.NoScrollViewPager;

import com.pelraren.aliyun.R;
import com.pelraren.aliyun.di.constant.ModuleConstant;
import com.pelraren.aliyun.module.set.SetActivity;
import com.pelraren.aliyun.mvp.contract.DeviceControlContract;
import com.pelraren.aliyun.mvp.presenter.DeviceControlPresenter;
import com.pelraren.aliyun.util.dialog.DialogLoding;
import com.pelraren.aliyun.util.dialog.RtDialog;
import com.pelraren.aliyun.util.injectutil.ComponentUtil;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述：设备控制界面
 */
public class DeviceControlActivity extends BaseToolbarActivity<DeviceControlPresenter> implements DeviceControlContract.DeviceControlView {

    @BindView(R.id.viewpage)
    NoScrollViewPager viewpage;
    @BindView(R.id.rl_item_first)
    RelativeLayout rl_item_first;
    @BindView(R.id.rl_item_second)
    RelativeLayout rl_item_second;
    @BindView(R.id.rl_item_third)
    RelativeLayout rl_item_third;
    @BindView(R.id.bottom_item_first)
    ImageView bottom_item_first;
    @BindView(R.id.bottom_item_second)
    ImageView bottom_item_second;
    @BindView(R.id.bottom_item_third)
    ImageView bottom_item_third;
    @BindView(R.id.tv_item_first)
    TextView tv_item_first;
    @BindView(R.id.tv_item_second)
    TextView tv_item_second;
    @BindView(R.id.tv_item_third)
    TextView tv_item_third;

    /**
     * Always created in initViewPager and refreshed by showIotidData while page 0 is current.
     */
    private DetailsFragment detailsFragment;
    /**
     * Only one of the two pairs below is created: the single-phase pair or the three-phase pair,
     * chosen by the product key. The other pair stays null, which is why every update checks for
     * null first.
     */
    private SingeMeasureFragment singeMeasureFragment;
    private SingeElectricityFragment singeElectricityFragment;
    private ThreeMeasureFragment threeMeasureFragment;
    private ThreeElectricityFragment threeElectricityFragment;
    /**
     * Set by showRT from the stored rt_json. When true, the start item opens a duration dialog
     * instead of sending a fixed value.
     */
    private boolean isChangeRT = false;

    @Override
    protected void initInject() {
        ComponentUtil.getActivityComponent(this).inject(this);
    }

    @Override
    public int getLayoutToolbarId() {
        return R.layout.activity_device;
    }

    @Override
    protected void initToolbarWight() {
        // initViewPager ends with tabItemSelect(0), which uses the toolbar and the bound tab
        // views, so initToolbar must run before it.
        StatusBarUtil.setColorNoTranslucent(this, getResources().getColor(R.color.cyht_main_color));
        initToolbar();
        initWight();
        initViewPager();
        initTab();
    }

    private void initWight() {
    }

    private void initToolbar() {
        // mBack is the base-class flag that changeToolbar reads to decide whether to show the back
        // icon and install the menu listener, so it must be set before changeToolbar runs.
        mBack = true;
        mToolbarCentre.setTitle(getTitleName());
        mToolbarCentre.setTitleTextColor(ResourceUtil.getColor(this, R.color.cyht_white_color));
        mToolbarCentre.setBackgroundColor(ResourceUtil.getColor(this, R.color.cyht_main_color));
        changeToolbar();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the panel is restarted and the loading dialog shown again each
        // time. The title is reread from storage so a changed nick_name or product_name appears.
        starPanelDevice();
        mToolbarCentre.setTitle(getTitleName());
    }

    /**
     * 描述：开启默认设备面板
     */
    protected void starPanelDevice() {
        // The loading dialog stays up until showIotidData, electricitySuccess or onPause cancels
        // it.
        mPresenter.starPanelDevice(mContext);
        DialogLoding.showRxDialogShapeLoading(mContext);
    }

    /**
     * 描述：启动刷新
     */
    public void RequestData() {
        // Public so code outside this activity can trigger a refresh through the presenter.
        mPresenter.RequestData();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Both dialogs are closed while the activity is paused. onResume opens the loading dialog
        // again.
        DialogLoding.cancelConnet();
        DialogLoding.cancel();
    }

    /**
     * 描述：初始化ViewPager
     */
    private void initViewPager() {
        // Swiping is disabled so the page changes only through tabItemSelect, which keeps the
        // tabs, title and menu in step.
        viewpage.setNoScroll(true);
        ArrayList<Fragment> list = new ArrayList<>();
        detailsFragment = new DetailsFragment();
        list.add(detailsFragment);
        String productKey = SPUtils.getInstance().getString("product_key");
        // Two fixed product keys select the three-phase fragments. Any other value, null included,
        // selects the single-phase ones. Page order is always details, measurement, electricity,
        // matching tab indexes 0, 1 and 2.
        if ("a12gUbucX5o".equals(productKey) || "a1ANzhiaeuI".equals(productKey)) {
            threeMeasureFragment = new ThreeMeasureFragment();
            threeElectricityFragment = new ThreeElectricityFragment();
            list.add(threeMeasureFragment);
            list.add(threeElectricityFragment);
        } else {
            singeMeasureFragment = new SingeMeasureFragment();
            singeElectricityFragment = new SingeElectricityFragment();
            list.add(singeMeasureFragment);
            list.add(singeElectricityFragment);
        }

        FragmentManager fm = getSupportFragmentManager();
        ControlPagerAdapter adapter = new ControlPagerAdapter(fm, list);
        viewpage.setAdapter(adapter);
        // With three pages this keeps every page alive, so fragments are not torn down when
        // switching tabs and their update methods can reach them on any page.
        viewpage.setOffscreenPageLimit(list.size());
        // Puts page 0 and its tab into the selected state at start-up.
        tabItemSelect(0);
    }

    /**
     * 描述：点击事件
     */
    private void initTab() {
        // throttleFirst passes the first click and drops further clicks on the same tab for one
        // second. bindToLifecycle ties each subscription to the activity's lifecycle.
        RxView.clicks(rl_item_first)
                .throttleFirst(1, TimeUnit.SECONDS)
                .compose(this.<Object>bindToLifecycle())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        tabItemSelect(0);
                    }
                });
        RxView.clicks(rl_item_second)
                .throttleFirst(1, TimeUnit.SECONDS)
                .compose(this.<Object>bindToLifecycle())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        tabItemSelect(1);
                    }
                });
        RxView.clicks(rl_item_third)
                .throttleFirst(1, TimeUnit.SECONDS)
                .compose(this.<Object>bindToLifecycle())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        tabItemSelect(2);
                    }
                });
    }

    /**
     * 描述：切换
     */
    private void tabItemSelect(int id) {
        // The page is switched first because invalidateOptionsMenu at the end leads
        // onPrepareOptionsMenu to read getCurrentItem.
        viewpage.setCurrentItem(id);
        if (id == 0) {
            // Only the details page shows the device name and the back icon. The other pages use
            // fixed string titles and no navigation icon.
            mBack = true;
            mToolbarCentre.setTitle(getTitleName());

            tv_item_first.setSelected(true);
            tv_item_second.setSelected(false);
            tv_item_third.setSelected(false);
            bottom_item_first.setSelected(true);
            bottom_item_second.setSelected(false);
            bottom_item_third.setSelected(false);
        } else if (id == 1) {
            mBack = false;
            mToolbarCentre.setTitle(R.string.measure_title);

            tv_item_first.setSelected(false);
            tv_item_second.setSelected(true);
            tv_item_third.setSelected(false);
            bottom_item_first.setSelected(false);
            bottom_item_second.setSelected(true);
            bottom_item_third.setSelected(false);
        } else if (id == 2) {
            mBack = false;
            mToolbarCentre.setTitle(R.string.electricity_title);

            tv_item_first.setSelected(false);
            tv_item_second.setSelected(false);
            tv_item_third.setSelected(true);
            bottom_item_first.setSelected(false);
            bottom_item_second.setSelected(false);
            bottom_item_third.setSelected(true);
        }
        // changeToolbar reads the mBack value set just above.
        changeToolbar();
        invalidateOptionsMenu();
    }

    /**
     * 描述：改变头部
     */
    private void changeToolbar() {
        // The menu listener is installed only when mBack is true, which happens in initToolbar and
        // for tab 0.
        if (mBack) {
            mToolbarCentre.setNavigationIcon(R.drawable.cyht_back_selector);
            mToolbarCentre.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(final MenuItem item) {
                    if (item.getItemId() == R.id.control_set) {
                        toSet();
                    } else if (item.getItemId() == R.id.control_real_star) {
                        if (isChangeRT) {
                            // The dialog receives 6 - RT_Meas and the chosen value is sent back as
                            // 6 - time. For example, RT_Meas 2 opens the dialog with 4, and
                            // confirming 4 sends 2. When isChangeRT is false a fixed 5 is sent
                            // instead.
                            DialogLoding.RtDialog(mContext, getString(R.string.measure_dialog_title), 6 - ModuleConstant.RT_Meas, new RtDialog.OnConfirmClickListener() {
                                @Override
                                public void onConfirm(int time) {
                                    mPresenter.sendCommandRT(6 - time);
                                }
                            });
                        } else {
                            mPresenter.sendCommandRT(5);
                        }

                        // Rebuilds the menu so the start and end items are recomputed from
                        // RT_Meas, which this listener does not change itself.
                        invalidateOptionsMenu();
                    } else if (item.getItemId() == R.id.control_real_end) {
                        // Sends 0. onPrepareOptionsMenu shows the start item again once RT_Meas
                        // reads 0.
                        mPresenter.sendCommandRT(0);
                        invalidateOptionsMenu();
                    }
                    // Returning false reports the click as not consumed by this listener.
                    return false;
                }
            });
        } else {
            mToolbarCentre.setNavigationIcon(null);
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The menu is cleared and reinflated on every preparation so items hidden for one page do
        // not stay hidden on another.
        menu.clear();
        getMenuInflater().inflate(R.menu.control_set, menu);
        if (viewpage.getCurrentItem() == 0) {
            menu.findItem(R.id.control_real_star).setVisible(false);
            menu.findItem(R.id.control_real_end).setVisible(false);
            menu.findItem(R.id.control_real_export).setVisible(false);
        } else if (viewpage.getCurrentItem() == 1) {
            menu.findItem(R.id.control_set).setVisible(false);
            menu.findItem(R.id.control_real_export).setVisible(false);
            // RT_Meas 0 shows only the start item. Any other value shows only the end item and
            // calls the adapter's notifySetChanged(true).
            if (ModuleConstant.RT_Meas == 0) {
                menu.findItem(R.id.control_real_star).setVisible(true);
                menu.findItem(R.id.control_real_end).setVisible(false);
            } else {
                menu.findItem(R.id.control_real_star).setVisible(false);
                menu.findItem(R.id.control_real_end).setVisible(true);
                if (viewpage != null) {
                    ControlPagerAdapter adapter = (ControlPagerAdapter) viewpage.getAdapter();
                    adapter.notifySetChanged(true);
                }
            }
        } else if (viewpage.getCurrentItem() == 2) {
            // The electricity page hides each of the four items looked up here.
            menu.findItem(R.id.control_set).setVisible(false);
            menu.findItem(R.id.control_real_star).setVisible(false);
            menu.findItem(R.id.control_real_end).setVisible(false);
            menu.findItem(R.id.control_real_export).setVisible(false);
        }
        // Returning true lets the menu be displayed.
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Lets the presenter clear its state once the base class has handled destruction.
        mPresenter.clear();
    }

    @Override
    public void showIotidData(JSONObject data) {
        // Data has arrived, so the dialogs opened by starPanelDevice are closed.
        DialogLoding.cancelConnet();
        DialogLoding.cancel();

        // Reread before the menu is rebuilt at the end, so the next start tap uses the current
        // isChangeRT.
        showRT();
        // Only the visible page is refreshed. Page 0 is refreshed always, and page 1 only when the
        // data carries one of the listed measurement keys, such as U, Ia or RT_Meas. Page 2 is
        // refreshed by electricitySuccess instead.
        if (viewpage.getCurrentItem() == 0) {
            if (detailsFragment != null) {
                detailsFragment.updateUI();
            }
        } else if (viewpage.getCurrentItem() == 1 && (data.has("U")
                || data.has("I")
                || data.has("P")
                || data.has("Ua")
                || data.has("Ia")
                || data.has("Pa")
                || data.has("RT_Meas"))) {
            // Only one of these two fragments exists, so at most one of the calls runs.
            if (singeMeasureFragment != null) {
                singeMeasureFragment.updateUI();
            }
            if (threeMeasureFragment != null) {
                threeMeasureFragment.updateUI();
            }
        }
        invalidateOptionsMenu();
    }

    @Override
    public void electricitySuccess(double[] singe, double[] three, int[] waterLine) {
        DialogLoding.cancelConnet();
        DialogLoding.cancel();
        // Only the single-phase electricity fragment is handed the three arrays, and only while
        // page 2 is current.
        if (viewpage.getCurrentItem() == 2) {
            if (singeElectricityFragment != null) {
                singeElectricityFragment.updateUI(singe, three, waterLine);
            }
        }
        invalidateOptionsMenu();
    }

    /**
     * 描述：判断实时测量是否可选择时长
     */
    private void showRT() {
        // rt_json must hold both rt_End and rt_Type. If either is missing or the text is empty,
        // isChangeRT keeps its previous value, and a parse error is only logged.
        String json = SPUtils.getInstance().getString("rt_json");
        if (TextUtils.isNoEmpty(json)) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                if (jsonObject.has("rt_End") && jsonObject.has("rt_Type")) {
                    int type = jsonObject.getInt("rt_Type");
                    long end = jsonObject.getLong("rt_End");
                    // 31 * 24 * 3600 is 2,678,400 as an int and becomes 2,678,400,000 once
                    // multiplied by 1000L, a long, which an int could not hold. For example,
                    // rt_Type 2 gives true only while getTimeFormatLong() returns less than rt_End
                    // + 2,678,400,000. An rt_Type of 1 or less always gives false.
                    if (type > 1 && (end + 31 * 24 * 3600 * 1000L) > TimeUtils.getTimeFormatLong()) {
                        isChangeRT = true;
                    } else {
                        isChangeRT = false;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 描述：获取name
     */
    private String getName(String productKey) {
        return "";
    }

    /**
     * 描述：获取title
     */
    private String getTitleName() {
        // A non-empty nick_name wins. Otherwise product_name is returned, whatever it holds.
        String nikeName = SPUtils.getInstance().getString("nick_name");
        if (TextUtils.isEmpty(nikeName)) {
            nikeName = SPUtils.getInstance().getString("product_name");
            return nikeName;
        }
        return nikeName;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first back press finishes the activity through RxActivityTool and consumes the
        // event. Repeated events from a held key, and every other key, go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            tofinish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void tofinish() {
        RxActivityTool.finishActivity(this);
    }

    /**
     * 描述：跳转到设置页面
     */
    private void toSet() {
        // Opens the settings screen. The listener that calls this is installed only while mBack is
        // true.
        RxActivityTool.skipActivity(this, SetActivity.class);
    }
}
