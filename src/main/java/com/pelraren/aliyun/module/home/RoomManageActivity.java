/*
 * Shows the groups (rooms) of one home as a list of inflated rows, and lets the user add a group
 * or open one to edit it. The home id arrives as the intent extra "homeId" and is read again
 * wherever a presenter call needs it. Each onResume asks the presenter for page 1 of up to 20
 * rooms. The presenter answers through showRoomList, which rebuilds the whole row container, and
 * through showCreateRoomSuccess or showDeleteRoomSuccess. Tapping a row sends that room's ids,
 * name and device count to RoomNameActivity as bundle extras, which that screen reads back by the
 * same keys.
 */
package com.pelraren.aliyun.module.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.fenvator.rui.apputil.base.activity.BaseToolbarActivity;
import cn.fenvator.rui.apputil.utils.moduleutil.RxActivityTool;
import cn.fenvator.rui.apputil.utils.resource.ResourceUtil;
import cn.fenvator.rui.apputil.utils.statusbar.StatusBarUtil;
import cn.fenvator.rui.apputil.utils.text.TextUtils;

import com.pelraren.aliyun.R;
import com.pelraren.aliyun.mvp.contract.RoomManageContract;
import com.pelraren.aliyun.mvp.presenter.RoomManagePresenter;
import com.pelraren.aliyun.util.dialog.DialogLoding;
import com.pelraren.aliyun.util.dialog.EditDialog;
import com.pelraren.aliyun.util.injectutil.ComponentUtil;
import com.pelraren.aliyun.util.toast.ToastUtils;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class RoomManageActivity extends BaseToolbarActivity<RoomManagePresenter> implements RoomManageContract.RoomManageView {

    int showType = 0;

    /**
     * Row container that showRoomList empties and refills with one inflated item per room;
     * RoomManageActivity_ViewBinding assigns it.
     */
    @BindView(R.id.room_chose_lin)
    LinearLayout room_chose_lin;
    /**
     * Add button whose throttled clicks open the group-name dialog set up in initClicks.
     */
    @BindView(R.id.room_btn_add)
    Button btn_add;

    @Override
    protected void initInject() {
        // Hands this activity to the component from ComponentUtil for injection.
        ComponentUtil.getActivityComponent(this).inject(this);
    }

    @Override
    public int getLayoutToolbarId() {
        return R.layout.activity_room_manage;
    }


    @Override
    public void initToolbarWight() {
        // Setup order: status bar colour, then the toolbar, then the content, click and data
        // hooks.
        StatusBarUtil.setColorNoTranslucent(this, getResources().getColor(R.color.cyht_main_color));
        initToolbar();

        initWight();
        initClicks();
        updateUI();
    }

    /**
     * Toolbar 配置
     */
    private void initToolbar() {
        // Because mBack is set to true just here, the check below always takes the back-icon
        // branch.
        mBack = true;
        mToolbarCentre.setTitle(R.string.group_manage);
        mToolbarCentre.setTitleTextColor(ResourceUtil.getColor(this, R.color.cyht_white_color));
        mToolbarCentre.setBackgroundColor(ResourceUtil.getColor(this, R.color.cyht_main_color));
        if (mBack) {
            mToolbarCentre.setNavigationIcon(R.drawable.cyht_back_selector);
        } else {
            mToolbarCentre.setNavigationIcon(null);
        }
    }


    /**
     * 显示内容
     */
    private void initWight() {
    }

    /**
     * 页面变化
     */
    @Override
    public void onResume() {
        super.onResume();
        // Reading the extra on every resume reloads the list whenever the user comes back, for
        // example after renaming or deleting a group in RoomNameActivity.
        String homeId = getIntent().getStringExtra("homeId");

        // Asks for page 1 with a page size of 20; this class never requests any other page.
        mPresenter.queryRoom(homeId, 1, 20);

    }

    /**
     * throttleFirst lets the first click through and drops further clicks for 3 seconds, so a
     * quick double tap opens one dialog; bindToLifecycle ties the subscription to this activity's
     * lifecycle.
     */
    private void initClicks() {
        //添加分组
        RxView.clicks(btn_add).throttleFirst(3, TimeUnit.SECONDS).compose(this.<Object>bindToLifecycle()).subscribe(new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                String title = mContext.getResources().getText(R.string.group_name).toString();
                // The dialog text is passed unchanged to createRoom as the new group's name; on
                // success showCreateRoomSuccess closes this screen.
                DialogLoding.EditTextDialog(mContext, title, new EditDialog.OnEditTextClickListener() {
                    @Override
                    public void onEditText(String text) {
                        String homeId = getIntent().getStringExtra("homeId");
                        mPresenter.createRoom(homeId, text);
                    }
                });
            }
        });
    }

    /**
     * 数据变化
     */
    private void updateUI() {

    }

    /**
     * 错误提示
     */
    @Override
    public void showError(String msg) {
        // Shows the message only when TextUtils.isNoEmpty accepts it, so blank messages raise no
        // toast.
        if (TextUtils.isNoEmpty(msg))
            ToastUtils.showToast(msg);
    }

    @Override
    public void showError(int msg) {
        // Overload for a string resource id, shown without a check.
        ToastUtils.showToast(msg);
    }


    /**
     * 分组列表
     */
    @Override
    public void showRoomList(int pageNum, int pageSize, int total, List<Map<String, Object>> groupList) {
        // Clearing first stops rows from piling up, because both onResume and
        // showDeleteRoomSuccess run a new query that ends here.
        room_chose_lin.removeAllViews();
        for (Map roomMap : groupList) {
            View rootView = LayoutInflater.from(mContext).inflate(R.layout.item_room_manage, null);
            RelativeLayout room_layout_room = (RelativeLayout) rootView.findViewById(R.id.room_layout_room);
            ImageView home_iv_home = (ImageView) rootView.findViewById(R.id.home_iv_home);
            TextView room_tv_num = (TextView) rootView.findViewById(R.id.room_tv_num);
            TextView home_tv_title = (TextView) rootView.findViewById(R.id.home_tv_title);
            // Every map must have non-null "name", "deviceCnt" and "roomId" values, since toString
            // is called on each; a missing key throws.
            final String name = roomMap.get("name").toString();
            final String deviceCnt = roomMap.get("deviceCnt").toString();
            final String roomId = roomMap.get("roomId").toString();
            home_tv_title.setText(name);
            // The count is joined to the resource text, e.g. a deviceCnt of "3" shows as "3"
            // followed by the room_device_number_show text.
            room_tv_num.setText(deviceCnt + mContext.getResources().getText(R.string.room_device_number_show));

            // The final locals captured here give each row's listener that row's own room values.
            room_layout_room.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String homeId = getIntent().getStringExtra("homeId");
                    Bundle bundle = new Bundle();
                    // These keys must match the getStringExtra keys that RoomNameActivity reads.
                    bundle.putString("homeId", homeId);
                    bundle.putString("roomId", roomId);
                    bundle.putString("roomName", name);
                    bundle.putString("deviceCnt", deviceCnt);
                    toRoomSet(bundle);
                }
            });

            room_chose_lin.addView(rootView);
        }
    }

    @Override
    public void showCreateRoomSuccess() {
        ToastUtils.showToast(R.string.home_create_toast);
        // After a create, the screen closes instead of reloading the list.
        tofinish();
    }

    @Override
    public void showDeleteRoomSuccess() {
        ToastUtils.showToast(R.string.home_delete_toast);
        String homeId = getIntent().getStringExtra("homeId");
        // Repeats the onResume query so the deleted group disappears from the rebuilt list.
        mPresenter.queryRoom(homeId, 1, 20);

    }

    /**
     * 页面跳转
     */
    private void toRoomSet(Bundle bundle) {
        RxActivityTool.skipActivity(mContext, RoomNameActivity.class, bundle);
    }

    private void tofinish() {
        finish();
    }
}
