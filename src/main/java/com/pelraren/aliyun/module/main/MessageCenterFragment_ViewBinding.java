/*
 * Binds and releases the seventeen view fields of MessageCenterFragment. The constructor looks up
 * each id in the inflated source view and stores the view, cast to its field type, in the target.
 * unbind nulls the same fields and marks the binding as spent, so a binding instance can be
 * cleared only once.
 */
package com.pelraren.aliyun.module.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelraren.aliyun.R;

public class MessageCenterFragment_ViewBinding implements Unbinder {
  /**
   * Held only between construction and unbind; null here is the marker that the fields were
   * already cleared.
   */
  private MessageCenterFragment target;

  /**
   * Must run on the UI thread with the fragment's inflated view. findRequiredViewAsType fails with
   * an error naming the field when an id is missing or has another type, so a layout change that
   * drops or retypes a view fails at bind time, not at first use.
   */
  @UiThread
  public MessageCenterFragment_ViewBinding(MessageCenterFragment target, View source) {
    this.target = target;

    target.center_tv_name = Utils.findRequiredViewAsType(source, R.id.center_tv_name, "field 'center_tv_name'", TextView.class);
    target.center_tv_tel = Utils.findRequiredViewAsType(source, R.id.center_tv_tel, "field 'center_tv_tel'", TextView.class);
    target.center_tv_version = Utils.findRequiredViewAsType(source, R.id.center_tv_version, "field 'center_tv_version'", TextView.class);
    target.center_layout_name = Utils.findRequiredViewAsType(source, R.id.center_layout_name, "field 'center_layout_name'", LinearLayout.class);
    target.center_layout_tel = Utils.findRequiredViewAsType(source, R.id.center_layout_tel, "field 'center_layout_tel'", LinearLayout.class);
    target.center_layout_agreement = Utils.findRequiredViewAsType(source, R.id.center_layout_agreement, "field 'center_layout_agreement'", LinearLayout.class);
    target.center_layout_psw = Utils.findRequiredViewAsType(source, R.id.center_layout_psw, "field 'center_layout_psw'", LinearLayout.class);
    target.center_layout_share = Utils.findRequiredViewAsType(source, R.id.center_layout_share, "field 'center_layout_share'", LinearLayout.class);
    target.center_layout_language = Utils.findRequiredViewAsType(source, R.id.center_layout_language, "field 'center_layout_language'", LinearLayout.class);
    target.center_layout_inforlist = Utils.findRequiredViewAsType(source, R.id.center_layout_inforlist, "field 'center_layout_inforlist'", LinearLayout.class);
    target.center_layout_bindpay = Utils.findRequiredViewAsType(source, R.id.center_layout_bindpay, "field 'center_layout_bindpay'", LinearLayout.class);
    target.center_layout_pricelist = Utils.findRequiredViewAsType(source, R.id.center_layout_pricelist, "field 'center_layout_pricelist'", LinearLayout.class);
    target.center_layout_help = Utils.findRequiredViewAsType(source, R.id.center_layout_help, "field 'center_layout_help'", LinearLayout.class);
    target.center_layout_version = Utils.findRequiredViewAsType(source, R.id.center_layout_version, "field 'center_layout_version'", LinearLayout.class);
    target.center_layout_logout = Utils.findRequiredViewAsType(source, R.id.center_layout_logout, "field 'center_layout_logout'", LinearLayout.class);
    target.center_iv_msg_inforlist = Utils.findRequiredViewAsType(source, R.id.center_iv_msg_inforlist, "field 'center_iv_msg_inforlist'", ImageView.class);
    target.center_iv_msg_share = Utils.findRequiredViewAsType(source, R.id.center_iv_msg_share, "field 'center_iv_msg_share'", ImageView.class);
  }

  /**
   * Subclasses that override this must call it; a second call throws IllegalStateException because
   * target is already null.
   */
  @Override
  @CallSuper
  public void unbind() {
    MessageCenterFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is dropped before the fields, so a repeated call is caught by the check
    // above.
    this.target = null;

    // Nulling every field stops the fragment from holding on to a destroyed view hierarchy; the
    // fragment must not touch these fields after this point.
    target.center_tv_name = null;
    target.center_tv_tel = null;
    target.center_tv_version = null;
    target.center_layout_name = null;
    target.center_layout_tel = null;
    target.center_layout_agreement = null;
    target.center_layout_psw = null;
    target.center_layout_share = null;
    target.center_layout_language = null;
    target.center_layout_inforlist = null;
    target.center_layout_bindpay = null;
    target.center_layout_pricelist = null;
    target.center_layout_help = null;
    target.center_layout_version = null;
    target.center_layout_logout = null;
    target.center_iv_msg_inforlist = null;
    target.center_iv_msg_share = null;
  }
}
