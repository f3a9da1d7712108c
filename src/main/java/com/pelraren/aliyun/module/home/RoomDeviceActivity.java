/*
 * Lists the devices of one room, or every device when no roomId was passed, as a paged,
 * pull-to-refresh list. The pageNo field is shared by onResume, refresh, load-more and unbind
 * success, and the presenter answers through showRoomDeviceList or showGroupList, which replace
 * the data for page 1 and append for later pages. Tapping an online device stores its identity
 * fields in SPUtils and opens DeviceControlActivity; an offline one only shows a toast. The
 * toolbar item and the bottom icon both open RoomSetActivity with this screen's own extras.
 */
package com.pelraren.aliyun.module.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;

import cn.fenvator.rui.apputil.base.activity.BaseRefreshActivity;
import cn.fenvator.rui.apputil.utils.moduleutil.RxActivityTool;
import cn.fenvator.rui.apputil.utils.resource.ResourceUtil;
import cn.fenvator.rui.apputil.utils.statusbar.StatusBarUtil;
import cn.fenvator.rui.apputil.utils.storge.SPUtils;
import cn.fenvator.rui.apputil.utils.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.pelraren.aliyun.R;
import com.pelraren.aliyun.di.constant.ModuleConstant;
import com.pelraren.aliyun.module.details.DeviceControlActivity;
import com.pelraren.aliyun.mvp.contract.RoomDeviceContract;
import com.pelraren.aliyun.mvp.presenter.RoomDevicePresenter;
import com.pelraren.aliyun.util.injectutil.ComponentUtil;
import com.pelraren.aliyun.util.toast.ToastUtils;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class RoomDeviceActivity extends BaseRefreshActivity<RoomDevicePresenter, Map<String, Object>> implements RoomDeviceContract.RoomDeviceView {

    @BindView(R.id.bottom_item_second)
    ImageView item_second;

    private String homeId;
    private String roomId;
    /**
     * The page being requested, starting at 1; onResume, refresh and unbind success reset it, and
     * load-more increments it before querying.
     */
    private int pageNo = 1;
    /**
     * Sent with every room query and compared with result sizes to decide whether more pages
     * remain.
     */
    private int pageSize = 10;
    private RoomDeviceAdapter adapter;

    @Override
    protected void initInject() {
        ComponentUtil.getActivityComponent(this).inject(this);
    }

    @Override
    public void initRefreshWight() {
        StatusBarUtil.setColorNoTranslucent(this, getResources().getColor(R.color.cyht_main_color));
        // initWight fills homeId and roomId from the extras, which onResume, the menu and the
        // adapter's listeners all read later.
        initToolbar();
        initWight();
        initAdapter();
        initClicks();
        updateUI();
    }

    private void initToolbar() {
        mBack = true;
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

                int itemId = item.getItemId();
                if (itemId == R.id.room_device) {
                    toRoomSet();
                }

                return false;
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        // Back to page 1, so a return from device control or room settings reloads from the top
        // instead of appending.
        pageNo = 1;

        // A roomId picks the paged room query; without one the screen lists all devices through
        // queryGroupList, which takes no page number.
        if (TextUtils.isNoEmpty(roomId)) {
            mPresenter.queryRoomDevice(homeId, roomId, pageNo, pageSize);
        } else {
            mPresenter.queryGroupList();
        }
    }

    @Override
    public void getOnRefresh() {
        //刷新数据
        pageNo = 1;
        if (TextUtils.isNoEmpty(roomId)) {
            mPresenter.queryRoomDevice(homeId, roomId, pageNo, pageSize);
        } else {
            mPresenter.queryGroupList();
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        // Clearing first keeps repeated prepare calls from adding the room_device item twice.
        menu.clear();
        getMenuInflater().inflate(R.menu.room_device, menu);
        // The room settings item is hidden in the all-devices view, where there is no room to set.
        if (TextUtils.isEmpty(roomId)) {
            MenuItem item = menu.findItem(R.id.room_device);
            item.setVisible(false);
        }
        //未分配房间隐藏
        if (SPUtils.getInstance().getString("noRoomId", "").equals(roomId)) {
            MenuItem item = menu.findItem(R.id.room_device);
            item.setVisible(false);
        }

        return true;
    }


    @Override
    public void showError(String msg) {
        // Stops the refresh spinner so a failed load does not leave it running.
        mRefresh.setRefreshing(false);
        ToastUtils.showToast(msg);
    }

    //房间列表设置
    @Override
    public void showRoomDeviceList(int pageNo, int pageSize, int count, List<Map<String, Object>> list) {
        mRefresh.setRefreshing(false);
        // pageNo here is the page that was requested: page 1 replaces the data, later pages
        // append.
        if (pageNo > 1) {
            adapter.addData(list);
        } else {
            adapter.setNewData(list);
        }

        // With pageSize 10, a full page of 10 marks loading complete so another load can fire; a
        // short page such as 4, or an empty or null list, marks the end, and on page 1 also turns
        // automatic loading off.
        if (list == null || list.size() == 0 || list.size() < pageSize) {
            adapter.getLoadMoreModule().loadMoreEnd();
            if (pageNo <= 1) {
                adapter.getLoadMoreModule().setAutoLoadMore(false);
            }
        } else {
            adapter.getLoadMoreModule().loadMoreComplete();
        }
    }

    //全部设备设置
    @Override
    public void showGroupList(int pageNo, int pageSize, int count, int roomId, List<Map<String, Object>> list) {
        mRefresh.setRefreshing(false);

        // Follows the same replace-or-append and end-of-list rules as showRoomDeviceList.
        if (pageNo > 1) {
            adapter.addData(list);
        } else {
            adapter.setNewData(list);
        }

        if (list == null || list.size() == 0 || list.size() < pageSize) {
            adapter.getLoadMoreModule().loadMoreEnd();
            if (pageNo <= 1) {
                adapter.getLoadMoreModule().setAutoLoadMore(false);
            }
        } else {
            adapter.getLoadMoreModule().loadMoreComplete();
        }

    }

    @Override
    public void showUnBindSuccess() {
        //解绑成功
        ToastUtils.showToast(R.string.toast_unbind_success);
        // After unbinding, reload from page 1 so the removed device drops out of the list.
        pageNo = 1;
        if (TextUtils.isNoEmpty(roomId)) {
            mPresenter.queryRoomDevice(homeId, roomId, pageNo, pageSize);
        } else {
            mPresenter.queryGroupList();
        }
    }


    private void initWight() {

        //房间ID
        Bundle bundle = getIntent().getExtras();
        // getExtras() is null when the activity is started without extras, so callers must pass a
        // bundle, as GroupListActivity does.
        homeId = bundle.getString("homeId");
        roomId = bundle.getString("roomId");
        String name = bundle.getString("name");
        String roomName = bundle.getString("roomName");
        if (TextUtils.isNoEmpty(name)) {
            mToolbarCentre.setTitle(name);
        }
        // When both name and roomName are present, roomName wins because it is set second.
        if (TextUtils.isNoEmpty(roomName)) {
            mToolbarCentre.setTitle(roomName);
        }
        gone(item_second);
    }

    private void initAdapter() {

        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecycler.setLayoutManager(manager);
        // Inflated with the recycler as parent but not attached, so its layout params fit the
        // recycler; the adapter shows it while the data is empty.
        View empty = LayoutInflater.from(this).inflate(R.layout.empty_view, mRecycler, false);
        TextView tv_empty = (TextView) empty.findViewById(R.id.empty_tv_content);
        View view_line = empty.findViewById(R.id.empty_view_line);
        tv_empty.setText(getString(R.string.home_empty));
        view_line.setVisibility(View.GONE);
        adapter = new RoomDeviceAdapter(this, mList);
        adapter.setEmptyView(empty);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                //在线可控制，离线不可点击
                if (adapter.getData().size() > 0) {
                    Map<String, Object> map = (Map<String, Object>) adapter.getItem(position);
                    // Items without a status key are ignored; only status 1 counts as online, and
                    // any other number shows the offline toast.
                    if (map.containsKey("status")) {
                        int status = Integer.parseInt(map.get("status").toString());
                        if (status == 1) {

                            ModuleConstant.clear();
                            // Every key read below must be present, and owned must parse as an
                            // int, or the tap throws.
                            String iotId = map.get("iotId").toString();
                            String productKey = map.get("productKey").toString();
                            String productModel = map.get("productModel").toString();
                            String product_name = map.get("productName").toString();
                            String deviceName = map.get("deviceName").toString();
                            String nickName = map.get("nickName").toString();
                            // The chosen device is handed on only through these SPUtils entries;
                            // the activity below is started without extras.
                            SPUtils.getInstance().putString("iotId",iotId);
                            SPUtils.getInstance().putString("product_key",productKey);
                            SPUtils.getInstance().putString("product_model",productModel);
                            SPUtils.getInstance().putString("product_name",product_name);
                            SPUtils.getInstance().putString("device_name",deviceName);
                            SPUtils.getInstance().putString("nick_name",nickName);
                            SPUtils.getInstance().putInt("owned",Integer.parseInt(map.get("owned").toString()));

                            toDeviceControl();

                        } else {
                            ToastUtils.showToast(R.string.toast_device_offline);
                        }
                    }
                }
            }
        });
        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // pageNo advances before the request so the room query asks for the next page;
                // queryGroupList is sent without it.
                pageNo++;
                if (TextUtils.isNoEmpty(roomId)) {
                    mPresenter.queryRoomDevice(homeId, roomId, pageNo, pageSize);
                } else {
                    mPresenter.queryGroupList();
                }
            }
        });
        // Automatic loading is switched on here; a short first page turns it off again in the show
        // methods.
        adapter.getLoadMoreModule().setAutoLoadMore(true);
        //当自动加载开启，同时数据不满一屏时，是否继续执行自动加载更多(默认为true)
        adapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
        mRecycler.setAdapter(adapter);

    }


    private void initClicks() {
        // throttleFirst passes the first tap and drops any more within 3 seconds, so a double tap
        // opens room settings once.
        RxView.clicks(item_second)
                .throttleFirst(3, TimeUnit.SECONDS)
                .compose(bindToLifecycle())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        toRoomSet();
                    }
                });
    }

    @Override
    public int getLayoutToolbarId() {

        return R.layout.activity_room_device;
    }

    private void updateUI() {

    }

    private void tofinish() {
        finish();
    }

    private void toRoomSet() {
        // Forwards this screen's own extras unchanged, so RoomSetActivity gets the same homeId,
        // roomId and roomName.
        Bundle bundle = getIntent().getExtras();
        RxActivityTool.skipActivity(mContext, RoomSetActivity.class, bundle);
    }


    public void toDeviceControl() {
        // Started with no extras; the device to control is the one the item click stored in
        // SPUtils.
        RxActivityTool.skipActivity(mContext, DeviceControlActivity.class);
    }

}
