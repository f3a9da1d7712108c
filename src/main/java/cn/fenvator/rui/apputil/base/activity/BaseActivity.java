/*
 * Base activity that ties a presenter to the activity lifecycle. onCreate registers the activity
 * with RxActivityTool, builds the layout, binds views, lets the subclass inject, attaches the
 * presenter, and then runs the widget and data hooks; onDestroy undoes these steps. A permission
 * helper reports one Permission per requested name to a Consumer. Names already granted are
 * answered at once, and the others are answered from the system dialog. Visibility and error
 * helpers forward to BaseViewHelper.
 */
package cn.fenvator.rui.apputil.base.activity;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.Unbinder;

import butterknife.ButterKnife;
import cn.fenvator.rui.apputil.base.BaseViewHelper;
import cn.fenvator.rui.apputil.base.contract.BaseContract;
import cn.fenvator.rui.apputil.utils.moduleutil.RxActivityTool;

import com.tbruyelle.rxpermissions2.Permission;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import io.reactivex.functions.Consumer;

/**
 * Activity 基类
 * onCreate 顺序：initTopCreate → setContentView(getLayoutId()) → ButterKnife.bind → initInject
 * → attachView → initWidget → loadData
 *
 * @param <T> T extends BaseContract.BasePresenter
 */
public abstract class BaseActivity<T extends BaseContract.BasePresenter> extends RxAppCompatActivity
        implements BaseContract.BaseView {

    /**
     * Request code that marks this class's own permission dialogs when the result comes back in
     * onRequestPermissionsResult.
     */
    private static final int REQUEST_PERMISSIONS = 0x100;

    /**
     * Dagger fills this field inside initInject. It stays null when a subclass does not inject,
     * which is why attach and detach both check it.
     */
    @Inject
    protected T mPresenter;

    protected Context mContext;

    private Unbinder mUnbinder;

    /**
     * 等待系统权限结果的回调
     */
    private Consumer<Permission> mPermissionConsumer;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RxActivityTool.addActivity(this);
        mContext = this;
        initTopCreate();
        setContentView(getLayoutId());
        // Binding must follow setContentView because ButterKnife looks views up in the inflated
        // hierarchy. The Unbinder is kept for onDestroy.
        mUnbinder = ButterKnife.bind(this);
        // Injection must come before attachView, since mPresenter is null until initInject sets
        // it.
        initInject();
        if (null != mPresenter) {
            mPresenter.attachView(this);
        }
        // initWidget and loadData run after attachView, so the presenter can already call back
        // into this view.
        initWidget();
        loadData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != mPresenter) {
            mPresenter.detachView();
        }
        if (null != mUnbinder) {
            mUnbinder.unbind();
        }
        // Removing the activity here keeps the stack that skipActivityAndFinishAll walks limited
        // to activities not yet destroyed.
        RxActivityTool.removeActivity(this);
    }

    /**
     * setContentView 之前调用
     */
    protected void initTopCreate() {
    }

    /**
     * @return 界面布局
     */
    public abstract int getLayoutId();

    /**
     * Dagger 注入
     */
    protected void initInject() {
    }

    /**
     * 初始化控件
     */
    protected void initWidget() {
    }

    /**
     * 加载数据
     */
    protected void loadData() {
    }

    /**
     * 逐个回调权限结果：已授予的立即回调，其余向系统申请后在 onRequestPermissionsResult 中回调
     */
    protected void requestPermissions(Consumer<Permission> consumer, String... permissions) {
        // Granted names are delivered at once with granted true and rationale false; the rest go
        // into one system request. For example, with CAMERA granted and RECORD_AUDIO not, CAMERA
        // is reported now and RECORD_AUDIO later from the dialog.
        List<String> ask = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
                deliver(consumer, new Permission(permission, true, false));
            } else {
                ask.add(permission);
            }
        }
        if (!ask.isEmpty()) {
            // Only one pending consumer is stored. A new request made before the dialog answers
            // overwrites it.
            mPermissionConsumer = consumer;
            ActivityCompat.requestPermissions(this, ask.toArray(new String[0]), REQUEST_PERMISSIONS);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results for other request codes, and results that arrive with no pending consumer, go
        // only to the superclass.
        if (requestCode != REQUEST_PERMISSIONS || null == mPermissionConsumer) {
            return;
        }
        Consumer<Permission> consumer = mPermissionConsumer;
        // The field is cleared before delivery, so a consumer that starts another request can
        // store its own consumer.
        mPermissionConsumer = null;
        for (int i = 0; i < permissions.length; i++) {
            boolean granted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
            // Rationale is checked only for denied names, so granted names always report false.
            boolean rationale = !granted && ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i]);
            deliver(consumer, new Permission(permissions[i], granted, rationale));
        }
    }

    /**
     * Consumer.accept declares a checked Exception, so it is rethrown wrapped in a
     * RuntimeException and callers need no try block.
     */
    private void deliver(Consumer<Permission> consumer, Permission permission) {
        try {
            consumer.accept(permission);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    protected void gone(final View... views) {
        BaseViewHelper.setVisibility(View.GONE, views);
    }

    protected void visible(final View... views) {
        BaseViewHelper.setVisibility(View.VISIBLE, views);
    }

    protected void invisible(final View... views) {
        BaseViewHelper.setVisibility(View.INVISIBLE, views);
    }

    /**
     * 关闭加载框并提示
     */
    @Override
    public void showError(String msg) {
        BaseViewHelper.showError(msg);
    }

    @Override
    public void showError(int msg) {
        BaseViewHelper.showError(msg);
    }

    /**
     * This does nothing here. BaseRefreshActivity overrides it to end its refresh state.
     */
    @Override
    public void complete() {
    }
}
