/*
 * Lists the devices reported by the discovery presenter and sends the user on toward Wi-Fi setup
 * for the one tapped. Each onResume asks the injected presenter to start discovery, and the
 * presenter answers through showDeviceInfoList, which rebuilds the rows from scratch. A tapped row
 * stores its product key in shared preferences under "device_type" when it is one of two known
 * keys. It then asks for fine location permission and opens WorkWifiActivity only once that
 * permission is granted and location services are on.
 */
package com.pelraren.aliyun.module.config;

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
import com.pelraren.aliyun.mvp.contract.StartDiscoveryContract;
import com.pelraren.aliyun.mvp.presenter.StartDiscoveryPresenter;
import com.pelraren.aliyun.util.injectutil.ComponentUtil;
import com.pelraren.aliyun.util.toast.ToastUtils;
import com.tbruyelle.rxpermissions2.Permission;

import io.reactivex.functions.Consumer;

import java.util.List;

public class StartDiscoveryActivity extends BaseToolbarActivity<StartDiscoveryPresenter> implements StartDiscoveryContract.StartDiscoveryView  {
    @BindView(R.id.ll_start)
    LinearLayout ll_start;

    @Override
    protected void initInject() {
        ComponentUtil.getActivityComponent(this).inject(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, so discovery restarts each time the screen comes
        // back, not only on first launch.
        mPresenter.startDiscovery(mContext);
    }

    @Override
    protected void initToolbarWight() {
        // 设置状态栏
        StatusBarUtil.setColorNoTranslucent(this, getResources().getColor(R.color.cyht_main_color));
        // 设置工具栏
        initToolbar();
        // 初始化点击事件
        initClicks();
    }

    private void initToolbar()
    {
        /** 工具栏设置  */
        mBack = true;
        // Toolbar中间文字
        mToolbarCentre.setTitle(R.string.chose_device_title);
        // Toolbar字体颜色
        mToolbarCentre.setTitleTextColor(ResourceUtil.getColor(this, R.color.cyht_white_color));
        // Toolbar背景色
        mToolbarCentre.setBackgroundColor(ResourceUtil.getColor(this, R.color.cyht_main_color));
        // Toolbar返回键
        if (mBack)
        {
            mToolbarCentre.setNavigationIcon(R.drawable.cyht_back_selector);
        }
        else
        {
            mToolbarCentre.setNavigationIcon(null);
        }
    }

    @Override
    public int getLayoutToolbarId() {
        return R.layout.activity_discovery_start;
    }

    //initToolbarWight中递加一些格外的处理
    private void initClicks() {
    }

    @Override
    public void showDeviceInfoList(List<DeviceInfo> deviceInfoList){
        // Clearing first keeps repeated results from stacking duplicate rows; an empty list leaves
        // the container empty.
        ll_start.removeAllViews();
        for (DeviceInfo device:deviceInfoList){
            // Inflated with a null parent, so the item root's own layout attributes are not
            // applied and addView gives the row default layout params.
            View childView = LayoutInflater.from(mContext).inflate(R.layout.item_device_list,null);
            TextView tv_name = (TextView)childView.findViewById(R.id.device_list_item_tv_name);
            ImageView iv_icon = (ImageView) childView.findViewById(R.id.device_list_item_iv_icon);
            ImageView iv_isAdd = (ImageView)childView.findViewById(R.id.image);
            TextView tv_own = (TextView)childView.findViewById(R.id.device_list_item_tv_owner);
            // The added-marker image and owner label are part of the item layout but are hidden on
            // this screen.
            gone(iv_isAdd);gone(tv_own);
            String product_key = device.productKey;
            // The product key travels on the view tag so the shared click handler can tell which
            // row was tapped.
            childView.setTag(product_key);
            // Two known keys get their own icon and name; any other key gets a generic icon and
            // keeps whatever text the item layout supplies.
            if (product_key.equals("a1gI8vgljdk")){
                iv_icon.setImageDrawable(getResources().getDrawable(R.drawable.home_ico005));
                tv_name.setText(R.string.chose_device_single_switch_meter);
            }else if (product_key.equals("a1NBiRutFd8")){
                iv_icon.setImageDrawable(getResources().getDrawable(R.drawable.home_ico004));
                tv_name.setText(R.string.chose_device_single_phase_wifi);
            }else {
                /**测试使用多种产品情况*/
                iv_icon.setImageDrawable(getResources().getDrawable(R.drawable.home_ico001));
            }
            childView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reading the tag back gives the product key this row was built with.
                    String productKey = (String) view.getTag();
                    /**测试使用多种产品情况：保存所点产品的key*/
                    if (productKey.equals("a1gI8vgljdk")){
                        SPUtils.getInstance().putString("device_type","a1gI8vgljdk");
                    }else if (productKey.equals("a1NBiRutFd8")){
                        SPUtils.getInstance().putString("device_type","a1NBiRutFd8");
                    }
                    toAirlinkReady();
                }
            });
            ll_start.addView(childView);
        }
    }

    /**
     * Both error callbacks ignore the message, so a failed discovery leaves the list as it was.
     */
    @Override
    public void showError(int stringId) {}

    @Override
    public void showError(String info) {}


    public void toAirlinkReady() {
        // Requests only fine location, and the callback acts only on that permission's result.
        requestPermissions(new Consumer<Permission>() {
            @Override
            public void accept(Permission permission) throws Exception {
                // Granted goes on to the location service check; a denial the system can still ask
                // about again does nothing, so the user can tap again; a permanent denial shows a
                // toast.
                if (permission.granted) {
                    // `permission.name` is granted !
                    if(permission.name.equals(android.Manifest.permission.ACCESS_FINE_LOCATION))
                    {
                        //判断定位服务是否开启
                        if(LocUtils.isLocServiceEnable(mContext)){
                            // Navigation needs both the permission and an enabled location
                            // service; with location off only a toast appears.
                            RxActivityTool.skipActivity(mContext, WorkWifiActivity.class);
                        }else {
                            ToastUtils.showToast(R.string.toast_all_loction);
                        }
                    }
                } else if (permission.shouldShowRequestPermissionRationale) {
                    // Denied permission without ask never again
                } else {
                    // Denied permission with ask never again
                    // Need to go to the settings
                    ToastUtils.showToast(R.string.toast_all_permission);
                }
            }
        }, android.Manifest.permission.ACCESS_FINE_LOCATION);
    }
}
