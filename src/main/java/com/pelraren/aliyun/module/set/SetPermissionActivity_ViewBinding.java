/*
 * Connects SetPermissionActivity's four row layouts and four status labels to views found by id,
 * and clears them on unbind. The constructor needs the content view to be set already, because
 * each required lookup throws when an id is missing or holds a different view type. unbind may run
 * once; a second call throws IllegalStateException.
 */
package com.pelraren.aliyun.module.set;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelraren.aliyun.R;

public class SetPermissionActivity_ViewBinding implements Unbinder {
  private SetPermissionActivity target;

  @UiThread
  public SetPermissionActivity_ViewBinding(SetPermissionActivity target) {
    // Using the decor view as the root searches the whole window, toolbar included.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SetPermissionActivity_ViewBinding(SetPermissionActivity target, View source) {
    this.target = target;

    target.set_layout_type04 = Utils.findRequiredViewAsType(source, R.id.set_layout_type04, "field 'set_layout_type04'", RelativeLayout.class);
    target.set_layout_type03 = Utils.findRequiredViewAsType(source, R.id.set_layout_type03, "field 'set_layout_type03'", RelativeLayout.class);
    target.set_layout_type02 = Utils.findRequiredViewAsType(source, R.id.set_layout_type02, "field 'set_layout_type02'", RelativeLayout.class);
    target.set_layout_type01 = Utils.findRequiredViewAsType(source, R.id.set_layout_type01, "field 'set_layout_type01'", RelativeLayout.class);
    target.set_tv_type04 = Utils.findRequiredViewAsType(source, R.id.set_tv_type04, "field 'set_tv_type04'", TextView.class);
    target.set_tv_type03 = Utils.findRequiredViewAsType(source, R.id.set_tv_type03, "field 'set_tv_type03'", TextView.class);
    target.set_tv_type02 = Utils.findRequiredViewAsType(source, R.id.set_tv_type02, "field 'set_tv_type02'", TextView.class);
    target.set_tv_type01 = Utils.findRequiredViewAsType(source, R.id.set_tv_type01, "field 'set_tv_type01'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SetPermissionActivity target = this.target;
    // target also acts as the bound flag. It is nulled before the fields, so a second unbind sees
    // null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling all eight fields releases the activity's hold on its views. Any later use of them
    // fails with a null reference instead of touching a layout that is gone.
    target.set_layout_type04 = null;
    target.set_layout_type03 = null;
    target.set_layout_type02 = null;
    target.set_layout_type01 = null;
    target.set_tv_type04 = null;
    target.set_tv_type03 = null;
    target.set_tv_type02 = null;
    target.set_tv_type01 = null;
  }
}
