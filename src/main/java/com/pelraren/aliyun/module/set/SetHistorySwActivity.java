/*
 * Shows a paged list of history records, each a map, fetched through the presenter's requestELog,
 * with pull-to-refresh and load-more at the list end. loadData and showRefresh reset pageNum to 0
 * and ask for the first page, while the load-more listener increments pageNum and asks for the
 * next one. The reply arrives in showRequestELog, which reads the current pageNum to decide
 * whether to replace or append rows, and ends load-more when a page comes back short. pageNum is
 * therefore state shared between request and reply, and must not change while a request is
 * pending.
 */
package com.pelraren.aliyun.module.set;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;

import cn.fenvator.rui.apputil.base.activity.BaseRefreshActivity;
import cn.fenvator.rui.apputil.utils.resource.ResourceUtil;
import cn.fenvator.rui.apputil.utils.statusbar.StatusBarUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.pelraren.aliyun.R;
import com.pelraren.aliyun.mvp.contract.SetHistoryElecContract;
import com.pelraren.aliyun.mvp.presenter.SetHistoryElecPresenter;
import com.pelraren.aliyun.util.injectutil.ComponentUtil;

import java.util.List;
import java.util.Map;

public class SetHistorySwActivity extends BaseRefreshActivity<SetHistoryElecPresenter, Map<String,Object>>
        implements SetHistoryElecContract.SetHistoryElecView {

    /**
     * Zero-based page index passed to requestELog; showRequestELog treats 0 or less as a fresh
     * load and anything higher as a page to append.
     */
    private int pageNum = 0;
    /**
     * Rows asked for per request; a reply with fewer rows than this is taken as the last page.
     */
    private int pageSize = 10;
    private SetHistorySwAdapter adapter;

    @Override
    protected void initInject() {
        ComponentUtil.getActivityComponent(SetHistorySwActivity.this).inject(this);
    }

    @Override
    public void initRefreshWight() {
        //修改状态栏颜色
        StatusBarUtil.setColorNoTranslucent(this, getResources().getColor(R.color.cyht_main_color));
        //初始化工具栏
        initToolbar();
        //初始化控件
        initWight();
    }


    private void initToolbar() {
        mBack = true;//是否显示返回键
        mToolbarCentre.setTitle(R.string.set_history_switch_title);//标题
        mToolbarCentre.setTitleTextColor(ResourceUtil.getColor(this,R.color.cyht_white_color));
        mToolbarCentre.setBackgroundColor(ResourceUtil.getColor(this,R.color.cyht_main_color));
        if (mBack){
            mToolbarCentre.setNavigationIcon(R.drawable.cyht_back_selector);//设置自定义的返回图标
        }else {
            mToolbarCentre.setNavigationIcon(null);//去掉导航栏返回图标
        }
    }

    private void initWight() {
        //设置刷新动画颜色
        mRefresh.setColorSchemeColors(ResourceUtil.getColor(mContext,R.color.cyht_main_color));
        /**适配器*/
        initAdapter();
    }

    private void initAdapter(){
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        // 设置线性布局orientation - 竖直
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        mRecycler.setLayoutManager(layoutManager);

        View empty = LayoutInflater.from(this).inflate(R.layout.empty_view, mRecycler, false);
        TextView emptyContent = empty.findViewById(R.id.empty_tv_content);
        emptyContent.setText(getString(R.string.set_history_empty));

        // The item-child click handler below indexes mList by the adapter position, so it expects
        // mList rows to line up with the adapter's rows.
        adapter = new SetHistorySwAdapter(this,mList);//绘制的布局 + 填充的数据
        adapter.setEmptyView(empty);
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                String ID = mList.get(position).get("recordId").toString();
            }
        });
        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Incremented before the request, so the first load-more asks for page 1, the
                // second for page 2, and so on.
                pageNum++;
                mPresenter.requestELog(pageNum, pageSize);
            }
        });
        adapter.getLoadMoreModule().setAutoLoadMore(true);//此处可关闭自动监听
        adapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);//当数据不满一页，不显示加载更多框
        mRecycler.setAdapter(adapter);
    }

    @Override
    public void showRefresh() {
        // The spinner is stopped at once; because pageNum goes back to 0, the reply will replace
        // the whole list rather than append.
        mRefresh.setRefreshing(false);//关闭刷新
        pageNum = 0;
        mPresenter.requestELog(pageNum, pageSize);
    }

    @Override
    protected void loadData() {
        super.loadData();
        // Reset so the first reply after loading is treated as a fresh list in showRequestELog.
        pageNum = 0;
        mPresenter.requestELog(pageNum, pageSize);
    }

    @Override
    public int getLayoutToolbarId() {
        return R.layout.activity_set_history_elec;
    }

    @Override
    public void showRequestELog(List<Map<String,Object>> mListData) {
        mRefresh.setRefreshing(false);
        // A fresh load replaces all rows and turns auto load-more back on, since an earlier short
        // first page may have switched it off.
        if(pageNum <= 0){
            adapter.setNewInstance(mListData);
            adapter.getLoadMoreModule().setAutoLoadMore(true);
        }else {
            adapter.addData(mListData);
        }

        // A null, empty or short page ends paging: with pageSize 10, a reply of 4 rows calls
        // loadMoreEnd, while a full 10 calls loadMoreComplete so scrolling to the end fetches the
        // next page.
        if(mListData==null || mListData.size()==0 || mListData.size() < pageSize){
            adapter.getLoadMoreModule().loadMoreEnd();
            // Auto load-more is switched off only when the short page is page 0 or 1; the next
            // fresh load re-enables it.
            if(pageNum <= 1){
                adapter.getLoadMoreModule().setAutoLoadMore(false);
            }
        }else {
            adapter.getLoadMoreModule().loadMoreComplete();
        }

    }
}
