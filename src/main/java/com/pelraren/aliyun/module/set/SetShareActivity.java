/*
 * Shows the list of device shares in a pull-to-refresh RecyclerView, lets the user cancel a
 * pending share, and opens SetShareAccountActivity to add one. Loading goes through the injected
 * SetSharePresenter. onResume and the swipe gesture both call getDeviceSharingInfos, and the
 * presenter answers through showShareList or showError. mDatas is the single list handed to
 * SetShareAdapter; showShareList edits it and then notifies the adapter. A successful cancelShare
 * comes back through showCancelShareSuccess, which reloads the list so the changed status appears.
 */
package com.pelraren.aliyun.module.set;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import cn.fenvator.rui.apputil.base.activity.BaseToolbarActivity;
import cn.fenvator.rui.apputil.utils.moduleutil.RxActivityTool;
import cn.fenvator.rui.apputil.utils.resource.ResourceUtil;
import cn.fenvator.rui.apputil.utils.statusbar.StatusBarUtil;
import cn.fenvator.rui.apputil.utils.text.TextUtils;
import cn.fenvator.rui.apputil.view.swiperefresh.VerticalSwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnItemLongClickListener;
import com.pelraren.aliyun.R;
import com.pelraren.aliyun.mvp.contract.SetShareContract;
import com.pelraren.aliyun.mvp.presenter.SetSharePresenter;
import com.pelraren.aliyun.util.dialog.DialogLoding;
import com.pelraren.aliyun.util.injectutil.ComponentUtil;
import com.pelraren.aliyun.util.toast.ToastUtils;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Serves as the presenter's view contract and as its own refresh listener, so the swipe gesture
 * and onResume take the same loading path.
 */
public class SetShareActivity extends BaseToolbarActivity<SetSharePresenter>
        implements SetShareContract.SetShareView, SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.cyht_swipe)
    VerticalSwipeRefreshLayout refreshLayout;
    @BindView(R.id.cyht_rv)
    RecyclerView recyclerView;
    @BindView(R.id.set_share_tv_add)
    TextView set_share_tv_add;
    /**
     * Rows from the presenter, each a map read by key (status and recordId here, description and
     * gmtModified in the adapter). It is created in the constructor so it exists before initWight
     * hands it to the adapter.
     */
    private List<Map<String, Object>> mDatas;

    public SetShareActivity() {
        this.mDatas = new ArrayList<>();
    }

    @Override
    protected void initInject() {
        // Injects mPresenter. onRefresh dereferences mPresenter, so injection has to happen before
        // the first refresh.
        ComponentUtil.getActivityComponent(this).inject(this);
    }

    @Override
    protected void initToolbarWight() {
        // initWight sets up refreshLayout and the RecyclerView's adapter, and showShareList and
        // showError both use them, so the setup must be done before any load result comes back.
        StatusBarUtil.setColorNoTranslucent(this, getResources().getColor(R.color.cyht_main_color));
        initToolbar();
        initWight();
        initClicks();
    }

    @Override
    public int getLayoutToolbarId() {
        return R.layout.activity_set_share;
    }


    /**
     * 初始标题ToolBar
     */
    private void initToolbar() {
        // mBack is forced to true here, so the branch below always sets the back icon.
        mBack = true;
        mToolbarCentre.setTitle(R.string.set_share);
        mToolbarCentre.setTitleTextColor(ResourceUtil.getColor(this, R.color.cyht_white_color));
        mToolbarCentre.setBackgroundColor(ResourceUtil.getColor(this, R.color.cyht_main_color));

        /**判断是否显示标题栏返回图片*/
        if (mBack) {
            mToolbarCentre.setNavigationIcon(R.drawable.cyht_back_selector);
        } else {
            mToolbarCentre.setNavigationIcon(null);
        }
    }


    @Override
    public void onRefresh() {
        // Starts a load of the share list with no page argument. The result arrives in
        // showShareList or showError, and both of them stop the refresh spinner.
        mPresenter.getDeviceSharingInfos();
    }

    private void initWight() {
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeResources(R.color.colorAccent);
        recyclerView = findViewById(R.id.cyht_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The header is inflated against the RecyclerView so its layout params resolve, but it is
        // not attached (false); the adapter places it above the rows.
        View headerView = LayoutInflater.from(this).inflate(R.layout.header_set_share, recyclerView, false);
        TextView shared_tv_title = headerView.findViewById(R.id.share_tv_title);
        // The adapter shows this view when mDatas has no rows, with the set_share_empty text.
        View emptyView = LayoutInflater.from(this).inflate(R.layout.empty_view, recyclerView, false);
        TextView emptyView_tv_content = emptyView.findViewById(R.id.empty_tv_content);
        emptyView_tv_content.setText(getString(R.string.set_share_empty));
        SetShareAdapter adapter = new SetShareAdapter(this, mDatas);
        adapter.setEmptyView(emptyView);
        adapter.setHeaderView(headerView);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            }
        });
        adapter.setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                // The row's status decides the dialog. For -1, a confirm dialog calls cancelShare
                // with the row's recordId. For 0 or 1, a dialog shows share_cancel_fail and its
                // click does nothing. Any other status, for example 2, shows no dialog at all.
                Map<String, Object> map = mDatas.get(position);
                int status = Integer.parseInt(map.get("status").toString());
                if (status == -1) {
                    DialogLoding.custom(mContext, getString(R.string.share_cancel_title)
                            , getString(R.string.share_cancel_prompt)
                            , new DialogLoding.OnDialogLodingClick() {
                                @Override
                                public void onClick(View v) {
                                    // recordId is read when the dialog is confirmed, from the map
                                    // captured at long-press time.
                                    String recordId = map.get("recordId").toString();
                                    mPresenter.cancelShare(recordId);
                                }
                            });
                } else if (status == 0 || status == 1) {
                    DialogLoding.custom(mContext, getString(R.string.share_cancel_title)
                            , getString(R.string.share_cancel_fail)
                            , new DialogLoding.OnDialogLodingClick() {
                                @Override
                                public void onClick(View v) {

                                }
                            });
                }
                // Returns false, which reports the long press as not consumed.
                return false;
            }
        });
        // Automatic load-more is switched off. In this class the list reloads only on refresh and
        // onResume.
        adapter.getLoadMoreModule().setAutoLoadMore(false);
        recyclerView.setAdapter(adapter);
    }

    private void initClicks() {
        // Only the first tap in any 3-second window opens the add screen, so a double tap does not
        // push it twice. bindToLifecycle ends the subscription with the activity.
        RxView.clicks(set_share_tv_add)
                .throttleFirst(3, TimeUnit.SECONDS)
                .compose(this.<Object>bindToLifecycle())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        toAccountShare();
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume means that coming back from the add screen shows new shares
        // without a manual pull.
        onRefresh();
    }

    @Override
    public void showShareList(int currentPage, int pageSize, int total, List<Map<String, Object>> list) {
        // A currentPage of 1 or lower replaces the rows and later pages are appended. For example,
        // page 1 with 5 items leaves 5 rows, and page 2 with 5 more leaves 10. pageSize and total
        // are not used here.
        refreshLayout.setRefreshing(false);
        if (mDatas != null) {
            if (currentPage <= 1) {
                mDatas.clear();
            }
        }
        this.mDatas.addAll(list);
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void showCancelShareSuccess() {
        // Reloads the list so the cancelled share shows its new status.
        onRefresh();
    }


    @Override
    public void showError(String string) {
        super.showError(string);
        // Stops the spinner so it does not keep turning after a failed load. A toast appears only
        // when the message string is non-empty.
        refreshLayout.setRefreshing(false);
        if (TextUtils.isNoEmpty(string)) {
            ToastUtils.showToast(string);
        }
    }

    @Override
    public void showError(int msg) {
        super.showError(msg);
        // This resource-id variant shows no toast itself; only the base call receives the message
        // id.
        refreshLayout.setRefreshing(false);
    }

    private void tofinish() {
        finish();
    }

    private void toAccountShare() {
        RxActivityTool.skipActivity(this, SetShareAccountActivity.class);
    }
}
