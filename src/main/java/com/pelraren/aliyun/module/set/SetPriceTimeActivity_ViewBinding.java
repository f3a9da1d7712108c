/*
 * Binds the nine view fields of SetPriceTimeActivity from a root view. Each lookup uses
 * findRequiredViewAsType, which throws when an id is missing or the view has another type. unbind
 * clears every field and refuses to run twice.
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

public class SetPriceTimeActivity_ViewBinding implements Unbinder {
  private SetPriceTimeActivity target;

  @UiThread
  public SetPriceTimeActivity_ViewBinding(SetPriceTimeActivity target) {
    // Without an explicit root, views are looked up under the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SetPriceTimeActivity_ViewBinding(SetPriceTimeActivity target, View source) {
    this.target = target;

    // The description string only names the field in the error raised when the lookup fails.
    target.layout_tip = Utils.findRequiredViewAsType(source, R.id.price_layout_tip, "field 'layout_tip'", TextView.class);
    target.layout_peak = Utils.findRequiredViewAsType(source, R.id.price_layout_peak, "field 'layout_peak'", TextView.class);
    target.layout_flat = Utils.findRequiredViewAsType(source, R.id.price_layout_flat, "field 'layout_flat'", TextView.class);
    target.layout_valley = Utils.findRequiredViewAsType(source, R.id.price_layout_valley, "field 'layout_valley'", TextView.class);
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    target.edit_tip = Utils.findRequiredViewAsType(source, R.id.price_edit_tip, "field 'edit_tip'", TextView.class);
    target.edit_peak = Utils.findRequiredViewAsType(source, R.id.price_edit_peak, "field 'edit_peak'", TextView.class);
    target.edit_flat = Utils.findRequiredViewAsType(source, R.id.price_edit_flat, "field 'edit_flat'", TextView.class);
    target.edit_valley = Utils.findRequiredViewAsType(source, R.id.price_edit_valley, "field 'edit_valley'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SetPriceTimeActivity target = this.target;
    // A second unbind throws IllegalStateException, because target was cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the view fields lets any later unbind detect that the bindings are
    // already gone.
    this.target = null;

    target.layout_tip = null;
    target.layout_peak = null;
    target.layout_flat = null;
    target.layout_valley = null;
    target.recycler = null;
    target.edit_tip = null;
    target.edit_peak = null;
    target.edit_flat = null;
    target.edit_valley = null;
  }
}
