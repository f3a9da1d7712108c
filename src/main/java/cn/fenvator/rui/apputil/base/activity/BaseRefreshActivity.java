/*
 * Pull-to-refresh list activity built on the toolbar base. initWidget finds the refresh layout and
 * recycler in the content inflated into the toolbar frame, then lets the toolbar hook and
 * initRefreshWight set them up. Each pull runs clearData, loadData and getOnRefresh in that order
 * and sets mIsRefreshing to true. complete, which BaseRxSubscriber.onComplete reaches, stops the
 * spinner and clears the flag.
 */
package cn.fenvator.rui.apputil.base.activity;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.fenvator.rui.apputil.R;
import cn.fenvator.rui.apputil.base.contract.BaseContract;

import java.util.ArrayList;
import java.util.List;

/**
 * 下拉刷新列表 Activity（BaseRefreshFragment 的 Activity 版本）。
 * 子类的内容布局含 @id/refresh（SwipeRefreshLayout）和 @id/recycler（RecyclerView）。
 * 下拉时依次调用 clearData()、loadData()、getOnRefresh()；complete() 结束刷新。
 *
 * @param <T> T extends BaseContract.BasePresenter
 * @param <K> 列表数据类型
 */
public abstract class BaseRefreshActivity<T extends BaseContract.BasePresenter, K> extends BaseToolbarActivity<T>
        implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * 滚动布局
     */
    protected SwipeRefreshLayout mRefresh;
    /**
     * RecyclerView布局
     */
    protected RecyclerView mRecycler;
    /**
     * 是否刷新
     */
    protected boolean mIsRefreshing = false;
    /**
     * 展示的内容数据
     */
    protected List<K> mList = new ArrayList<>();

    @Override
    protected void initWidget() {
        // These lookups run before super.initWidget, so initToolbarWight and initRefreshWight can
        // already use both fields. A field is null if the layout lacks that id.
        mRefresh = (SwipeRefreshLayout) findViewById(R.id.refresh);
        mRecycler = (RecyclerView) findViewById(R.id.recycler);
        super.initWidget();
        initRefreshLayout();
        initRefreshWight();
    }

    /**
     * 初始化刷新布局
     */
    protected void initRefreshLayout() {
        // Without an @id/refresh view no listener is set, so onRefresh is never called by a pull.
        if (null != mRefresh) {
            mRefresh.setColorSchemeResources(R.color.colorPrimary);
            mRefresh.setOnRefreshListener(this);
        }
    }

    /**
     * 子类设置 Toolbar、RecyclerView 和 adapter
     */
    public abstract void initRefreshWight();

    /**
     * 下拉刷新回调onRefresh()，清除数据，重新加载
     */
    @Override
    public void onRefresh() {
        clearData();
        loadData();
        getOnRefresh();
    }

    protected void clearData() {
        // Overrides must call super, or the flag stays false during a reload.
        mIsRefreshing = true;
    }

    /**
     * 刷新重新加载
     */
    public void getOnRefresh() {
    }

    @Override
    public void complete() {
        super.complete();
        // Stops the spinner even if it was not showing; the null check covers layouts without
        // @id/refresh.
        if (null != mRefresh) {
            mRefresh.setRefreshing(false);
        }
        mIsRefreshing = false;
    }
}
