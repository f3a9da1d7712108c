/*
 * Paged, pull-to-refresh list of receipt records. loadData resets pageNum to 1 and requests a page
 * of 10, and the adapter's load-more listener increments pageNum and requests the next page. The
 * presenter answers through showReceiptRecord, which replaces the adapter data for the first page
 * and appends later pages, then updates the load-more state. The pageNum field is shared by these
 * paths.
 */
package com.pelraren.aliyun.module.message;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import cn.fenvator.rui.apputil.base.activity.BaseRefreshActivity;
import cn.fenvator.rui.apputil.utils.resource.ResourceUtil;
import cn.fenvator.rui.apputil.utils.statusbar.StatusBarUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.pelraren.aliyun.R;
import com.pelraren.aliyun.mvp.contract.ReceiptRecordContract;
import com.pelraren.aliyun.mvp.presenter.ReceiptRecordPresenter;
import com.pelraren.aliyun.util.injectutil.ComponentUtil;

import java.util.List;
import java.util.Map;

public class ReceiptRecordActivity extends BaseRefreshActivity<ReceiptRecordPresenter, Map<String, Object>> implements ReceiptRecordContract.ReceiptRecordView {

    private ReceiptRecordAdapter adapter;
    /**
     * A 1-based page counter, reset to 1 by loadData and increased by one on each load-more
     * request.
     */
    private int pageNum = 1;
    private int pageSize = 10;

    @Override
    protected void initInject() {
        ComponentUtil.getActivityComponent(this).inject(this);
    }

    @Override
    public int getLayoutToolbarId() {
        return R.layout.fragment_refresh;
    }

    @Override
    public void initRefreshWight() {
        StatusBarUtil.setColorNoTranslucent(this, getResources().getColor(R.color.cyht_main_color));
        initToolbar();
        initWight();
    }

    private void initToolbar() {
        mBack = true;
        mToolbarCentre.setTitle(R.string.receipt_record_title);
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
    }

    private void initAdapter() {
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecycler.setLayoutManager(manager);

        // Inflated against mRecycler without attaching it, so its layout parameters resolve. The
        // adapter shows it whenever mList is empty.
        View emptyView = LayoutInflater.from(this).inflate(R.layout.empty_view, mRecycler, false);
        TextView tv_empty_content = (TextView) emptyView.findViewById(R.id.empty_tv_content);
        tv_empty_content.setText(getString(R.string.receipt_record_empty));

        adapter = new ReceiptRecordAdapter(this, mList);
        adapter.setEmptyView(emptyView);
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                mList.get(position).get("recordId").toString();
            }
        });
        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The counter moves ahead before the request: after page 1 has loaded, the next
                // scroll to the end requests page 2.
                pageNum = pageNum + 1;
                mPresenter.receiptRecord(pageNum, pageSize);
            }
        });
        adapter.getLoadMoreModule().setAutoLoadMore(true);
        // Load-more is not triggered when the first page does not fill the screen.
        adapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
        mRecycler.setAdapter(adapter);
    }

    @Override
    public void showRefresh() {
        // Stops the spinner and requests the page currently held in pageNum, without resetting it.
        mRefresh.setRefreshing(false);
        mPresenter.receiptRecord(pageNum, pageSize);
    }

    @Override
    protected void loadData() {
        super.loadData();
        pageNum = 1;
        mPresenter.receiptRecord(pageNum, pageSize);
    }

    @Override
    public void showReceiptRecord(String msg, int pageNum, int pageSize, List<Map<String, Object>> list, boolean isFirstPage, boolean isNoMorePage) {
        mRefresh.setRefreshing(false);

        // This pageNum is the parameter from the response and hides the field. A page of 1 or
        // lower replaces the data and turns auto load-more back on, and any later page is
        // appended.
        if (pageNum <= 1) {
            adapter.setNewData(list);
            adapter.getLoadMoreModule().setAutoLoadMore(true);
        } else {
            adapter.addData(list);
        }

        // When there are no more pages, loadMoreEnd shows the end state. If that happens on the
        // first page, auto load-more is also switched off, so scrolling sends no further requests.
        // Otherwise loadMoreComplete lets the next scroll call onLoadMore again.
        if (isNoMorePage) {
            adapter.getLoadMoreModule().loadMoreEnd();
            if (pageNum <= 1) {
                adapter.getLoadMoreModule().setAutoLoadMore(false);
            }
        } else {
            adapter.getLoadMoreModule().loadMoreComplete();
        }
    }

}
