/*
 * Lets the user pick the product to add and routes to the matching setup path. initWight turns the
 * presenter's list of groups into expandable rows, each holding child rows tagged with a product
 * key. Tapping a child stores that key as device_type in SPUtils, where the countdown screen reads
 * it. One key instead asks for a device name and binds through the presenter, whose answer returns
 * via showBindDeviceSuccess or showProvisionedResult. Every other key goes to WorkWifiActivity
 * once location permission is granted and location is on, and the scan area asks for the camera
 * and opens AirlinkCapActivity.
 */
package com.pelraren.aliyun.module.config;

import android.Manifest;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.fenvator.rui.apputil.base.activity.BaseToolbarActivity;
import cn.fenvator.rui.apputil.utils.location.LocUtils;
import cn.fenvator.rui.apputil.utils.moduleutil.RxActivityTool;
import cn.fenvator.rui.apputil.utils.resource.ResourceUtil;
import cn.fenvator.rui.apputil.utils.statusbar.StatusBarUtil;
import cn.fenvator.rui.apputil.utils.storge.SPUtils;

import com.aliyun.alink.business.devicecenter.api.add.DeviceInfo;
import com.pelraren.aliyun.R;
import com.pelraren.aliyun.module.cap.AirlinkCapActivity;
import com.pelraren.aliyun.module.main.MainActivity;
import com.pelraren.aliyun.mvp.contract.ChoseContract;
import com.pelraren.aliyun.mvp.presenter.ChosePresenter;
import com.pelraren.aliyun.util.dialog.DialogLoding;
import com.pelraren.aliyun.util.dialog.EditDialog;
import com.pelraren.aliyun.util.injectutil.ComponentUtil;
import com.pelraren.aliyun.util.toast.ToastUtils;
import com.jakewharton.rxbinding2.view.RxView;
import com.tbruyelle.rxpermissions2.Permission;

import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class ChoseActivity extends BaseToolbarActivity<ChosePresenter> implements ChoseContract.ChoseView
{

    @BindView(R.id.chose_productkey_lin)
    LinearLayout chose_productkey_lin;

    @BindView(R.id.chose_device_layout_scan_code)
    LinearLayout scan_code;

    @Override
    protected void initInject()
    {
        ComponentUtil.getActivityComponent(this).inject(this);
    }

    @Override
    protected void initToolbarWight()
    {
        StatusBarUtil.setColorNoTranslucent(this, getResources().getColor(R.color.cyht_main_color));

        initToolbar();
        initWight();
        initClicks();

        initProductInfo();
    }


    private void initToolbar()
    {
        // mBack is set true just before the check, so the back arrow is shown; no click listener
        // is attached here.
        mBack = true;
        mToolbarCentre.setTitle(R.string.chose_device_title);
        mToolbarCentre.setTitleTextColor(ResourceUtil.getColor(this, R.color.cyht_white_color));
        mToolbarCentre.setBackgroundColor(ResourceUtil.getColor(this, R.color.cyht_main_color));
        if (mBack)
        {
            mToolbarCentre.setNavigationIcon(R.drawable.cyht_back_selector);
        } else
        {
            mToolbarCentre.setNavigationIcon(null);
        }
    }

    protected void initWight()
    {
        // Each group map must carry img and title as resource ids, isNode as the starting arrow
        // state, and list as the child maps. A missing or differently typed entry fails at its
        // cast.
        List<Map<String,Object>> map = mPresenter.getList(mContext);
        for (int i = 0; i <map.size() ; i++)
        {
            Map<String,Object> chose = map.get(i);

            int img = (int) chose.get("img");
            int title = (int) chose.get("title");

            boolean isNode = (boolean) chose.get("isNode");
            String type = (String) chose.get("type");
            List<Map<String,Object>> list = (List<Map<String, Object>>) chose.get("list");

            // Inflated with no parent, so the root's layout_ attributes are not applied until the
            // view is added below.
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_chose_productkey, null);
            ImageView item_img = (ImageView) itemView.findViewById(R.id.item_chose_img);
            ImageView item_img_node = (ImageView) itemView.findViewById(R.id.item_chose_node);
            TextView item_title = (TextView) itemView.findViewById(R.id.item_chose_title);
            LinearLayout item_lin = (LinearLayout) itemView.findViewById(R.id.item_chose_lin);
            LinearLayout chose_device_lin = (LinearLayout) itemView.findViewById(R.id.chose_device_lin);

            item_title.setText(title);
            item_img.setImageResource(img);

            // isNode picks the starting arrow: down when true, right when false.
            if (isNode)
            {
                item_img_node.setImageResource(R.drawable.ico_pitch_bottom);
            }else {
                item_img_node.setImageResource(R.drawable.ico_pitch_right);
            }

            // The open flag, the arrow view and the child container ride on the row as tags, so
            // the listener reads its own row's state rather than the loop variables.
            item_lin.setTag(R.id.key_tag_node,isNode);
            item_lin.setTag(R.id.key_tag_img,item_img_node);
            item_lin.setTag(R.id.key_tag_lin,chose_device_lin);

            item_lin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reads back the three tags set above; the casts rely on the same tag ids.
                    boolean is_node = (boolean) view.getTag(R.id.key_tag_node);
                    ImageView imgView = (ImageView) view.getTag(R.id.key_tag_img);
                    LinearLayout lll = (LinearLayout) view.getTag(R.id.key_tag_lin);
                    // Example: a row tagged true shows the right arrow and hides its children on
                    // tap, then stores false so the next tap reverses it.
                    if (is_node)
                    {
                        imgView.setImageResource(R.drawable.ico_pitch_right);
                        lll.setVisibility(View.GONE);
                    }else {
                        imgView.setImageResource(R.drawable.ico_pitch_bottom);
                        lll.setVisibility(View.VISIBLE);
                    }
                    view.setTag(R.id.key_tag_node,!is_node);
                }
            });

            // Children are added to this group's own container, so an empty list gives a group
            // with nothing to expand.
            for (int j = 0; j < list.size() ; j++)
            {
                Map<String,Object> maps = list.get(j);
                int child_img = (int) maps.get("img");
                int child_title = (int) maps.get("title");
                // key is the product key carried to the click through the row's tag.
                String child_key = (String) maps.get("key");


                View view = LayoutInflater.from(mContext).inflate(R.layout.item_chose_node, null);
                ImageView product_key_img = (ImageView) view.findViewById(R.id.chose_device_img);
                TextView product_key_title = (TextView) view.findViewById(R.id.chose_device_tv);
                LinearLayout item_device_lin = (LinearLayout) view.findViewById(R.id.chose_device_lin);

                product_key_title.setText(child_title);
                product_key_img.setImageResource(child_img);

                item_device_lin.setTag(child_key);
                item_device_lin.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view)
                    {
                        String key = (String) view.getTag();

                        // Stored before the branch, so both the naming dialog and the Wi-Fi path
                        // see the chosen key.
                        SPUtils.getInstance().putString("device_type",key);
                        // Only this one key skips the Wi-Fi path and binds straight from a typed
                        // name.
                        if ("a1ANzhiaeuI".equals(key))
                        {
                            String title = getString(R.string.chose_device_title_dialog);
                            DialogLoding.EditTextDialog(mContext, title, title, new EditDialog.OnEditTextClickListener() {
                                @Override
                                public void onEditText(String editText) {
                                    // The entered text becomes deviceName and the tapped key
                                    // becomes productKey. The presenter binds with these and
                                    // reports back through the view callbacks.
                                    DeviceInfo deviceInfo = new DeviceInfo();
                                    deviceInfo.deviceName = editText;
                                    deviceInfo.productKey = key;

                                    mPresenter.bindDeviceTime(mContext,deviceInfo);
                                }
                            });
                        }else {
                            toWorkWifi();
                        }
                    }
                });
                chose_device_lin.addView(view);
            }
            // Groups appear in the order the presenter's list gives them.
            chose_productkey_lin.addView(itemView);
        }
    }

    private void initClicks() {
        // throttleFirst passes the first click and drops any further ones for 3 seconds, so a
        // quick double tap opens one permission request. compose(bindToLifecycle()) ties the
        // subscription to the activity's lifecycle.
        RxView.clicks(scan_code)
                .throttleFirst(3L, TimeUnit.SECONDS)
                .compose(bindToLifecycle())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        toAirlinkCap();
                    }
                });
    }

    @Override
    public int getLayoutToolbarId()
    {
        return R.layout.activity_chose_device;
    }


    @Override
    public void showError(String errorMsg)
    {
        super.showError(errorMsg);
        // Toasts whatever message the base class was given.
        ToastUtils.showToast(errorMsg);
    }

    private void toWorkWifi(){
        // The callback gets a Permission result, and its name check routes only the location
        // result onward.
        requestPermissions(new Consumer<Permission>() {
            @Override
            public void accept(Permission permission) throws Exception {
                if (permission.granted) {
                    if (permission.name.equals(Manifest.permission.ACCESS_FINE_LOCATION)) {
                        //定位权限申请成功，判断位置信息是否开启
                        if (LocUtils.isLocServiceEnable(mContext)){
                            RxActivityTool.skipActivity(mContext, WorkWifiActivity.class);
                        }else {
                            ToastUtils.showToast(R.string.toast_all_loction);
                        }
                    }
                } else {
                    // 没有授权，判断是否勾选了“不再询问”
                    if (permission.shouldShowRequestPermissionRationale) {
                        // 这里表示没有勾选不再询问，然后可以根据情况再次申请权限
                    } else {
                        // 这里表示勾选了不再询问，这里根据情况，给出适当的提示，如弹出dialog等
                        ToastUtils.showToast(R.string.toast_all_permission);
                    }
                }
            }
        },Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /**
     * Same permission and location checks as toWorkWifi, ending at AirlinkReadyActivity.
     */
    public void toAirlinkReady(){
        requestPermissions(new Consumer<Permission>() {
            @Override
            public void accept(Permission permission) throws Exception {
                if (permission.granted) {
                    if (permission.name.equals(Manifest.permission.ACCESS_FINE_LOCATION)) {
                        //定位权限申请成功，判断位置信息是否开启
                        if (LocUtils.isLocServiceEnable(mContext)){
                            RxActivityTool.skipActivity(mContext, AirlinkReadyActivity.class);
                        }else {
                            ToastUtils.showToast(R.string.toast_all_loction);
                        }
                    }
                } else {
                    // 没有授权，判断是否勾选了“不再询问”
                    if (permission.shouldShowRequestPermissionRationale) {
                        // 这里表示没有勾选不再询问，然后可以根据情况再次申请权限
                    } else {
                        // 这里表示勾选了不再询问，这里根据情况，给出适当的提示，如弹出dialog等
                        ToastUtils.showToast(R.string.toast_all_permission);
                    }
                }
            }
        },Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /**
     * Needs only the camera permission, with no location check. Unlike the location paths it
     * leaves through skipActivityAndFinish.
     */
    public void toAirlinkCap()
    {
        requestPermissions(new Consumer<Permission>() {
            @Override
            public void accept(Permission permission) throws Exception {
                if (permission.granted) {
                    if (permission.name.equals(Manifest.permission.CAMERA)) {
                        RxActivityTool.skipActivityAndFinish(mContext, AirlinkCapActivity.class);
                    }
                } else {
                    // 没有授权，判断是否勾选了“不再询问”
                    if (permission.shouldShowRequestPermissionRationale) {
                        // 这里表示没有勾选不再询问，然后可以根据情况再次申请权限
                    } else {
                        // 这里表示勾选了不再询问，这里根据情况，给出适当的提示，如弹出dialog等
                        ToastUtils.showToast(R.string.toast_all_permission);
                    }
                }
            }
        },Manifest.permission.CAMERA);
    }

    /**
     * Same checks again, ending at StartDiscoveryActivity.
     */
    public void toStartDiscovery(){
        requestPermissions(new Consumer<Permission>() {
            @Override
            public void accept(Permission permission) throws Exception {
                if (permission.granted) {
                    if (permission.name.equals(Manifest.permission.ACCESS_FINE_LOCATION)) {
                        if (LocUtils.isLocServiceEnable(mContext)){
                            RxActivityTool.skipActivity(mContext, StartDiscoveryActivity.class);
                        }else {
                            ToastUtils.showToast(R.string.toast_all_loction);
                        }
                    }
                } else {
                    // 没有授权，判断是否勾选了“不再询问”
                    if (permission.shouldShowRequestPermissionRationale) {
                        // 这里表示没有勾选不再询问，然后可以根据情况再次申请权限
                    } else {
                        // 这里表示勾选了不再询问，这里根据情况，给出适当的提示，如弹出dialog等
                        ToastUtils.showToast(R.string.toast_all_permission);
                    }
                }
            }
        },Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @Override
    public void showBindDeviceSuccess(String str)
    {
        // Reached after the named bind succeeds; moves on to MainActivity with toGroup set to 1.
        ToastUtils.showToast(R.string.configuration_successful);
        toMain();
    }

    @Override
    public void showProvisionedResult(boolean isSuccess) {
        // Only failure is acted on; a success result waits for showBindDeviceSuccess.
        if (!isSuccess) {
            toFailed();
        }
    }

    public void toMain(){
        Bundle bundle = new Bundle();
        bundle.putInt("toGroup", 1);
        RxActivityTool.skipActivityAndFinish(this, MainActivity.class, bundle);
    }

    private void toFailed(){
        // Leaves for FailedActivity through skipActivityAndFinish.
        RxActivityTool.skipActivityAndFinish(this, FailedActivity.class);
    }

    private void initProductInfo() {
    }
}
