/*
 * Binds SetShareAccountActivity's input field and its two buttons by id from the given root view,
 * and clears them in unbind. Each lookup is required and cast to the field's type.
 */
package com.pelraren.aliyun.module.set;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelraren.aliyun.R;

public class SetShareAccountActivity_ViewBinding implements Unbinder {
  private SetShareAccountActivity target;

  @UiThread
  public SetShareAccountActivity_ViewBinding(SetShareAccountActivity target) {
    // Searches the whole window, starting from the decor view, when no root view is given.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SetShareAccountActivity_ViewBinding(SetShareAccountActivity target, View source) {
    this.target = target;

    target.et_account = Utils.findRequiredViewAsType(source, R.id.account_share_et_account, "field 'et_account'", EditText.class);
    target.btn_address = Utils.findRequiredViewAsType(source, R.id.account_share_btn_address, "field 'btn_address'", Button.class);
    target.btn_confirm = Utils.findRequiredViewAsType(source, R.id.account_share_btn_confirm, "field 'btn_confirm'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SetShareAccountActivity target = this.target;
    // A second unbind throws, because target was set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_account = null;
    target.btn_address = null;
    target.btn_confirm = null;
  }
}
