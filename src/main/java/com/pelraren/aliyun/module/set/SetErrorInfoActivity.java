/*
 * Shows a paged list of error records in a pull-to-refresh RecyclerView, with rows drawn by
 * SetErrorInfoAdapter. A refresh resets the page counter num to 0 and asks the presenter for that
 * page, and reaching the list's end raises num and asks for the next one. Results come back
 * through errorInfoResultList, which replaces the rows for page 0, appends them for later pages
 * and tells the load-more module whether more can follow. The presenter also gets starPanelDevice
 * each time the screen resumes.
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
import com.pelraren.aliyun.mvp.contract.SetErrorInfoContract;
import com.pelraren.aliyun.mvp.presenter.SetErrorInfoPresenter;
import com.pelraren.aliyun.util.injectutil.ComponentUtil;

import java.util.List;

import org.json.JSONObject;

public class SetErrorInfoActivity extends BaseRefreshActivity<SetErrorInfoPresenter, JSONObject> implements SetErrorInfoContract.SetErrorInfoView {
    /**
     * Page index sent to the presenter; 0 means the first page, and errorInfoResultList also reads
     * it to choose between replacing and appending rows.
     */
    private int num = 0;
    private SetErrorInfoAdapter adapter;
    @Override
    protected void initInject() {
        ComponentUtil.getActivityComponent(this).inject(this);
    }

    @Override
    public int getLayoutToolbarId() {
        return R.layout.activity_set_error_info;
    }
    @Override
    public void initRefreshWight() {
        StatusBarUtil.setColorNoTranslucent(this, getResources().getColor(R.color.cyht_main_color));
        initToolbar();
        initWight();
        initClicks();
        updateUI();
    }
    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the screen, not only once at creation.
        mPresenter.starPanelDevice(mContext);
    }

    private void initToolbar() {
        mBack = true;
        mToolbarCentre.setTitle(R.string.set_error_info_title);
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
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(mContext);
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecycler.setLayoutManager(mLinearLayoutManager);
        adapter = new SetErrorInfoAdapter(this, mList);
        View emptyView = LayoutInflater.from(this).inflate(R.layout.empty_view, mRecycler, false);
        TextView emptyTvContent = emptyView.findViewById(R.id.empty_tv_content);
        emptyTvContent.setText(getString(R.string.set_error_info_empty));
        adapter.setEmptyView(emptyView);
        // Each load-more event raises num before the request, so the request after page 0 asks for
        // page 1, then page 2, and so on.
        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                num++;
                mPresenter.sendCommandErrorInfo(num);
            }
        });
        adapter.getLoadMoreModule().setAutoLoadMore(true);
        // With this off, load-more does not fire while the first page is too short to fill the
        // screen, so a short list never asks for a second page by itself.
        adapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
        mRecycler.setAdapter(adapter);
        mRefresh.setRefreshing(false);
    }
    @Override
    public void getOnRefresh() {
        // Resetting num to 0 makes the coming result replace the list instead of extending it, and
        // turning auto load-more back on undoes the switch-off made when a last page arrived.
        num = 0;
        adapter.getLoadMoreModule().setAutoLoadMore(true);
        mPresenter.sendCommandErrorInfo(num);
        mPresenter.getOnRefresh(this);
    }
    private void initClicks() {

    }

    private void updateUI() {

    }

    @Override
    public void errorInfoResultList(List<JSONObject> list, boolean isLastPage) {
        mRefresh.setRefreshing(false);
        // A page 0 result is applied even when empty, which clears old rows so the empty view
        // shows; an empty later page changes nothing. For example, num 0 with 5 items shows those
        // 5, and num 2 with 5 items adds them after the rows already shown.
        if (list.size() > 0 || num == 0) {
            if (num == 0) {
                adapter.setNewData(list);
            } else {
                adapter.addData(list);
            }
        }
        // An empty page or the last-page flag ends paging with the end footer; only a real last
        // page also turns auto load-more off, which stays off until the next refresh.
        if(list == null || list.size() == 0 || isLastPage) {
            adapter.getLoadMoreModule().loadMoreEnd();
            if (isLastPage) {
                adapter.getLoadMoreModule().setAutoLoadMore(false);
            }
        } else {
            adapter.getLoadMoreModule().loadMoreComplete();
        }
    }

    @Override
    public void showRefresh() {
        // Stopping the spinner is skipped when the refresh view is not set.
        if (mRefresh != null) {
            mRefresh.setRefreshing(false);
        }
    }

    @Override
    public void showError(int errorCode) {

    }

    private void tofinish() {
        finish();
    }

}
