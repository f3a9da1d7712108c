/*
 * Activity base that wraps every subclass layout in a shared toolbar frame. getLayoutId returns
 * that frame, and the overridden setContentView inflates getLayoutToolbarId into its content area.
 * This happens before BaseActivity binds ButterKnife, so the content views can be found. The
 * toolbar becomes the support action bar, its navigation click finishes the page only when mBack
 * is true, and onPostCreate keeps the toolbar title.
 */
package cn.fenvator.rui.apputil.base.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;

import cn.fenvator.rui.apputil.R;
import cn.fenvator.rui.apputil.base.contract.BaseContract;

/**
 * 带 Toolbar 的 Activity：布局 apputil_toolbar（Toolbar + 内容区），
 * 子类在 getLayoutToolbarId() 中只给出内容布局，它被放进内容区后再由 ButterKnife 绑定。
 * Toolbar 设为 SupportActionBar；mBack 为 true 时点击导航图标关闭页面。
 *
 * @param <T> T extends BaseContract.BasePresenter
 */
public abstract class BaseToolbarActivity<T extends BaseContract.BasePresenter> extends BaseActivity<T> {

    protected Toolbar mToolbarCentre;

    /**
     * 导航图标是否用于返回
     */
    protected boolean mBack;

    @Override
    public int getLayoutId() {
        return R.layout.apputil_toolbar;
    }

    /**
     * @return Toolbar 下方的内容布局
     */
    public abstract int getLayoutToolbarId();

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Inflating with attachToRoot true places the subclass content inside the FrameLayout.
        // This runs for every setContentView(int) call, not only the one in onCreate.
        FrameLayout content = (FrameLayout) findViewById(R.id.apputil_toolbar_content);
        getLayoutInflater().inflate(getLayoutToolbarId(), content, true);
        mToolbarCentre = (Toolbar) findViewById(R.id.apputil_toolbar);
        setSupportActionBar(mToolbarCentre);
        mToolbarCentre.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mBack is read at click time, so it can be changed any time after creation.
                if (mBack) {
                    finish();
                }
            }
        });
    }

    /**
     * onPostCreate 会把 Activity 标题写回 SupportActionBar，保留子类已设置的 Toolbar 标题
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        // The title is saved before super.onPostCreate overwrites it, then restored afterwards.
        CharSequence title = mToolbarCentre.getTitle();
        super.onPostCreate(savedInstanceState);
        mToolbarCentre.setTitle(title);
    }

    @Override
    protected void initWidget() {
        // This replaces BaseActivity's empty initWidget with the toolbar hook. Subclasses that
        // override initWidget must call super to keep it, as BaseRefreshActivity does.
        initToolbarWight();
    }

    /**
     * 设置 Toolbar（标题、颜色、导航图标）
     */
    protected void initToolbarWight() {
    }
}
