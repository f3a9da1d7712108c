/*
 * Connects BindPayActivity's view fields to the views in its layout and releases them again. The
 * one-argument constructor uses the window's decor view as the root. The two-argument one looks up
 * each id under that root and casts it to the field's type, so a missing id or a wrong view type
 * fails while binding rather than on first use. unbind nulls every field and the target, and a
 * second call throws.
 */
package com.pelraren.aliyun.module.message;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelraren.aliyun.R;

public class BindPayActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity while bound. It becomes null once unbind has run.
   */
  private BindPayActivity target;

  @UiThread
  public BindPayActivity_ViewBinding(BindPayActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BindPayActivity_ViewBinding(BindPayActivity target, View source) {
    this.target = target;

    target.layout_bind_wechat = Utils.findRequiredViewAsType(source, R.id.layout_bind_wechat, "field 'layout_bind_wechat'", RelativeLayout.class);
    target.layout_bind_alipy = Utils.findRequiredViewAsType(source, R.id.layout_bind_alipy, "field 'layout_bind_alipy'", RelativeLayout.class);
    target.tv_bind_alipy = Utils.findRequiredViewAsType(source, R.id.tv_bind_alipy, "field 'tv_bind_alipy'", TextView.class);
    target.tv_bind_wechat = Utils.findRequiredViewAsType(source, R.id.tv_bind_wechat, "field 'tv_bind_wechat'", TextView.class);
    target.tv_bind_amount = Utils.findRequiredViewAsType(source, R.id.tv_bind_amount, "field 'tv_bind_amount'", TextView.class);
    target.tv_id_alipy = Utils.findRequiredViewAsType(source, R.id.tv_id_alipy, "field 'tv_id_alipy'", TextView.class);
    target.tv_id_wechat = Utils.findRequiredViewAsType(source, R.id.tv_id_wechat, "field 'tv_id_wechat'", TextView.class);
    target.btn_bind_draw = Utils.findRequiredViewAsType(source, R.id.btn_bind_draw, "field 'btn_bind_draw'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BindPayActivity target = this.target;
    // A null target means unbind already ran, so the second call is rejected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layout_bind_wechat = null;
    target.layout_bind_alipy = null;
    target.tv_bind_alipy = null;
    target.tv_bind_wechat = null;
    target.tv_bind_amount = null;
    target.tv_id_alipy = null;
    target.tv_id_wechat = null;
    target.btn_bind_draw = null;
  }
}
