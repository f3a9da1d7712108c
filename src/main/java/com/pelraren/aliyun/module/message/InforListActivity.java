/*
 * Shows a paged list of messages in a pull-to-refresh RecyclerView. Every onResume, and every
 * refresh through getOnRefresh, asks the presenter for page pageNo. The reply in showInforList
 * stores the returned page number, clears the shared mList for page 1 or lower, appends the new
 * rows and redraws. The adapter is built on mList, so changing that list and notifying the adapter
 * updates the screen. Both error handlers stop the refresh spinner and show a toast.
 */
package com.pelraren.aliyun.module.message;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import cn.fenvator.rui.apputil.base.activity.BaseRefreshActivity;
import cn.fenvator.rui.apputil.utils.resource.ResourceUtil;
import cn.fenvator.rui.apputil.utils.statusbar.StatusBarUtil;
import cn.fenvator.rui.apputil.utils.toast.ToastUtils;

import com.pelraren.aliyun.R;
import com.pelraren.aliyun.mvp.contract.InforListContract;
import com.pelraren.aliyun.mvp.presenter.InforListPresenter;
import com.pelraren.aliyun.util.injectutil.ComponentUtil;

import java.util.List;
import java.util.Map;

public class InforListActivity extends BaseRefreshActivity<InforListPresenter,Map<String,Object>>
                               implements InforListContract.InforListView {
    private InforListAdapter adapter;
    /**
     * The last page number reported by showInforList, starting at 1. getOnRefresh requests this
     * value as it stands.
     */
    private int pageNo = 1;
    @Override
    protected void initInject() {
        ComponentUtil.getActivityComponent(this).inject(this);
    }
    @Override
    public void initRefreshWight() {
        StatusBarUtil.setColorNoTranslucent(this,
                getResources().getColor(R.color.cyht_main_color));
        initToolbar();
        initWight();
        initClicks();
    }
    @Override
    protected void onResume() {
        super.onResume();
        getOnRefresh();
    }

    private void initToolbar() {
        mBack = true;
        mToolbarCentre.setTitle(R.string.center_item_inforlist);
        mToolbarCentre.setTitleTextColor(ResourceUtil.getColor(this,R.color.cyht_white_color));
        mToolbarCentre.setBackgroundColor(ResourceUtil.getColor(this,R.color.cyht_main_color));
        if(mBack){
            mToolbarCentre.setNavigationIcon(R.drawable.cyht_back_selector);
        }else{
            mToolbarCentre.setNavigationIcon(null);
        }
    }
    private void initWight() {
        mRefresh.setColorSchemeColors(ResourceUtil.getColor(mContext,R.color.cyht_main_color));
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecycler.setLayoutManager(layoutManager);
        // The adapter is given mList, the same list that showInforList edits before it notifies
        // the adapter.
        adapter = new InforListAdapter(this,mList);
        View emptyView = LayoutInflater.from(this).inflate(R.layout.empty_view,mRecycler,false);
        TextView emptyContent = (TextView) emptyView.findViewById(R.id.empty_tv_content);
        emptyContent.setText(getString(R.string.infor_empty));
        // The empty view carries the infor_empty text and is what the adapter shows while there
        // are no rows.
        adapter.setEmptyView(emptyView);
        // Scrolling to the end does not trigger load-more automatically.
        adapter.getLoadMoreModule().setAutoLoadMore(false);
        mRecycler.setAdapter(adapter);
    }
    @Override
    public void getOnRefresh() {
        mPresenter.sendCommandInforList(pageNo);
    }
    @Override
    public void showError(String errorMsg) {
        // Unlike showError(int), this one skips the base handler and only stops the spinner and
        // shows a toast.
        mRefresh.setRefreshing(false);
        ToastUtils.showToast(errorMsg);
    }

    @Override
    public void showError(int msg) {
        super.showError(msg);
        mRefresh.setRefreshing(false);
        ToastUtils.showToast(mContext.getText(msg).toString());
    }

    @Override
    public void showInforList(int page_no, int total, int page_size, List<Map<String, Object>> list) {
        mRefresh.setRefreshing(false);
        pageNo = page_no;
        // Page 1 or lower replaces the list, and later pages append to it. For example, page 2
        // with 10 rows after page 1 with 10 rows leaves 20 rows.
        if(pageNo<=1){
            mList.clear();
        }
        mList.addAll(list);
        mRecycler.getAdapter().notifyDataSetChanged();
    }
    @Override
    public void showConfirmShareSuccess() {
    }
    @Override
    public int getLayoutToolbarId() {
        return R.layout.activity_info_list;
    }
    private void initClicks(){
    }
}
