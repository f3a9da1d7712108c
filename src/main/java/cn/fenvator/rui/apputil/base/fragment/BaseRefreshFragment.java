/*
 * Base fragment for pull-to-refresh lists that binds a SwipeRefreshLayout, a RecyclerView and an
 * error panel from fragment_refresh, then starts a first load. A pull calls onRefresh, which sets
 * mIsRefreshing through clearData and requests data again through lazyLoadData and getOnRefresh.
 * The later complete() call stops the spinner and, while that flag is set, empties mList, calls
 * the clear() hook and shows a toast. The flag is the state shared between these calls, so
 * complete() empties the list only after a pull-started load.
 */
package cn.fenvator.rui.apputil.base.fragment;

import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.fenvator.rui.apputil.R;
import cn.fenvator.rui.apputil.base.contract.BaseContract;
import cn.fenvator.rui.apputil.utils.toast.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRefreshFragment<T extends BaseContract.BasePresenter, K> extends BaseFragment<T> implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * 滚动布局
     */
    protected SwipeRefreshLayout mRefresh;
    /**
     * RecyclerView布局
     */
    protected RecyclerView mRecycler;
    /**
     * 错误解析界面
     */
    protected LinearLayout mError;

    /**
     * 是否刷新
     */
    protected boolean mIsRefreshing = false;
    /**
     * 展示的内容数据
     */
    protected List<K> mList = new ArrayList<>();

    /**
     * 初始化刷新布局
     */
    protected void initRefreshLayout() {
        if (null != mRefresh) {
            mRefresh.setColorSchemeResources(R.color.colorPrimary);

            //第一次进入触发自动刷新，相当于onRefresh()
            //mRecycler.post()在主线程中执行Runnable的run方法。
            //让SwipeRefreshLayout自动刷新，并且加载数据
            mRecycler.post(new Runnable() {

                @Override
                public void run() {
                    // Posting defers this until the recycler's message is handled, so the spinner
                    // shows before the first load. This load skips clearData, so the first
                    // complete() keeps mList and shows no toast.
                    mRefresh.setRefreshing(true);
                    lazyLoadData();
                }
            });

            //设置刷新的listener
            mRefresh.setOnRefreshListener(this);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_refresh;
    }

    /**
     * 下拉刷新回调onRefresh()，清除数据，重新加载
     */
    @Override
    public void onRefresh() {
        clearData();
        lazyLoadData();
        getOnRefresh();
    }

    /**
     * 是否刷新
     */
    @Override
    protected void clearData() {
        // Only sets the flag; old rows stay in mList until complete() runs, where the flag makes
        // it empty the list.
        mIsRefreshing = true;
    }

    /**
     * 配置刷新布局
     */
    @Override
    public void complete() {
        super.complete();
        if (null != mRefresh)
            mRefresh.setRefreshing(false);
        if (mIsRefreshing) {
            if (null != mList) mList.clear();
            clear();
            ToastUtils.showSingleLongToast("刷新成功");
        }
        // Reset on every completion, so a later load not started by a pull leaves mList as it is.
        mIsRefreshing = false;
        // The error panel is hidden on every completion, whether or not a refresh was running.
        if (null != mError)
            gone(mError);
    }

    @Override
    public void showError(String msg) {
        if (null != mError) {

        }
    }

    @Override
    public void initWidget() {
        // initRefreshLayout reads mRefresh and mRecycler, so these lookups must come before it.
        mRefresh = (SwipeRefreshLayout) mRootView.findViewById(R.id.refresh);
        mRecycler = (RecyclerView) mRootView.findViewById(R.id.recycler);
        mError = (LinearLayout) mRootView.findViewById(R.id.cl_error);
        isPrepared = true;
        initRefreshLayout();
        lazyLoad();
        // Subclass hook, called once the base views are bound and the first load has been started.
        initRefreshWidget();
    }

    protected abstract void initRefreshWidget();

    /**
     * 清理数据
     */
    protected void clear() {

    }

    /**
     * 刷新重新加载
     */
    public abstract void getOnRefresh();
}
