/*
 * Shows the electricity history as a paged list with the same flow as the alarm history: loadData
 * resets to page 0, load-more increments pageNum and requests the next page, and showRequestELog
 * replaces rows on page 0 and appends them otherwise. The toolbar title depends on the product key
 * kept in shared-preference storage.
 */
package com.pelraren.aliyun.module.set;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.fenvator.rui.apputil.base.activity.BaseRefreshActivity;
import cn.fenvator.rui.apputil.utils.resource.ResourceUtil;
import cn.fenvator.rui.apputil.utils.statusbar.StatusBarUtil;
import cn.fenvator.rui.apputil.utils.storge.SPUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.pelraren.aliyun.R;
import com.pelraren.aliyun.mvp.contract.SetHistoryElecContract;
import com.pelraren.aliyun.mvp.presenter.SetHistoryElecPresenter;
import com.pelraren.aliyun.util.injectutil.ComponentUtil;

import java.util.List;
import java.util.Map;

public class SetHistoryElecActivity extends BaseRefreshActivity<SetHistoryElecPresenter, Map<String, Object>> implements SetHistoryElecContract.SetHistoryElecView {


    private SetHistoryElecAdapter adapter;

    /**
     * Zero-based page index shared by the load-more listener, refresh, loadData and the result
     * handler. It decides whether a response replaces or extends the list.
     */
    private int pageNum = 0;
    private int pageSize = 10;

    @Override
    protected void initInject() {
        ComponentUtil.getActivityComponent(this).inject(this);
    }

    @Override
    public void initRefreshWight() {
        //状态栏
        StatusBarUtil.setColorNoTranslucent(this, getResources().getColor(R.color.cyht_main_color));
        initToolbar();
        initWight();
    }

    private void initToolbar() {
        mBack = true;
        String title = getString(R.string.set_history_elec_title);
        // Read fresh each time the toolbar is built. Only an exact match with the one key below
        // switches to the switch-history title; any other stored value keeps the electricity
        // title.
        String product_key = SPUtils.getInstance().getString("product_key");
        if (product_key.equals("a1kfmHQAUzu")){
            title = getString(R.string.set_history_switch_title);
        }
        mToolbarCentre.setTitle(title);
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
        manager.setOrientation(RecyclerView.VERTICAL);
        mRecycler.setLayoutManager(manager);
        // attachToRoot is false; the recycler supplies only layout params, and the adapter decides
        // when the empty view shows.
        View view = LayoutInflater.from(this).inflate(R.layout.empty_view, mRecycler, false);
        TextView tv = view.findViewById(R.id.empty_tv_content);
        tv.setText(getString(R.string.set_history_empty));

        // The adapter shares the base activity's mList, so positions in the click handler index
        // the rows currently shown.
        adapter = new SetHistoryElecAdapter(this, mList);
        adapter.setEmptyView(view);
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                Map<String, Object> timerInfo = mList.get(position);
                String id = timerInfo.get("recordId").toString();
            }
        });
        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // pageNum moves ahead before the request, so the matching response is appended.
                pageNum++;
                mPresenter.requestELog(pageNum, pageSize);
            }
        });
        adapter.getLoadMoreModule().setAutoLoadMore(true);//是否自动加载更多
        adapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);//不满一页时不启用加载更多
        mRecycler.setAdapter(adapter);
    }

    @Override
    public void showRefresh() {
        // Refresh reuses the current pageNum. When pageNum is above 0, the refreshed page is
        // appended to the existing rows rather than replacing them.
        mRefresh.setRefreshing(false);
        mPresenter.requestELog(pageNum, pageSize);
    }

    @Override
    protected void loadData() {
        super.loadData();
        // Back to page 0 so the next response replaces the whole list.
        pageNum = 0;
        mPresenter.requestELog(pageNum, pageSize);
    }

    @Override
    public void showRequestELog(List<Map<String, Object>> eLogList) {
        mRefresh.setRefreshing(false);
        // Page 0 replaces all rows and re-enables auto load-more, undoing a switch-off from an
        // earlier short result.
        if (pageNum <= 0) {
            adapter.setNewInstance(eLogList);
            adapter.getLoadMoreModule().setAutoLoadMore(true);
        } else {
            adapter.addData(eLogList);
        }
        // A page shorter than pageSize, or empty, marks the end. Example with pageSize 10: 4 rows
        // on pageNum 1 calls loadMoreEnd and disables auto load-more, while 10 rows calls
        // loadMoreComplete and leaves paging open.
        if (eLogList == null || eLogList.size() == 0 || eLogList.size() < pageSize) {
            adapter.getLoadMoreModule().loadMoreEnd();
            // 是否第一页小于1
            if (pageNum <= 1) {
                adapter.getLoadMoreModule().setAutoLoadMore(false);
            }
        } else {
            adapter.getLoadMoreModule().loadMoreComplete();
        }
    }


    @Override
    public int getLayoutToolbarId() {
        return R.layout.activity_set_history_elec;
    }

}
