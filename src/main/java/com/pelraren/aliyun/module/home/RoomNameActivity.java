/*
 * Shows one group's name and lets the user rename or delete it. The home id, room id, name and
 * device count come in as intent extras set by RoomManageActivity's row click. Rename opens an
 * edit dialog whose text goes to the presenter's updateRoom. Delete is sent only when the device
 * count extra is exactly "0". Both actions are blocked, and the delete button is hidden, for the
 * room whose id equals the "noRoomId" stored in SPUtils. Presenter success callbacks show a toast,
 * and three of the five close the screen.
 */
package com.pelraren.aliyun.module.home;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.fenvator.rui.apputil.base.activity.BaseToolbarActivity;
import cn.fenvator.rui.apputil.utils.moduleutil.RxActivityTool;
import cn.fenvator.rui.apputil.utils.resource.ResourceUtil;
import cn.fenvator.rui.apputil.utils.statusbar.StatusBarUtil;
import cn.fenvator.rui.apputil.utils.storge.SPUtils;
import cn.fenvator.rui.apputil.utils.text.TextUtils;

import com.pelraren.aliyun.R;
import com.pelraren.aliyun.mvp.contract.RoomNameContract;
import com.pelraren.aliyun.mvp.presenter.RoomNamePresenter;
import com.pelraren.aliyun.util.dialog.DialogLoding;
import com.pelraren.aliyun.util.dialog.EditDialog;
import com.pelraren.aliyun.util.injectutil.ComponentUtil;
import com.pelraren.aliyun.util.toast.ToastUtils;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class RoomNameActivity extends BaseToolbarActivity<RoomNamePresenter> implements RoomNameContract.RoomNameView {

    @BindView(R.id.home_view_name)
    LinearLayout view_name;//分组名称
    /**
     * Shows the group name, first from the "roomName" extra and possibly replaced later by
     * showHomeInfoSuccess.
     */
    @BindView(R.id.home_tv_name)
    TextView tv_name;
    @BindView(R.id.home_btn_delete)
    Button btn_delete;//分组删除

    @Override
    protected void initInject() {
        ComponentUtil.getActivityComponent(this).inject(this);
    }

    @Override
    public int getLayoutToolbarId() {
        return R.layout.activity_room_name;
    }


    @Override
    public void initToolbarWight() {
        // Setup order: status bar, toolbar, then hiding the delete button, click handlers and the
        // initial name.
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
        // mBack is set to true just before the check, so the back icon is always shown.
        mBack = true;
        mToolbarCentre.setTitle(R.string.room_name_change);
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
        // The group matching the stored noRoomId cannot be deleted, so its button is hidden from
        // the start.
        if (isNoRoom()) {
            gone(btn_delete);
        }
    }

    private void initClicks() {
        //分组删除
        RxView.clicks(btn_delete).throttleFirst(3, TimeUnit.SECONDS).compose(this.<Object>bindToLifecycle()).subscribe(new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                String deviceCnt = getIntent().getStringExtra("deviceCnt");
                // Only the exact string "0" counts as empty; any other count, such as "2", takes
                // the toast branch and nothing is sent.
                if (deviceCnt.equals("0")) {
                    String homeId = getIntent().getStringExtra("homeId");
                    String roomId = getIntent().getStringExtra("roomId");
                    mPresenter.deleteRoom(homeId, roomId);
                } else {
                    ToastUtils.showToast(R.string.room_delete_no_content);
                }
            }
        });
        //分组名称
        RxView.clicks(view_name).throttleFirst(3, TimeUnit.SECONDS).compose(this.<Object>bindToLifecycle()).subscribe(new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                // Same noRoomId guard as initWight; here it blocks renaming with a toast.
                if (isNoRoom()) {
                    ToastUtils.showToast(R.string.group_no_change_name);
                    return;
                }
                String title = mContext.getResources().getText(R.string.room_name_change).toString();
                String message = mContext.getResources().getText(R.string.room_name_change_message).toString();
                DialogLoding.EditTextDialog(mContext, title, message, new EditDialog.OnEditTextClickListener() {
                    @Override
                    public void onEditText(String text) {
                        String homeId = getIntent().getStringExtra("homeId");
                        String roomId = getIntent().getStringExtra("roomId");
                        // The entered text becomes the new name; the shown name is not changed
                        // here, and showUpdateHomeSuccess closes the screen.
                        mPresenter.updateRoom(homeId, roomId, text);
                    }
                });
            }
        });
    }


    /**
     * 页面变化
     */
    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * 数据变化
     */
    private void updateUI() {
        // Puts the name passed by RoomManageActivity on screen before any presenter result
        // arrives.
        String roomName = getIntent().getStringExtra("roomName");
        tv_name.setText(roomName);
    }


    @Override
    public void showCreateHomeSuccess() {
        ToastUtils.showToast(R.string.home_create_toast);
        tofinish();
    }

    @Override
    public void showDeleteHomeSuccess() {
        ToastUtils.showToast(R.string.home_delete_toast);
        tofinish();
    }

    @Override
    public void showUpdateHomeSuccess() {
        ToastUtils.showToast(R.string.home_update_toast);
        tofinish();
    }

    @Override
    public void showCreateRoomSuccess() {
        // Unlike the other success callbacks, this one leaves the screen open.
        ToastUtils.showToast(R.string.home_create_toast);
    }

    @Override
    public void showHomeInfoSuccess(JSONObject jsonObject) {
        try {
            // The key check keeps the old text when the object has no name; a JSONException is
            // printed and the old text stays.
            if (jsonObject.has("name")) {
                tv_name.setText(jsonObject.getString("name"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 错误提示
     */
    @Override
    public void showError(int msg) {
        // Runs the base handling first, then also shows the resource text as a toast.
        super.showError(msg);
        ToastUtils.showToast(msg);
    }

    @Override
    public void showError(String msg) {
        super.showError(msg);
        // Toasts only messages that TextUtils.isNoEmpty accepts, after the base handling.
        if (TextUtils.isNoEmpty(msg))
            ToastUtils.showToast(msg);
    }


    /**
     * Compares this screen's roomId with the "noRoomId" saved in SPUtils. Calling equals on the
     * stored value means a null roomId extra gives false rather than throwing.
     */
    private boolean isNoRoom() {
        String roomId = getIntent().getStringExtra("roomId");
        String noRoomId = SPUtils.getInstance().getString("noRoomId", "");
        return noRoomId.equals(roomId);
    }


    /**
     * 页面跳转
     */
    private void toHomeChange(int type) {
        // Opens RoomDeviceActivity for a result, using type as the request value.
        RxActivityTool.skipActivityForResult(this, RoomDeviceActivity.class, type);
    }

    private void toRoomManage() {
        String homeId = getIntent().getStringExtra("homeId");
        // Opens RoomManageActivity with the same "homeId" extra that its onResume reads.
        RxActivityTool.skipActivity(this, RoomManageActivity.class, "homeId", homeId);
    }

    private void tofinish() {
        finish();
    }
}
