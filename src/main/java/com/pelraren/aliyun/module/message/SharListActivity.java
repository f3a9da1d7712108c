/*
 * Shows a pull-to-refresh list of device-sharing records and lets the user accept or refuse
 * pending ones. The base refresh activity calls loadData, which asks the presenter for the
 * records. The presenter answers through showShareList, which fills the shared mList that the
 * adapter renders. Tapping accept or refuse sends confirmShare with the row's recordId, and
 * showConfirmShareSuccess then reloads the whole list so the new status appears; pulling down goes
 * through getOnRefresh, and showRefresh stops the spinner.
 */
package com.pelraren.aliyun.module.message;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.fenvator.rui.apputil.base.activity.BaseRefreshActivity;
import cn.fenvator.rui.apputil.utils.resource.ResourceUtil;
import cn.fenvator.rui.apputil.utils.statusbar.StatusBarUtil;
import cn.fenvator.rui.apputil.utils.storge.SPUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.pelraren.aliyun.R;
import com.pelraren.aliyun.mvp.contract.SharListContract;
import com.pelraren.aliyun.mvp.presenter.SharListPresenter;
import com.pelraren.aliyun.util.injectutil.ComponentUtil;

import java.util.List;
import java.util.Map;

public class SharListActivity extends BaseRefreshActivity<SharListPresenter, Map<String, Object>> implements SharListContract.SharListView {

    @BindView(R.id.share_tv_title)
    TextView share_tv_title;
    @BindView(R.id.share_layout_centre)
    RelativeLayout share_layout_centre;

    @Override
    protected void initInject() {
        ComponentUtil.getActivityComponent(this).inject(this);
    }

    @Override
    public void initRefreshWight() {
        StatusBarUtil.setColorNoTranslucent(this, getResources().getColor(R.color.cyht_main_color));
        initToolbar();
        initWight();
    }

    private void initToolbar() {
        mBack = true;
        mToolbarCentre.setTitle(R.string.center_item_share);
        mToolbarCentre.setTitleTextColor(ResourceUtil.getColor(this, R.color.cyht_white_color));
        mToolbarCentre.setBackgroundColor(ResourceUtil.getColor(this, R.color.cyht_main_color));
        if (mBack) {
            mToolbarCentre.setNavigationIcon(R.drawable.cyht_back_selector);
        } else {
            mToolbarCentre.setNavigationIcon(null);
        }
    }

    private void initWight() {
        mRefresh.setColorSchemeColors(ResourceUtil.getColor(mContext, R.color.cyht_main_color));
        initAdapter();
        // Writes false to the stored "shareCenter" flag each time this screen sets up its views.
        SPUtils.getInstance().putBoolean("shareCenter",false);
    }

    private void initAdapter() {
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(RecyclerView.VERTICAL);
        mRecycler.setLayoutManager(manager);
        // The adapter is given the same mList instance, so showShareList only has to change mList
        // and call notifyDataSetChanged for rows to update.
        SharListAdapter adapter = new SharListAdapter(SharListActivity.this, mList);
        // Only these two child views report clicks to the listener below; taps elsewhere in a row
        // are not delivered to it.
        adapter.addChildClickViewIds(R.id.share_btn_accept,R.id.share_btn_refuse);
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                Map<String ,Object> data = mList.get(position);

                // Each item map must hold a "recordId" entry, because a missing one makes toString
                // throw. Accept sends status 1 to the presenter and refuse sends 0.
                String recordId = data.get("recordId").toString();
                if(view.getId() == R.id.share_btn_accept){
                    mPresenter.confirmShare(recordId,1);
                }
                if(view.getId() == R.id.share_btn_refuse){
                    mPresenter.confirmShare(recordId,0);
                }
            }
        });

        /* 是否预加载*/
        adapter.getLoadMoreModule().setAutoLoadMore(true);
        /* 不满一屏时不触发加载更多 */
        adapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
        mRecycler.setAdapter(adapter);
    }

    @Override
    public void getOnRefresh() {
        // Asks for fresh data only while the refresh spinner is showing, so a call made when no
        // pull is in progress does nothing.
        if(mRefresh.isRefreshing()){
            mPresenter.getOnRefresh(this);
        }
    }

    @Override
    protected void loadData() {
        // Starts the first load; the records arrive later through showShareList.
        mPresenter.getDeviceSharingInfos();
    }

    @Override
    public void showError(int errorCode) {
        super.showError(errorCode);
    }

    @Override
    public void showRefresh() {
        // Lets the presenter stop the spinner without changing the list, for example when a
        // request ends without data.
        mRefresh.setRefreshing(false);
    }


    @Override
    public void showShareList(int pageNum, int pageCount, int pageSize, List<Map<String, Object>> shareList) {
        // The spinner is stopped first, so it ends whether the page is empty or not. A pageNum of
        // 1 or less replaces the list and a larger pageNum appends to it: page 1 with 5 records
        // gives 5 rows, then page 2 with 3 records gives 8. Visibility depends only on this page's
        // size. A non-empty page shows the list with the normal title, and an empty one shows the
        // empty layout with the empty title.
        mRefresh.setRefreshing(false);
        if (null != mList) {
            if (pageNum <= 1) {
                mList.clear();
            }
            if (shareList.size()>0) {
                visible(mRecycler);
                gone(share_layout_centre);
                share_tv_title.setText(R.string.share_title);
            }else {
                visible(share_layout_centre);
                gone(mRecycler);
                share_tv_title.setText(R.string.share_empty);
            }
        }
        mList.addAll(shareList);
        mRecycler.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void showConfirmShareSuccess() {
        /* 确认成功，重新获取刷新 */
        mPresenter.getDeviceSharingInfos();
    }

    @Override
    public int getLayoutToolbarId() {
        return R.layout.activity_share;
    }
}
