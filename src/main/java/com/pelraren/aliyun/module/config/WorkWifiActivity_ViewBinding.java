/*
 * Binds the six input views of WorkWifiActivity by view id and releases them. The one-argument
 * constructor searches the window's decor view. Each lookup goes through
 * Utils.findRequiredViewAsType, which fails with a message naming the field when the view is
 * missing or of another class.
 */
package com.pelraren.aliyun.module.config;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelraren.aliyun.R;

public class WorkWifiActivity_ViewBinding implements Unbinder {
  private WorkWifiActivity target;

  @UiThread
  public WorkWifiActivity_ViewBinding(WorkWifiActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WorkWifiActivity_ViewBinding(WorkWifiActivity target, View source) {
    this.target = target;

    // The ids here mirror the @BindView annotations on WorkWifiActivity's package-visible fields,
    // so renaming a field or id there must be matched here.
    target.layout_wifi = Utils.findRequiredViewAsType(source, R.id.add_device_layout_wifi, "field 'layout_wifi'", LinearLayout.class);
    target.iv_wifi = Utils.findRequiredViewAsType(source, R.id.add_device_iv_wifi, "field 'iv_wifi'", ImageButton.class);
    target.et_wifi = Utils.findRequiredViewAsType(source, R.id.add_device_et_wifi, "field 'et_wifi'", EditText.class);
    target.et_psw = Utils.findRequiredViewAsType(source, R.id.add_device_et_psw, "field 'et_psw'", EditText.class);
    target.cb_laws = Utils.findRequiredViewAsType(source, R.id.add_device_cb_laws, "field 'cb_laws'", CheckBox.class);
    target.btn_next = Utils.findRequiredViewAsType(source, R.id.add_device_btn_next, "field 'btn_next'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WorkWifiActivity target = this.target;
    // A second unbind finds target already null and throws, so the fields are cleared exactly
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layout_wifi = null;
    target.iv_wifi = null;
    target.et_wifi = null;
    target.et_psw = null;
    target.cb_laws = null;
    target.btn_next = null;
  }
}
