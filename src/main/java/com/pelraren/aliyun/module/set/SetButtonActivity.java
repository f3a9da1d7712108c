/*
 * Shows one on/off button setting. The button's image follows ModuleConstant.Key_E, where 1 shows
 * the open image and any other value shows the closed one. Taps send a command through the
 * presenter. The success callback closes the loading dialog and redraws the image from Key_E, and
 * the failure callback shows the message as a toast. A hint line is visible only for two product
 * keys.
 */
package com.pelraren.aliyun.module.set;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;

import cn.fenvator.rui.apputil.base.activity.BaseToolbarActivity;
import cn.fenvator.rui.apputil.utils.resource.ResourceUtil;
import cn.fenvator.rui.apputil.utils.statusbar.StatusBarUtil;
import cn.fenvator.rui.apputil.utils.storge.SPUtils;
import cn.fenvator.rui.apputil.utils.toast.ToastUtils;

import com.pelraren.aliyun.R;
import com.pelraren.aliyun.di.constant.ModuleConstant;
import com.pelraren.aliyun.mvp.contract.SetButtonContract;
import com.pelraren.aliyun.mvp.presenter.SetButtonPresenter;
import com.pelraren.aliyun.util.dialog.DialogLoding;
import com.pelraren.aliyun.util.injectutil.ComponentUtil;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class SetButtonActivity extends BaseToolbarActivity<SetButtonPresenter>
    implements SetButtonContract.SetButtonView {

  @BindView(R.id.set_button_cb_first)
  ImageButton set_button_cb_first;
  @BindView(R.id.set_button_tv_name)
  TextView set_button_tv_name;
  @BindView(R.id.set_button_tv_show)
  TextView set_button_tv_show;

  @Override
  protected void initInject() {
    ComponentUtil.getActivityComponent(this).inject(this);
  }

  @Override
  protected void initToolbarWight() {
    StatusBarUtil.setColorNoTranslucent(SetButtonActivity.this,
        getResources().getColor(R.color.cyht_main_color));
    // updateUI runs after the views are set up, so the first image comes from the Key_E value
    // already stored.
    initToolbar();
    initWight();
    initClicks();
    updateUI();
  }

  /**
   * 初始化 toolbar
   */
  private void initToolbar() {
    // mBack is set just before the check, so the back icon is always shown.
    mBack = true;
    mToolbarCentre.setTitle(R.string.set_button);
    mToolbarCentre.setTitleTextColor(ResourceUtil.getColor(this, R.color.cyht_white_color));
    mToolbarCentre.setBackgroundColor(ResourceUtil.getColor(this, R.color.cyht_main_color));
    if (mBack) {
      mToolbarCentre.setNavigationIcon(R.drawable.cyht_back_selector);
    } else {
      mToolbarCentre.setNavigationIcon(null);
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    // Requests device data on each resume; the replies arrive in showIotidData or showError.
    mPresenter.starPanelDevice(mContext);
  }

  /**
   * 初始化控件
   */
  private void initWight() {
    set_button_tv_name.setText(R.string.set_button_set);
    String product_key = SPUtils.getInstance().getString("product_key");
    // Putting the constant first means a missing product key hides the hint instead of throwing.
    if ("a12gUbucX5o".equals(product_key)
        || "a1rvhcIQiM0".equals(product_key)) {
      visible(set_button_tv_show);
    } else {
      gone(set_button_tv_show);
    }
  }

  private void updateUI() {
    if (ModuleConstant.Key_E == 1) {
      set_button_cb_first.setImageResource(R.drawable.open_butn);
    } else {
      set_button_cb_first.setImageResource(R.drawable.close_butn);
    }
  }

  /**
   * 初始化控件点击事件
   */
  private void initClicks() {
    // throttleFirst passes the first tap and drops any further taps for 1500 ms, and
    // bindToLifecycle ends the subscription along with the activity.
    RxView.clicks(set_button_cb_first)
        .throttleFirst(1500L, TimeUnit.MILLISECONDS)
        .compose(bindToLifecycle())
        .subscribe(new Consumer<Object>() {
          @Override
          public void accept(Object o) throws Exception {
            // No state is passed here; the image is updated only after a response, from Key_E.
            mPresenter.sendCommandButton();
          }
        });
  }

  /**
   * 调用 persenter 层接口返回数据 （成功）
   */
  @Override
  public void showIotidData(JSONObject bean) {
    // Closes the loading dialog before redrawing from Key_E.
    DialogLoding.cancel();
    updateUI();
  }

  /**
   * 调用 persenter 层接口返回数据 （失败）
   */
  @Override
  public void showError(String msg) {
    ToastUtils.showToast(msg);
  }

  @Override
  public int getLayoutToolbarId() {
    return R.layout.activity_set_button;
  }

  private void tofinish() {
    finish();
  }
}
