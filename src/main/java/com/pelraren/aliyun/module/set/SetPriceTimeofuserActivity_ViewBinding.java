/*
 * Binds the price-setting activity's five layout text views, five edit text views and its recycler
 * view to the activity's fields by looking up resource IDs in a root view, and clears those fields
 * again on unbind. The one-argument constructor uses the window's decor view as that root, so it
 * must run after the activity's content view is set. Each lookup fails at once if a view is
 * missing or has the wrong type. The error names the field. unbind may be called exactly once per
 * binding.
 */
package com.pelraren.aliyun.module.set;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelraren.aliyun.R;

public class SetPriceTimeofuserActivity_ViewBinding implements Unbinder {
  private SetPriceTimeofuserActivity target;

  @UiThread
  public SetPriceTimeofuserActivity_ViewBinding(SetPriceTimeofuserActivity target) {
    // Delegates with the decor view, so every ID is searched across the whole window hierarchy
    // rather than one sub-layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SetPriceTimeofuserActivity_ViewBinding(SetPriceTimeofuserActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the ID is absent or the view is not a TextView; the
    // quoted field name goes into that error message.
    target.layout_tip = Utils.findRequiredViewAsType(source, R.id.price_layout_tip, "field 'layout_tip'", TextView.class);
    target.layout_peak = Utils.findRequiredViewAsType(source, R.id.price_layout_peak, "field 'layout_peak'", TextView.class);
    target.layout_flat = Utils.findRequiredViewAsType(source, R.id.price_layout_flat, "field 'layout_flat'", TextView.class);
    target.layout_valley = Utils.findRequiredViewAsType(source, R.id.price_layout_valley, "field 'layout_valley'", TextView.class);
    target.layout_deep = Utils.findRequiredViewAsType(source, R.id.price_layout_deep, "field 'layout_deep'", TextView.class);
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    target.edit_tip = Utils.findRequiredViewAsType(source, R.id.price_edit_tip, "field 'edit_tip'", TextView.class);
    target.edit_peak = Utils.findRequiredViewAsType(source, R.id.price_edit_peak, "field 'edit_peak'", TextView.class);
    target.edit_flat = Utils.findRequiredViewAsType(source, R.id.price_edit_flat, "field 'edit_flat'", TextView.class);
    target.edit_valley = Utils.findRequiredViewAsType(source, R.id.price_edit_valley, "field 'edit_valley'", TextView.class);
    target.edit_deep = Utils.findRequiredViewAsType(source, R.id.price_edit_deep, "field 'edit_deep'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SetPriceTimeofuserActivity target = this.target;
    // A second unbind throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping every view reference here means the activity no longer holds its views after
    // unbinding.
    target.layout_tip = null;
    target.layout_peak = null;
    target.layout_flat = null;
    target.layout_valley = null;
    target.layout_deep = null;
    target.recycler = null;
    target.edit_tip = null;
    target.edit_peak = null;
    target.edit_flat = null;
    target.edit_valley = null;
    target.edit_deep = null;
  }
}
