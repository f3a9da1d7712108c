/*
 * Shows a full-screen pager of three guide images and leaves it once the user tries to swipe past
 * the last one. initWidget first reads the pager's private edge-glow objects by reflection, then
 * gives the pager its adapter and a page listener. The listener uses those shared EdgeEffect
 * fields to hide the overscroll glow, and uses a drag/settle flag to decide when to leave. Leaving
 * goes through LoginBusiness: an existing session or a successful login opens MainActivity and
 * finishes this screen, while a failed login shows the message and finishes.
 */
package com.pelraren.aliyun.module.main;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EdgeEffect;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import cn.fenvator.rui.apputil.base.activity.BaseActivity;
import cn.fenvator.rui.apputil.utils.moduleutil.RxActivityTool;
import cn.fenvator.rui.apputil.utils.statusbar.RxBarTool;
import cn.fenvator.rui.apputil.utils.toast.ToastUtils;

import com.aliyun.iot.aep.sdk.framework.config.GlobalConfig;
import com.aliyun.iot.aep.sdk.login.ILoginCallback;
import com.aliyun.iot.aep.sdk.login.LoginBusiness;
import com.pelraren.aliyun.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivity {

    @BindView(R.id.yindaotu_container)
    ViewPager viewpager;

    /**
     * 拖动开始时为false,页面自动滑动或静止后为true,默认初始为false
     */
    private boolean misScrolled;

    /**
     * 左滑最小边界动画
     */
    private EdgeEffect leftEdge;

    /**
     * 右滑最大边界动画
     */
    private EdgeEffect rightEdge;

    @Override
    protected void initTopCreate() {
        RxBarTool.hideStatusBar(this);
    }

    @Override
    protected void initWidget() {
        initView();
        // Needs the bound viewpager; if the lookup fails, both edge fields stay null and the page
        // listener skips glow suppression.
        initEdgeEffect();
        initViewPager();
    }

    private void initEdgeEffect() {
        Field leftEdge = null;
        Field rightEdge = null;
        try {
            // getDeclaredField throws when the name is absent rather than returning null, so a
            // failed lookup lands in the catch block with the instance fields still null.
            leftEdge = viewpager.getClass().getDeclaredField("mLeftEdge");
            rightEdge = viewpager.getClass().getDeclaredField("mRightEdge");
            if (leftEdge != null && rightEdge != null) {
                leftEdge.setAccessible(true);
                rightEdge.setAccessible(true);
                // Keeps the pager's own EdgeEffect instances, so anything done to them later
                // changes what the pager itself draws.
                this.leftEdge = (EdgeEffect) leftEdge.get(viewpager);
                this.rightEdge = (EdgeEffect) rightEdge.get(viewpager);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initViewPager() {
        List<ImageView> list = new ArrayList<>();
        // Each drawable gets one ImageView, built up front; the adapter adds and removes these
        // same instances instead of creating pages on demand.
        int[] re = {R.drawable.ydt1, R.drawable.ydt2, R.drawable.ydt3};
        for (int i = 0; i < re.length; i++) {
            ImageView imageView = new ImageView(this);
            imageView.setBackgroundResource(re[i]);
            list.add(imageView);
        }
        YindaotuAdapter adapter = new YindaotuAdapter(list);
        viewpager.setAdapter(adapter);
        viewpager.setOnPageChangeListener(new PageChange());
    }


    /**
     * 开始登录
     */
    private void toLogin() {
        // An existing session skips the login UI and goes straight to MainActivity.
        if (LoginBusiness.isLogin()) {
            toMain();
        } else {
            GlobalConfig.getInstance().getInitConfig().getRegionType();
            startLogin();
        }
    }


    /**
     * 开始登录
     */
    private void startLogin() {
        LoginBusiness.login(new ILoginCallback() {
            @Override
            public void onLoginSuccess() {
                toMain();
            }

            @Override
            public void onLoginFailed(int i, String s) {
                // Shows the SDK's failure text, then closes the guide.
                ToastUtils.showToast(s);
                tofinish();
            }
        });
    }

    /**
     * 页面跳转
     */
    public void toMain() {
        // Finishes this activity as well, so back does not return to the guide.
        RxActivityTool.skipActivityAndFinish(this, MainActivity.class);
    }

    private void tofinish() {
        finish();
    }

    private void initView() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_yindaotu;
    }

    /**
     * 引导图适配器
     */
    private class YindaotuAdapter extends PagerAdapter {

        private List<ImageView> list;

        public YindaotuAdapter(List<ImageView> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }


        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Adds the prebuilt view and returns that same view as the page key, which
            // isViewFromObject matches by identity.
            container.addView(list.get(position));
            return list.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only detaches the view; it stays in the list and is added again when its page
            // returns.
            container.removeView(list.get(position));
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

    }

    /**
     * 滑动拦截
     */
    private class PageChange implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int i, float v, int i2) {
            // Runs on every scroll frame; finishing both effects and shrinking them to 0×0 keeps
            // the glow from appearing at either end.
            if (leftEdge != null && rightEdge != null) {
                leftEdge.finish();
                rightEdge.finish();
                leftEdge.setSize(0, 0);
                rightEdge.setSize(0, 0);
            }
        }

        @Override
        public void onPageSelected(int i) {

        }

        @Override
        public void onPageScrollStateChanged(int i) {
            // The state order decides the exit. A normal page turn goes DRAGGING (flag false),
            // SETTLING (true), IDLE, so the last-page check sees true and does nothing. A drag on
            // the last page that cannot move the pager goes DRAGGING then straight to IDLE, so the
            // flag is still false and toLogin runs.
            switch (i) {
                case ViewPager.SCROLL_STATE_IDLE:
                    if (viewpager.getCurrentItem() == viewpager.getAdapter().getCount() - 1 && !misScrolled) {
                        toLogin();
                    }
                    // Set after the check, so a later IDLE without a fresh drag cannot start login
                    // again.
                    misScrolled = true;
                    break;
                case ViewPager.SCROLL_STATE_DRAGGING:
                    misScrolled = false;
                    break;
                case ViewPager.SCROLL_STATE_SETTLING:
                    misScrolled = true;
                    break;
            }
        }
    }
}
