/*
 * Shows the user's devices in a paged, pull-to-refresh list backed by DeviceListAdapter. Page 1 is
 * requested on every resume, on refresh and after a successful unbind, and load-more asks for the
 * next page. showDeviceList replaces or appends rows and decides whether more pages remain.
 * Tapping an online device writes its fields to SPUtils and opens DeviceControlActivity, tapping
 * an offline one shows a toast, and a long press asks for confirmation before the presenter
 * unbinds the device.
 */
package com.pelraren.aliyun.module.main;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import cn.fenvator.rui.apputil.base.fragment.BaseRefreshFragment;
import cn.fenvator.rui.apputil.utils.moduleutil.RxActivityTool;
import cn.fenvator.rui.apputil.utils.resource.ResourceUtil;
import cn.fenvator.rui.apputil.utils.storge.SPUtils;
import cn.fenvator.rui.apputil.utils.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnItemLongClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.pelraren.aliyun.R;
import com.pelraren.aliyun.di.constant.ModuleConstant;
import com.pelraren.aliyun.module.details.DeviceControlActivity;
import com.pelraren.aliyun.mvp.contract.DeviceListContract;
import com.pelraren.aliyun.mvp.presenter.DeviceListPresenter;
import com.pelraren.aliyun.util.dialog.DialogLoding;
import com.pelraren.aliyun.util.injectutil.ComponentUtil;
import com.pelraren.aliyun.util.toast.ToastUtils;

import java.util.List;
import java.util.Map;

/**
 * 设备列表——原生布局
 */

public class DeviceListFragment extends BaseRefreshFragment<DeviceListPresenter, Map<String, Object>> implements DeviceListContract.DeviceListView {
    private DeviceListAdapter adapter;
    /**
     * pageNo is the last page requested; pageSize is also the threshold for detecting the last
     * page.
     */
    private int pageNo = 1, pageSize = 10;

    @Override
    protected void initInject() {
        ComponentUtil.getFragmentComponent(this).inject(this);
    }


    @Override
    public void getOnRefresh() {
        // The presenter is told of the refresh first, then paging restarts at page 1.
        mPresenter.getOnRefresh(this);
        pageNo = 1;
        mPresenter.getDeviceList(pageNo, pageSize);
    }

    @Override
    public void initRefreshWidget() {
        mRefresh.setColorSchemeColors(ResourceUtil.getColor(mContext, R.color.cyht_main_color));
        initAdapter();
    }

    private void initAdapter() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecycler.setLayoutManager(layoutManager);

        // Built over the base class's mList with the application context.
        adapter = new DeviceListAdapter(getApplicationContext(), mList);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Skips handling when the adapter holds no data rows.
                if (DeviceListFragment.this.adapter.getData().size() > 0) {
                    Map<String, Object> mData = DeviceListFragment.this.adapter.getItem(position);
                    // status must be an integer string; only 1 opens the device, and any other
                    // value shows the offline toast.
                    int status = Integer.parseInt(mData.get("status").toString());
                    if (status == 1) {
                        // Called on every open, before the new device's values are written.
                        ModuleConstant.clear();
                        // Each of these keys must be present with a non-null value, since toString
                        // is called on them directly.
                        String iotId = mData.get("iotId").toString();
                        String product_key = mData.get("productKey").toString();
                        String product_model = mData.get("productModel").toString();
                        String product_name = mData.get("productName").toString();
                        String device_name = mData.get("deviceName").toString();
                        String nick_name = mData.get("nickName").toString();
                        int owned = Integer.parseInt(mData.get("owned").toString());
                        // Only shared devices (owned 0) write share_account.
                        if (owned == 0) {
                            String share_account = mData.get("description").toString();
                            // Drops the last three characters of description: a 10-character
                            // description keeps its first 7, and one shorter than 3 throws
                            // StringIndexOutOfBoundsException.
                            SPUtils.getInstance().putString("share_account", share_account.substring(0, share_account.length() - 3));
                        }
                        // Stored under fixed keys before the control screen opens.
                        SPUtils.getInstance().putString("iotId", iotId);
                        SPUtils.getInstance().putString("product_key", product_key);
                        SPUtils.getInstance().putString("product_model", product_model);
                        SPUtils.getInstance().putString("product_name", product_name);
                        SPUtils.getInstance().putString("device_name", device_name);
                        SPUtils.getInstance().putString("nick_name", nick_name);
                        SPUtils.getInstance().putInt("owned", owned);
                        toDeviceControl();
                    } else {
                        ToastUtils.showToast(R.string.toast_device_offline);
                    }
                }
            }
        });
        adapter.setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                if (DeviceListFragment.this.adapter.getData().size() > 0) {
                    DialogLoding.delete(mContext, new DialogLoding.OnDialogLodingClick() {
                        @Override
                        public void onClick(View view) {
                            // The item is read when the dialog is confirmed, using the position
                            // from the long press.
                            Map<String, Object> mData = DeviceListFragment.this.adapter.getItem(position);
                            String iotId = mData.get("iotId").toString();
                            mPresenter.unBind(iotId);
                        }
                    });
                }
                // Returning true consumes the long press, so it is not also handled as a click.
                return true;
            }
        });
        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                pageNo = pageNo + 1;
                mPresenter.getDeviceList(pageNo, pageSize);
            }
        });
        // Pages load automatically near the end, but not when the first page does not fill the
        // screen.
        adapter.getLoadMoreModule().setAutoLoadMore(true);
        adapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
        mRecycler.setAdapter(adapter);
        // The empty layout is shown while the adapter has no rows.
        adapter.setEmptyView(R.layout.device_empty_view);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads page 1, so changes made on other screens appear on return.
        pageNo = 1;
        mPresenter.getDeviceList(pageNo, pageSize);
    }

    @Override
    public void showError(String msg) {
        super.showError(msg);
        // The toast is skipped for an empty message; the base class handling still runs first.
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.showToast(msg);
        }
    }

    @Override
    public void showDeviceList(int total, int pageNo, int pageSize, List<Map<String, Object>> data) {
        //刷新加载结束，关闭显示
        mRefresh.setRefreshing(false);

        // A reported page of 1 or lower replaces the rows and re-enables automatic loading, which
        // an earlier short first page may have turned off.
        if (pageNo <= 1) {
            adapter.setNewData(data);
            adapter.getLoadMoreModule().setAutoLoadMore(true);
        } else {
            adapter.addData(data);
        }
        // Fewer rows than pageSize mark the last page: with pageSize 10, 7 rows call loadMoreEnd,
        // while 10 rows call loadMoreComplete. A short first page also turns automatic loading off
        // until the next page-1 reply.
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
    public void showRefresh() {
        // Only stops the spinner; no data is requested.
        mRefresh.setRefreshing(false);
    }

    @Override
    public void showUnBindSuccess() {
        ToastUtils.showToast(R.string.toast_unbind_success);
        // After unbinding, the list is refreshed the same way as pull-to-refresh, starting again
        // at page 1.
        mPresenter.getOnRefresh(this);
        pageNo = 1;
        mPresenter.getDeviceList(pageNo, pageSize);
    }

    public void toDeviceControl() {
        // Opened from the item click only after the device fields are written to SPUtils.
        RxActivityTool.skipActivity(mContext, DeviceControlActivity.class);
    }
}
