/*
 * Fills the ten @BindView fields of DeviceControlActivity by view id and clears them again. The
 * one-argument constructor searches the window's decor view. unbind nulls every field and can run
 * only once.
 */
package com.pelraren.aliyun.module.details;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.fenvator.rui.apputil.view.viewpager.NoScrollViewPager;

import com.pelraren.aliyun.R;

public class DeviceControlActivity_ViewBinding implements Unbinder {
  private DeviceControlActivity target;

  @UiThread
  public DeviceControlActivity_ViewBinding(DeviceControlActivity target) {
    // The whole window's decor view is the search root, so each id must exist somewhere in the
    // activity's layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DeviceControlActivity_ViewBinding(DeviceControlActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if no view has the id or it has another type, and the quoted
    // field name appears in that error.
    target.viewpage = Utils.findRequiredViewAsType(source, R.id.viewpage, "field 'viewpage'", NoScrollViewPager.class);
    target.rl_item_first = Utils.findRequiredViewAsType(source, R.id.rl_item_first, "field 'rl_item_first'", RelativeLayout.class);
    target.rl_item_second = Utils.findRequiredViewAsType(source, R.id.rl_item_second, "field 'rl_item_second'", RelativeLayout.class);
    target.rl_item_third = Utils.findRequiredViewAsType(source, R.id.rl_item_third, "field 'rl_item_third'", RelativeLayout.class);
    target.bottom_item_first = Utils.findRequiredViewAsType(source, R.id.bottom_item_first, "field 'bottom_item_first'", ImageView.class);
    target.bottom_item_second = Utils.findRequiredViewAsType(source, R.id.bottom_item_second, "field 'bottom_item_second'", ImageView.class);
    target.bottom_item_third = Utils.findRequiredViewAsType(source, R.id.bottom_item_third, "field 'bottom_item_third'", ImageView.class);
    target.tv_item_first = Utils.findRequiredViewAsType(source, R.id.tv_item_first, "field 'tv_item_first'", TextView.class);
    target.tv_item_second = Utils.findRequiredViewAsType(source, R.id.tv_item_second, "field 'tv_item_second'", TextView.class);
    target.tv_item_third = Utils.findRequiredViewAsType(source, R.id.tv_item_third, "field 'tv_item_third'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceControlActivity target = this.target;
    // A second unbind finds target already null and throws rather than silently repeating.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so this binding no longer holds the activity.
    this.target = null;

    target.viewpage = null;
    target.rl_item_first = null;
    target.rl_item_second = null;
    target.rl_item_third = null;
    target.bottom_item_first = null;
    target.bottom_item_second = null;
    target.bottom_item_third = null;
    target.tv_item_first = null;
    target.tv_item_second = null;
    target.tv_item_third = null;
  }
}
