/*
 * Finds the LinearLayout with id export_lin under a root view and stores it in the activity's
 * export_lin field, then clears it in unbind; the binder holds the activity until then, so unbind
 * works once and throws on a second call.
 */
package com.pelraren.aliyun.module.set;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelraren.aliyun.R;

public class SetExportDataActivity_ViewBinding implements Unbinder {
  private SetExportDataActivity target;

  @UiThread
  public SetExportDataActivity_ViewBinding(SetExportDataActivity target) {
    // The window decor view is the root searched, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SetExportDataActivity_ViewBinding(SetExportDataActivity target, View source) {
    this.target = target;

    target.export_lin = Utils.findRequiredViewAsType(source, R.id.export_lin, "field 'export_lin'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SetExportDataActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.export_lin = null;
  }
}
