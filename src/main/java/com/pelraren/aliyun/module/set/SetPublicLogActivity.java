/*
 * Lists change records in a RecyclerView with pull-to-refresh and load-more paging. pageNum holds
 * the page last requested: it is reset to 0 on resume and refresh, and raised by one on each
 * load-more. showPublicLog replaces the list when pageNum is 0 or less, and appends otherwise. A
 * delivery of fewer than 10 items marks the end of the data. Pull-to-refresh goes through
 * getOnRefresh to the presenter and back to showRefresh, which reloads page 0.
 */
package com.pelraren.aliyun.module.set;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import cn.fenvator.rui.apputil.base.activity.BaseRefreshActivity;
import cn.fenvator.rui.apputil.utils.resource.ResourceUtil;
import cn.fenvator.rui.apputil.utils.statusbar.StatusBarUtil;

import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.pelraren.aliyun.R;
import com.pelraren.aliyun.mvp.contract.PublicLogContract;
import com.pelraren.aliyun.mvp.presenter.PublicLogPresenter;
import com.pelraren.aliyun.util.injectutil.ComponentUtil;

import java.util.List;
import java.util.Map;

/**
 * desc ：公用配置变更记录
 */
public class SetPublicLogActivity extends BaseRefreshActivity<PublicLogPresenter, Map<String, Object>>
        implements PublicLogContract.PublicLogView {

    /**
     * Index of the page last requested; 0 is the first page.
     */
    private int pageNum = 0;
    private SetPublicLogAdapter adapter;
    @Override
    protected void initInject() {
        ComponentUtil.getActivityComponent(this).inject(this);
    }

    @Override
    public void initRefreshWight() {
        StatusBarUtil.setColorNoTranslucent(this,getResources().getColor(R.color.cyht_main_color));
        initToolbar();
        initWight();
    }

    /**
     * 界面ToolBar初始化
     */
    private void initToolbar() {
        mBack = true;
        mToolbarCentre.setTitle(R.string.set_public_log_title);
        mToolbarCentre.setTitleTextColor(ResourceUtil.getColor(this, R.color.cyht_white_color));
        mToolbarCentre.setBackgroundColor(ResourceUtil.getColor(this, R.color.cyht_main_color));
        if (mBack) {
            mToolbarCentre.setNavigationIcon(R.drawable.cyht_back_selector);
        } else {
            mToolbarCentre.setNavigationIcon(null);
        }
    }

    /**
     * 初始化视图控件
     */
    private void initWight() {
        //设置颜色
        mRefresh.setColorSchemeColors(ResourceUtil.getColor(mContext, R.color.cyht_main_color));
        initAdapter();
    }

    @Override
    protected void onResume() {
        super.onResume();
        pageNum = 0;
        // Every resume reloads page 0, so pages appended earlier are replaced.
        mPresenter.getPublicLog(0);
    }

    /**
     * 初始化RecyclerView
     */
    private void  initAdapter() {
        //初始化adapter
        LinearLayoutManager linearLayout = new LinearLayoutManager(mContext);
        linearLayout.setOrientation(LinearLayoutManager.VERTICAL);
        mRecycler.setLayoutManager(linearLayout);
        // Inflated against mRecycler without attaching it, so its layout params resolve; the
        // adapter shows it when the list is empty.
        View notFoundView = LayoutInflater.from(this).inflate(R.layout.empty_view,
                mRecycler, false);
        TextView errorText = notFoundView.findViewById(R.id.empty_tv_content);
        errorText.setText(getString(R.string.set_history_alarm_empty));
        adapter = new SetPublicLogAdapter(this, mList);
        adapter.setEmptyView(notFoundView);
        // Each load-more raises pageNum before requesting, so showPublicLog knows to append.
        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                pageNum ++;
                mPresenter.getPublicLog(pageNum);
            }
        });
        adapter.getLoadMoreModule().setAutoLoadMore(true);
        // A first page too short to fill the screen does not trigger load-more by itself.
        adapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
        mRecycler.setAdapter(adapter);
    }


    @Override
    public void getOnRefresh() {
        super.getOnRefresh();
        mPresenter.getOnRefresh(this);
    }

    @Override
    public void showRefresh() {
        // The spinner stops here, and fresh data arrives later in showPublicLog.
        mRefresh.setRefreshing(false);
        pageNum = 0;
        mPresenter.getPublicLog(0);
    }

    @Override
    public void showPublicLog(List<Map<String, Object>> list) {
        mRefresh.setRefreshing(false);
        if (pageNum <= 0){
            adapter.setNewInstance(list);
            adapter.getLoadMoreModule().setAutoLoadMore(true);
        }else {
            adapter.addData(list);
        }

        // 10 is the threshold for a full page. For example, 10 items call loadMoreComplete and
        // allow another page, while 7 items call loadMoreEnd. When the end comes on page 0 or 1,
        // auto load-more is switched off; the next page-0 delivery turns it back on.
        if (list == null || list.size() == 0 || list.size() < 10){
            adapter.getLoadMoreModule().loadMoreEnd();
            if (pageNum <=1){
                adapter.getLoadMoreModule().setAutoLoadMore(false);
            }
        }else {
            adapter.getLoadMoreModule().loadMoreComplete();
        }
    }

    @Override
    public int getLayoutToolbarId() {
        return R.layout.activity_set_public_log;
    }
}
