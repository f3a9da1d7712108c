/*
 * Manages which devices belong to one room. On each resume it reads homeId, roomId and roomName
 * from the launching intent and asks the presenter for that room's devices. showRoomDeviceList
 * rebuilds the fixed upper section from the result, then requests page 1 of the devices held under
 * the "noRoomId" value stored in SPUtils. showDeviceList loads those devices into the paged
 * recycler list. Tapping a device in the upper section, after confirmation, moves it to the
 * noRoomId room; tapping one in the recycler list moves it into this room, and a successful move
 * repeats the onResume query.
 */
package com.pelraren.aliyun.module.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;

import cn.fenvator.rui.apputil.base.activity.BaseRefreshActivity;
import cn.fenvator.rui.apputil.utils.log.LogUtils;
import cn.fenvator.rui.apputil.utils.resource.ResourceUtil;
import cn.fenvator.rui.apputil.utils.statusbar.StatusBarUtil;
import cn.fenvator.rui.apputil.utils.storge.SPUtils;
import cn.fenvator.rui.apputil.utils.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.pelraren.aliyun.R;
import com.pelraren.aliyun.mvp.contract.RoomSetContract;
import com.pelraren.aliyun.mvp.presenter.RoomSetPresenter;
import com.pelraren.aliyun.util.dialog.CustomDialog;
import com.pelraren.aliyun.util.dialog.DialogLoding;
import com.pelraren.aliyun.util.injectutil.ComponentUtil;

import java.util.List;
import java.util.Map;

/**
 * 房间设备管理界面
 */

public class RoomSetActivity extends BaseRefreshActivity<RoomSetPresenter, Map<String, Object>> implements RoomSetContract.RoomSetView {

    /**
     * Filled from the intent extras in onResume; the dialog callbacks read the extras again
     * instead of using these fields.
     */
    private String homeId, roomId;
    /**
     * pageNo is the last page requested and grows by one on each load-more; pageSize is also the
     * threshold showDeviceList uses to detect the last page.
     */
    private int pageNo = 1, pageSize = 10;

    /**
     * Holds one inflated item_room_set row per device of this room, rebuilt on every
     * showRoomDeviceList call.
     */
    @BindView(R.id.room_view_inroom)
    LinearLayout view_inroom;
    @BindView(R.id.room_tv_name)
    TextView tv_name;
    /**
     * Last list passed to showRoomDeviceList, from which the upper section is rebuilt.
     */
    private List<Map<String, Object>> roomList;
    /**
     * Backs the recycler list of devices outside this room; created once in initWight over the
     * base class's mList.
     */
    private RoomSetAdapter adapter;

    @Override
    protected void initInject() {
        ComponentUtil.getActivityComponent(this).inject(this);
    }

    /**
     * Sets up the screen; the status bar gets the same main color as the toolbar background.
     */
    @Override
    public void initRefreshWight() {
        StatusBarUtil.setColorNoTranslucent(this, this.getResources().getColor(R.color.cyht_main_color));
        initToolbar();
        initWight();
        initClicks();
    }

    private void initToolbar() {
        // mBack is set just before the check below, so the back icon is always shown and the else
        // branch does not run.
        mBack = true;
        mToolbarCentre.setTitle(R.string.group_device_manage);
        mToolbarCentre.setTitleTextColor(ResourceUtil.getColor(this, R.color.cyht_white_color));
        mToolbarCentre.setBackgroundColor(ResourceUtil.getColor(this, R.color.cyht_main_color));
        if (mBack) {
            mToolbarCentre.setNavigationIcon(R.drawable.cyht_back_selector);
        } else {
            mToolbarCentre.setNavigationIcon(null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The activity must be started with extras: getExtras returns null otherwise, and the
        // reads below throw.
        Bundle bundle = getIntent().getExtras();
        homeId = bundle.getString("homeId");
        roomId = bundle.getString("roomId");
        String room_name = bundle.getString("roomName");

        // The title is the group_in_group_device text followed by the room name in full-width
        // parentheses; a room named Kitchen gives that text plus （Kitchen）.
        if (tv_name != null) {
            CharSequence text = mContext.getResources().getText(R.string.group_in_group_device);
            tv_name.setText(text + "（" + room_name + "）");
        }
        // Runs on every resume, so returning from another screen reloads the room; this request
        // asks for page 1 with 50 items rather than pageSize.
        mPresenter.queryRoomDevice(homeId, roomId, 1, 50);
    }

    @Override
    public void getOnRefresh() {
        // Pull-to-refresh restarts paging at page 1 and queries by roomId with pageSize, while
        // load-more queries by the stored noRoomId.
        pageNo = 1;
        mPresenter.queryRoomDevice(homeId, roomId, pageNo, pageSize);
    }

    private void initWight() {

        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecycler.setLayoutManager(layoutManager);

        // Inflated with the recycler as parent but not attached, so the layout params fit the list
        // while the adapter decides when to show it.
        View emptyView = LayoutInflater.from(this).inflate(R.layout.empty_view, mRecycler, false);
        TextView tv_empty = emptyView.findViewById(R.id.empty_tv_content);
        tv_empty.setText(getString(R.string.home_empty));

        adapter = new RoomSetAdapter(this, mList);
        adapter.setEmptyView(emptyView);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Skips the dialog when the adapter holds no data rows.
                if (RoomSetActivity.this.adapter.getData().size() > 0) {
                    // iotId is read at click time, before the dialog opens, so the device to move
                    // is fixed when the row is tapped.
                    String iotId = TextUtils.showStr(RoomSetActivity.this.adapter.getItem(position).get("iotId"));
                    String title = mContext.getResources().getText(R.string.room_add_title).toString();
                    String message = mContext.getResources().getText(R.string.room_add_message).toString();
                    DialogLoding.CustomDialog(mContext, title, message, new CustomDialog.CustomDialogConfirmListener() {
                        @Override
                        public void onConfirm() {
                            // homeId and roomId are read from the intent again rather than the
                            // fields; the device is moved into this room.
                            Bundle bundle = RoomSetActivity.this.getIntent().getExtras();
                            String homeId = bundle.getString("homeId");
                            String roomId = bundle.getString("roomId");
                            mPresenter.deviceMove(homeId, roomId, iotId);
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                }
            }
        });
        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // pageNo is increased before the request; showDeviceList gets a page number back
                // and appends when it is above 1.
                pageNo += 1;
                // Empty string when no noRoomId has been stored.
                String noRoomId = SPUtils.getInstance().getString("noRoomId", "");
                mPresenter.queryRoomDevice(homeId, noRoomId, pageNo, pageSize);
            }
        });
        // Pages load as the user nears the end, but not when the first page does not fill the
        // screen.
        adapter.getLoadMoreModule().setAutoLoadMore(true);
        adapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
        mRecycler.setAdapter(adapter);
    }

    @Override
    public void showRoomDeviceList(int total, int pageNo, int pageSize, List<Map<String, Object>> data) {
        // Rows are rebuilt from scratch on each call, so the old rows and their click listeners
        // are dropped.
        view_inroom.removeAllViews();
        roomList = data;
        for (final Map<String, Object> map : roomList) {
            // Inflated without a parent, so the root layout params of item_room_set are not
            // applied.
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_room_set, null);
            RelativeLayout room_layout_room = itemView.findViewById(R.id.room_layout_room);
            TextView home_tv_title = (TextView) itemView.findViewById(R.id.home_tv_title);
            ImageView home_iv_on = (ImageView) itemView.findViewById(R.id.home_iv_on);
            ImageView home_iv_off = itemView.findViewById(R.id.home_iv_off);

            // Each map must hold non-null deviceName, productName, nickName and iotId, since
            // toString is called on them directly; a missing key throws NullPointerException.
            String deviceName = map.get("deviceName").toString();
            String productName = map.get("productName").toString();
            String nickName = map.get("nickName").toString();
            // final so the click listener below captures this row's device.
            final String iotId = map.get("iotId").toString();

            // Rows in this section show the on icon and hide the off icon; RoomSetAdapter does the
            // reverse.
            visible(home_iv_on);
            gone(home_iv_off);
            home_tv_title.setText(getProductName(nickName, deviceName, productName));
            room_layout_room.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String title = mContext.getResources().getText(R.string.room_delet_title).toString();
                    String message = mContext.getResources().getText(R.string.room_delet_message).toString();
                    DialogLoding.CustomDialog(mContext, title, message, new CustomDialog.CustomDialogConfirmListener() {
                        @Override
                        public void onConfirm() {
                            Bundle bundle = RoomSetActivity.this.getIntent().getExtras();
                            String homeId = bundle.getString("homeId");
                            String roomId = bundle.getString("roomId");
                            String noRoomId = SPUtils.getInstance().getString("noRoomId", "");
                            // Moves the device out of this room into the room stored as noRoomId.
                            mPresenter.deviceMove(homeId, noRoomId, iotId);
                        }

                        @Override
                        public void onCancel() {

                        }
                    });

                }
            });
            view_inroom.addView(itemView);
        }
        // Once the room section is built, the recycler list is reloaded from page 1 with the
        // devices under noRoomId.
        String noRoomId = SPUtils.getInstance().getString("noRoomId", "");
        // this. is needed because the parameters pageNo and pageSize shadow the fields; the field
        // is reset, not the reported page.
        this.pageNo = 1;
        mPresenter.queryRoomDevice(homeId, noRoomId, this.pageNo, this.pageSize);
    }

    @Override
    public void showDeviceList(int total, int pageNo, int pageSize, List<Map<String, Object>> data) {
        // Stops the refresh spinner for both first-page and load-more replies.
        mRefresh.setRefreshing(false);
        // The reported page number decides between replace and append: page 1 or lower replaces
        // the rows, higher pages add to them.
        if (pageNo <= 1) {
            adapter.setNewData(data);
        } else {
            adapter.addData(data);
        }

        LogUtils.e("total====" + total);
        LogUtils.e("pageNo====" + pageNo);
        LogUtils.e("pageSize====" + pageSize);
        LogUtils.e("data.size()====" + data.size());

        // A page shorter than pageSize ends paging: with pageSize 10, a reply of 7 items calls
        // loadMoreEnd, while a full reply of 10 calls loadMoreComplete so another page can load.
        // If the short page is the first one, automatic loading is also turned off.
        if (data == null || data.size() == 0 || data.size() < pageSize) {
            adapter.getLoadMoreModule().loadMoreEnd();
            if (pageNo <= 1) {
                adapter.getLoadMoreModule().setAutoLoadMore(false);
            }
        } else {
            adapter.getLoadMoreModule().loadMoreComplete();
        }
    }

    @Override
    public void showDeviceMoveSuccess() {
        Bundle bundle = getIntent().getExtras();
        String homeId = bundle.getString("homeId");
        String roomId = bundle.getString("roomId");
        // Reloads the room with the same page 1, size 50 request that onResume makes.
        mPresenter.queryRoomDevice(homeId, roomId, 1, 50);

    }

    /**
     * When productName is non-empty, nickName is used unless it is empty, in which case
     * productName is used; when productName is empty, deviceName is used. Nick "Desk" with product
     * "Lamp" gives "Desk", nick "" with product "Lamp" gives "Lamp", and product "" gives
     * deviceName even if a nickname exists.
     */
    private String getProductName(String nickName, String deviceName, String productName) {
        String name = "";
        if (!TextUtils.isEmpty(productName)) {
            name = nickName;
            if (TextUtils.isEmpty(nickName)) {
                name = productName;
            }
        } else {
            name = deviceName;
        }
        return name;
    }

    private void initClicks() {

    }


    @Override
    public int getLayoutToolbarId() {
        // Content layout handed to the toolbar base class.
        return R.layout.activity_room_set;
    }
}
