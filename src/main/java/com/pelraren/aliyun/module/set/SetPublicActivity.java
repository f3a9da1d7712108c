/*
 * Shows the devices in two containers: those marked public and those not. Both are rebuilt from
 * the maps the presenter passes to showPublicDeviceList. On each resume it asks the presenter for
 * panel and device info. It also calls queryDevice with 1, 50 and the homeId and roomId stored in
 * SPUtils. Tapping a public row calls sendSetPublic(name, 0) at once. Tapping a non-public row
 * first asks for confirmation in a dialog, then sends (name, 1). Outcomes are reported back
 * through the success, fail and error callbacks as toasts.
 */
package com.pelraren.aliyun.module.set;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.fenvator.rui.apputil.base.activity.BaseToolbarActivity;
import cn.fenvator.rui.apputil.utils.resource.ResourceUtil;
import cn.fenvator.rui.apputil.utils.statusbar.StatusBarUtil;
import cn.fenvator.rui.apputil.utils.storge.SPUtils;
import cn.fenvator.rui.apputil.utils.text.TextUtils;

import com.pelraren.aliyun.R;
import com.pelraren.aliyun.mvp.contract.SetPublicContract;
import com.pelraren.aliyun.mvp.presenter.SetPublicPresenter;
import com.pelraren.aliyun.util.dialog.CustomDialog;
import com.pelraren.aliyun.util.dialog.DialogLoding;
import com.pelraren.aliyun.util.injectutil.ComponentUtil;
import com.pelraren.aliyun.util.toast.ToastUtils;

import java.util.List;
import java.util.Map;

/**
 * desc ：公用配置
 */
public class SetPublicActivity extends BaseToolbarActivity<SetPublicPresenter>
        implements SetPublicContract.SetPublicView {

    /**
     * view_is_home receives the public-device rows and view_no_home the others. Both are cleared
     * and refilled on every delivery.
     */
    @BindView(R.id.set_public_view_is_home)
    LinearLayout view_is_home;
    @BindView(R.id.set_public_view_no_home)
    LinearLayout view_no_home;


    @Override
    protected void initInject() {
        ComponentUtil.getActivityComponent(this).inject(this);
    }

    /**
     * 设置ToolBar
     */
    @Override
    public void initToolbarWight() {
        StatusBarUtil.setColorNoTranslucent(this,getResources().getColor(R.color.cyht_main_color));
        initToolbar();
        initWight();
        updateUI();
    }

    /**
     * desc : init ToolBar
     */
    private void initToolbar() {
        // mBack is forced to true, so only the back-icon branch runs.
        mBack = true;
        mToolbarCentre.setTitle(R.string.set_public_title);
        mToolbarCentre.setTitleTextColor(ResourceUtil.getColor(this, R.color.cyht_white_color));
        mToolbarCentre.setBackgroundColor(ResourceUtil.getColor(this, R.color.cyht_main_color));
        if (mBack) {
            mToolbarCentre.setNavigationIcon(R.drawable.cyht_back_selector);
        } else {
            mToolbarCentre.setNavigationIcon(null);
        }

    }

    private void initWight() { }

    private void updateUI() {
    }

    private void save() { }


    @Override
    protected void onResume() {
        super.onResume();
        mPresenter.starPanelDevice(mContext);
        mPresenter.getDeviceInfo();
        // homeId and roomId are read from storage on every resume, so the newest stored values are
        // used for each query.
        mPresenter.queryDevice(1,50, SPUtils.getInstance().getString("homeId"), SPUtils.getInstance().getString("roomId"));
    }


    @Override
    public void showPublicDeviceList(List<Map<String, Object>> list_home, List<Map<String, Object>> list_no_home) {
        // Each list is walked with size(), so a null list throws NullPointerException here.
        showPublicListUI(list_home);
        showNoListUI(list_no_home);
    }

    @Override
    public void showSetPublicSuccess() {
        ToastUtils.showToast(R.string.toast_change_success);
    }

    @Override
    public void showSetPublicFail() {
        ToastUtils.showToast(R.string.toast_change_fail);
    }

    @Override
    public void showError(String error) {
        if (TextUtils.isNoEmpty(error)){
            ToastUtils.showToast(error);
        }
    }

    /**
     * 展示公用设备列表，点击取消公用
     * @param list 设备列表
     */
    private void showPublicListUI(List<Map<String, Object>> list){
        // Clearing first keeps repeated deliveries, one per resume, from stacking duplicate rows.
        view_is_home.removeAllViews();
        for (int i = 0;i < list.size(); i ++){
            // Inflating with a null parent drops the item root's XML layout params. addView below
            // then applies the container's defaults.
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_public_set, null);
            RelativeLayout rl = view.findViewById(R.id.public_layout_rl);
            TextView title = view.findViewById(R.id.public_tv_title);
            TextView home = view.findViewById(R.id.public_tv_home);
            ImageView on = view.findViewById(R.id.public_iv_on);
            ImageView off = view.findViewById(R.id.public_iv_off);

            // Public rows show the "on" image.
            visible(on);
            gone(off);

            Map<String, Object> map = list.get(i);
            // Each of the six keys must map to a non-null value, or toString throws
            // NullPointerException and the remaining rows are not added.
            String deviceName = map.get("deviceName").toString();
            String productName = map.get("productName").toString();
            String nickName = map.get("nickName").toString();
            map.get("iotId").toString();
            map.get("homeName").toString();
            String roomName = map.get("roomName").toString();

            // Display name chosen by getProductName; the room name goes in the second text.
            String name = getProductName(nickName,deviceName,productName);
            title.setText(name);
            home.setText(roomName);
            // The device name is kept as the row's tag. The click listener reads it back from the
            // clicked view.
            rl.setTag(deviceName);
            rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String dVname = (String) v.getTag();
                    // 0 is sent straight away, with no confirmation step.
                    mPresenter.sendSetPublic(dVname,0);
                }
            });

            view_is_home.addView(view);
        }
    }

    /**
     * 展示非公用设备列表，点击确认后设为公用
     * @param list 设备列表
     */
    private void showNoListUI(List<Map<String, Object>> list){
        view_no_home.removeAllViews();
        for (int i = 0;i < list.size(); i ++){
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_public_set, null);

            RelativeLayout rl = view.findViewById(R.id.public_layout_rl);
            TextView title = view.findViewById(R.id.public_tv_title);
            TextView home = view.findViewById(R.id.public_tv_home);
            ImageView on = view.findViewById(R.id.public_iv_on);
            ImageView off = view.findViewById(R.id.public_iv_off);
            // Non-public rows show the "off" image, the reverse of showPublicListUI.
            visible(off);
            gone(on);

            Map<String, Object> map = list.get(i);
            String deviceName = map.get("deviceName").toString();
            String productName = map.get("productName").toString();
            String nickName = map.get("nickName").toString();
            map.get("iotId").toString();
            map.get("homeName").toString();
            String roomName = map.get("roomName").toString();
            String name = getProductName(nickName,deviceName,productName);
            title.setText(name);
            home.setText(roomName);
            rl.setTag(deviceName);
            rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String dVname = (String) v.getTag();
                    String title = getString(R.string.set_public_bind);
                    String message = getString(R.string.set_public_bind_message);
                    // Only onConfirm sends the request, with flag 1. Cancelling leaves the device
                    // unchanged.
                    DialogLoding.CustomDialog(mContext, title, message, new CustomDialog.CustomDialogConfirmListener() {
                        @Override
                        public void onConfirm() {
                            mPresenter.sendSetPublic(dVname,1);
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                }
            });

            view_no_home.addView(view);
        }
    }

    /**
     * With a non-empty productName, it returns nickName if set, otherwise productName. With an
     * empty productName, it returns deviceName even if nickName is set. Examples for (nickName,
     * deviceName, productName): ("", "dev01", "Lamp") gives "Lamp". ("Kitchen", "dev01", "Lamp")
     * gives "Kitchen". ("Kitchen", "dev01", "") gives "dev01".
     */
    private String getProductName(String nickName,String deviceName,String productName){
        if (!TextUtils.isEmpty(productName)){
            if (TextUtils.isEmpty(nickName)){
                return productName;
            }else {
                return nickName;
            }
        }else {
            return deviceName;
        }
    }

    @Override
    public int getLayoutToolbarId() {
        return R.layout.activity_set_public;
    }

}
