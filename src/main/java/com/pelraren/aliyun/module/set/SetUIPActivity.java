/*
 * Shows a line chart in a WebView that loads a bundled HTML page. Each time the screen resumes, it
 * asks the presenter for timeline data. showSuccessUIP receives timestamps and three numeric
 * series and pushes them into the page by calling its createChart JavaScript function. A
 * WebViewClient catches js: links so the view does not navigate to them. onDestroy detaches and
 * destroys the WebView before the base class tears the activity down.
 */
package com.pelraren.aliyun.module.set;

import android.net.Uri;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import cn.fenvator.rui.apputil.base.activity.BaseToolbarActivity;
import cn.fenvator.rui.apputil.utils.resource.ResourceUtil;
import cn.fenvator.rui.apputil.utils.statusbar.StatusBarUtil;

import com.pelraren.aliyun.R;
import com.pelraren.aliyun.mvp.contract.SetUIPContract;
import com.pelraren.aliyun.mvp.presenter.SetUIPPresenter;
import com.pelraren.aliyun.util.injectutil.ComponentUtil;

import java.util.List;

public class SetUIPActivity extends BaseToolbarActivity<SetUIPPresenter> implements SetUIPContract.SetUIPView {
    @BindView(R.id.webview_chart)
    WebView chartshow_wb;

    @Override
    protected void initInject() {
        ComponentUtil.getActivityComponent(this).inject(this);
    }

    @Override
    public void initToolbarWight() {
        StatusBarUtil.setColorNoTranslucent(this, getResources().getColor(R.color.cyht_main_color));
        initToolbar();
        // findById wires up the WebView, so the page load starts during toolbar setup.
        findById();
    }

    private void initToolbar() {
        mBack = true;
        mToolbarCentre.setTitle(R.string.set_uip_title);
        mToolbarCentre.setTitleTextColor(ResourceUtil.getColor(this, R.color.cyht_white_color));
        mToolbarCentre.setBackgroundColor(ResourceUtil.getColor(this, R.color.cyht_main_color));
        if (mBack) {
            mToolbarCentre.setNavigationIcon(R.drawable.cyht_back_selector);
        } else {
            mToolbarCentre.setNavigationIcon(null);
        }
    }


    @Override
    public int getLayoutToolbarId() {
        return R.layout.activity_set_uip;
    }

    private void findByChartId() {
        //webview
        chartshow_wb.getSettings().setJavaScriptEnabled(true);
        // The client is set after loadUrl but in the same call, so the first page and any links it
        // follows pass through the override below.
        chartshow_wb.loadUrl("file:///android_asset/echart/html/UIPLine.html");
        chartshow_wb.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Uri uri = Uri.parse(url);
                // Any js: URL returns true and is consumed, so the WebView never tries to navigate
                // to that custom scheme.
                if (uri.getScheme().equals("js")) {
                    if (uri.getAuthority().equals("webview")) {
                        uri.getQueryParameter(uri.getQueryParameterNames().toArray()[0].toString());
                    }
                    return true;
                }
                // Other schemes get the default WebViewClient handling.
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
    }

    private void findById() {
        findByChartId();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Chart data is requested on every resume, so the page redraws with fresh data whenever
        // the screen comes back.
        mPresenter.getTimelineProperty();
    }

    @Override
    public void onDestroy() {
        // The WebView is torn down before super.onDestroy, while the field and its parent are
        // still in place.
        finishWebView();
        super.onDestroy();
    }

    private void finishWebView() {
        if (chartshow_wb != null) {
            // Loading a blank page and removing the view from its parent come first; destroy comes
            // last because the WebView cannot be used after it.
            chartshow_wb.loadUrl("about:blank");
            ViewParent parent = chartshow_wb.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(chartshow_wb);
            }
            chartshow_wb.stopLoading();
            chartshow_wb.getSettings().setJavaScriptEnabled(false);
            chartshow_wb.clearHistory();
            chartshow_wb.clearView();
            chartshow_wb.removeAllViews();
            chartshow_wb.destroy();
        }
    }



    /********************************************************************************************* view callback */
    @Override
    public void showSuccessUIP(List<String> timestamps, List<Double> T, List<Double> V, List<Double> A) {
        // Each list goes in through its toString form, such as [1.5, 2.0], which the page reads as
        // a JavaScript array; the second argument is always the literal 0.
        chartshow_wb.loadUrl("javascript:createChart(" + timestamps + "," + 0 + "," + T + "," + V + "," + A + ");");
    }

}
