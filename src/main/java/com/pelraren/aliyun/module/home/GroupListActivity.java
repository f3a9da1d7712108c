/*
 * Shows the current home's rooms as a hand-built list of rows and sends taps on to other screens.
 * Each time the screen resumes it asks the presenter to query the home, and the result comes back
 * through showRoomList, which rebuilds every row from maps keyed by roomId, name and deviceCnt. A
 * tapped row saves its roomId in SPUtils and opens RoomDeviceActivity with homeId, roomId and
 * roomName in a bundle. The toolbar's manage item opens RoomManageActivity with the stored homeId.
 */
package com.pelraren.aliyun.module.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import cn.fenvator.rui.apputil.base.activity.BaseToolbarActivity;
import cn.fenvator.rui.apputil.utils.moduleutil.RxActivityTool;
import cn.fenvator.rui.apputil.utils.resource.ResourceUtil;
import cn.fenvator.rui.apputil.utils.statusbar.StatusBarUtil;
import cn.fenvator.rui.apputil.utils.storge.SPUtils;
import cn.fenvator.rui.apputil.utils.text.TextUtils;

import com.pelraren.aliyun.R;
import com.pelraren.aliyun.module.details.DeviceControlActivity;
import com.pelraren.aliyun.mvp.contract.GroupListContract;
import com.pelraren.aliyun.mvp.presenter.GroupListPresenter;
import com.pelraren.aliyun.util.injectutil.ComponentUtil;

import java.util.List;
import java.util.Map;

public class GroupListActivity extends BaseToolbarActivity<GroupListPresenter> implements GroupListContract.GroupListView {

    private boolean toGroup = false;

    @BindView(R.id.group_ll_room)
    LinearLayout ll_room;

    @Override
    protected void initInject() {
        ComponentUtil.getActivityComponent(this).inject(this);
    }

    @Override
    public void initToolbarWight() {
        StatusBarUtil.setColorNoTranslucent(this, getResources().getColor(R.color.cyht_main_color));
        initToolbar();
        initWight();
    }

    private void initToolbar() {
        // mBack is set true just above the check, so the back-arrow branch is the one taken.
        mBack = true;
        mToolbarCentre.setTitle(R.string.group_list_title);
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

                // Only group_manage is handled; any other item does nothing here, and returning
                // false leaves the click unconsumed.
                int itemId = item.getItemId();
                if (itemId == R.id.group_manage) {
                    toRoomManage();
                }

                return false;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloads on every resume, not only on first start, so changes made on screens opened from
        // here appear when the user comes back.
        mPresenter.queryHome(mContext);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        // Clearing first keeps repeated prepare calls from stacking a second copy of the
        // group_manage items.
        menu.clear();
        getMenuInflater().inflate(R.menu.group_manage, menu);

        return true;
    }

    @Override
    public void showRoomList(List<Map<String, Object>> list) {
        // Rows are rebuilt from scratch on every result, since onResume can deliver the list many
        // times.
        ll_room.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            Map<String, Object> map = list.get(i);
            View v = LayoutInflater.from(mContext).inflate(R.layout.item_home_manage, null);
            RelativeLayout item_layout = (RelativeLayout) v.findViewById(R.id.device_list_item_layout);
            TextView tv_name = (TextView) v.findViewById(R.id.device_list_item_tv_name);
            TextView tv_owner = (TextView) v.findViewById(R.id.device_list_item_tv_owner);
            TextView tv_state = (TextView) v.findViewById(R.id.device_list_item_tv_state);
            // roomId, name and deviceCnt must each be present, or toString throws a
            // NullPointerException.
            String roomId = map.get("roomId").toString();
            String name = map.get("name").toString();
            String deviceCnt = map.get("deviceCnt").toString();
            // A row with a non-empty roomId gets the device-count label as a prefix, e.g.
            // deviceCnt 3 becomes the home_room_device text followed by 3; otherwise the bare
            // count is shown.
            if (TextUtils.isNoEmpty(roomId)) {
                deviceCnt = mContext.getResources().getText(R.string.home_room_device) + deviceCnt;
            }
            // The state field of the shared row layout has no meaning for a room, so it is hidden.
            tv_state.setVisibility(View.GONE);
            tv_name.setText(name);
            tv_owner.setText(deviceCnt);

            // The row's own map rides on the tag, so the listener reads the data of the row that
            // was tapped.
            item_layout.setTag(map);
            item_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Map<String, Object> item = (Map<String, Object>) v.getTag();
                    String roomName = item.get("name").toString();
                    // homeId is not in the room map; it comes from the value stored under homeId
                    // in SPUtils.
                    String homeId = SPUtils.getInstance().getString("homeId");
                    String roomId = item.get("roomId").toString();
                    // Saving roomId makes it the current room for later reads from SPUtils.
                    SPUtils.getInstance().putString("roomId", roomId);
                    Bundle bundle = new Bundle();
                    // These three keys are the ones RoomDeviceActivity.initWight reads back.
                    bundle.putString("homeId", homeId);
                    bundle.putString("roomId", roomId);
                    bundle.putString("roomName", roomName);
                    toRoomDevice(bundle);
                }
            });
            ll_room.addView(v);

        }

    }

    private String getProductName(String seniorRemarks, String remarks, String deviceModelName) {

        if (TextUtils.isEmpty(deviceModelName)) {
            deviceModelName = remarks;
        } else {
            if (TextUtils.isEmpty(seniorRemarks)) {
                deviceModelName = deviceModelName;
            } else {
                deviceModelName = seniorRemarks;
            }
        }

        return deviceModelName;
    }

    private String getGizUserName(String userInfo) {

        String name = "";
        if (TextUtils.isEmpty(name)) {
            name = userInfo;
        }
        return name;
    }

    @Override
    public void showUnBindSuccess() {
        //解绑成功

    }


    private void initWight() {

    }


    @Override
    public int getLayoutToolbarId() {

        return R.layout.activity_group_list;
    }


    public void toGroupList() {
        toGroup = true;
        mPresenter.queryHome(mContext);
    }


    public void toDeviceControl() {

        // Opens device control with no extras.
        RxActivityTool.skipActivity(mContext, DeviceControlActivity.class);
    }

    private void toRoomDevice(Bundle bundle) {

        RxActivityTool.skipActivity(mContext, RoomDeviceActivity.class, bundle);
    }

    private void toRoomManage() {
        // Passes homeId as a single extra, with an empty string when none is stored.
        RxActivityTool.skipActivity(this, RoomManageActivity.class, "homeId", SPUtils.getInstance().getString("homeId", ""));
    }

}
