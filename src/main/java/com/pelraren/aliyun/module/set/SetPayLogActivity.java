/*
 * Shows a paged, pull-to-refresh list of payment records. A refresh resets the page to 1 and asks
 * the presenter for it, and scrolling to the end asks for the page after num. The presenter
 * answers through resultSuccess or resultError, which replace or append rows and set the adapter's
 * load-more state. The adapter is built over the base class's mList. Each resume also calls the
 * presenter's starPanelDevice.
 */
package com.pelraren.aliyun.module.set;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import cn.fenvator.rui.apputil.base.activity.BaseRefreshActivity;
import cn.fenvator.rui.apputil.utils.log.LogUtils;
import cn.fenvator.rui.apputil.utils.resource.ResourceUtil;
import cn.fenvator.rui.apputil.utils.statusbar.StatusBarUtil;

import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.pelraren.aliyun.R;
import com.pelraren.aliyun.mvp.contract.SetPayLogContract;
import com.pelraren.aliyun.mvp.presenter.SetPayLogPresenter;
import com.pelraren.aliyun.util.injectutil.ComponentUtil;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class SetPayLogActivity extends BaseRefreshActivity<SetPayLogPresenter, Map<String, Object>> implements
        SetPayLogContract.SetPayLogView {
    /**
     * Created in initWight, and both getOnRefresh and resultSuccess use it, so initWight must run
     * before either of them.
     */
    private SetPayLogAdapter adapter;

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
        // mBack is set to true just before it is tested, so the back-icon branch is the one taken.
        mBack = true;
        mToolbarCentre.setTitle(R.string.pay_log_title);
        mToolbarCentre.setTitleTextColor(ResourceUtil.getColor(this, R.color.cyht_white_color));
        mToolbarCentre.setBackgroundColor(ResourceUtil.getColor(this, R.color.cyht_main_color));
        if (mBack == true) {
            mToolbarCentre.setNavigationIcon(R.drawable.cyht_back_selector);
        } else {
            mToolbarCentre.setNavigationIcon(null);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only the first, so returning to this screen repeats the call.
        mPresenter.starPanelDevice(mContext);
    }

    private void initWight() {
        mRefresh.setColorSchemeColors(ResourceUtil.getColor(mContext, R.color.cyht_main_color));

        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecycler.setLayoutManager(layoutManager);

        adapter = new SetPayLogAdapter(this, mList);
        // Inflated against the recycler but not attached, so the adapter can own it as its empty
        // view while it keeps the recycler's layout params.
        View emptyView = LayoutInflater.from(this).inflate(R.layout.empty_view, mRecycler, false);
        TextView empty_tv_content = emptyView.findViewById(R.id.empty_tv_content);
        empty_tv_content.setText(R.string.pay_log_empty);
        adapter.setEmptyView(emptyView);
        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                //加载更多
                LogUtils.e("KKKKKKKKKKKKKKKKK");
                // Asks for the page after the one last stored in num; for example, once num is 3
                // the next load asks for page 4.
                mPresenter.sendCommandRechargelog(num + 1);
            }
        });
        adapter.getLoadMoreModule().setAutoLoadMore(true);
        // With this false, load-more does not fire when the first page is too short to fill the
        // screen.
        adapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
        mRecycler.setAdapter(adapter);
    }

    @Override
    public int getLayoutToolbarId() {
        return R.layout.fragment_refresh;
    }

    @Override
    public void getOnRefresh() {
        // Resets paging and turns auto load-more back on, because resultSuccess switches it off
        // once noNext arrives.
        num = 1;
        adapter.getLoadMoreModule().setAutoLoadMore(true);
        mPresenter.sendCommandRechargelog(num);
    }

    /**
     * Current page number. It starts at 1, getOnRefresh resets it, and resultSuccess overwrites it
     * from the total argument.
     */
    private int num = 1;

    @Override
    public void resultSuccess(int total, int totalPage, int totalCount, int pageCount, boolean reflash, boolean noNext
            , List<Map<String, Object>> list) {
        mRefresh.setRefreshing(false);
        // The counter takes the presenter's total argument, not pageCount, so the next load-more
        // asks for total + 1.
        num = total;
        // When reflash is set, the whole list is replaced even if the page is empty, which clears
        // the old rows. An empty page without reflash leaves the list unchanged.
        if (list.size() > 0 || reflash) {
            if (reflash == true) {
                adapter.setList(list);
            } else {
                adapter.addData(list);
            }
        }
        // An empty page or noNext ends loading. Only noNext also stops auto load-more until the
        // next refresh.
        if (list == null || list.size() == 0 || noNext) {
            //无更多
            adapter.getLoadMoreModule().loadMoreEnd();
            if (noNext) {
                adapter.getLoadMoreModule().setAutoLoadMore(false);
            }
        } else {
            adapter.getLoadMoreModule().loadMoreComplete();
        }
    }

    @Override
    public void resultError() {
        mRefresh.setRefreshing(false);
        // On error the footer is marked complete so loading can be tried again, and num keeps its
        // previous value.
        adapter.getLoadMoreModule().loadMoreComplete();
    }

    @Override
    public void showIotidData(JSONObject data) {

    }
}
