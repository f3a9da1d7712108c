/*
 * Links each @BindView field of SetInformationActivity to its view by id and clears those links on
 * unbind. The one-argument constructor looks up views under the activity's decor view, and the
 * two-argument one under any given root. Lookups fail when an id is missing or the view has
 * another type, naming the field in the message. unbind can succeed only once, because it nulls
 * its target first.
 */
package com.pelraren.aliyun.module.set;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelraren.aliyun.R;

public class SetInformationActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null marks the bindings as already cleared.
   */
  private SetInformationActivity target;

  @UiThread
  public SetInformationActivity_ViewBinding(SetInformationActivity target) {
    // The decor view is the window's root, so every id in the activity's layout, toolbar included,
    // can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SetInformationActivity_ViewBinding(SetInformationActivity target, View source) {
    this.target = target;

    // The quoted field description is used only in the error message when the view is absent or
    // not of the given class.
    target.tv_wifi_name = Utils.findRequiredViewAsType(source, R.id.set_infor_tv_wifi_name, "field 'tv_wifi_name'", TextView.class);
    target.tv_firmware_version = Utils.findRequiredViewAsType(source, R.id.set_infor_tv_firmware_version, "field 'tv_firmware_version'", TextView.class);
    target.tv_mac_address = Utils.findRequiredViewAsType(source, R.id.set_infor_tv_mac_address, "field 'tv_mac_address'", TextView.class);
    target.tv_mac_show = Utils.findRequiredViewAsType(source, R.id.set_infor_tv_mac_show, "field 'tv_mac_show'", TextView.class);
    target.tv_wifi_signalstrength = Utils.findRequiredViewAsType(source, R.id.set_infor_tv_wifi_signalstrength, "field 'tv_wifi_signalstrength'", TextView.class);
    target.tv_rssi_values = Utils.findRequiredViewAsType(source, R.id.set_infor_tv_rssi_values, "field 'tv_rssi_values'", TextView.class);
    target.tv_ip_address = Utils.findRequiredViewAsType(source, R.id.set_infor_tv_ip_address, "field 'tv_ip_address'", TextView.class);
    target.tv_wifi_title = Utils.findRequiredViewAsType(source, R.id.set_infor_tv_wifi_title, "field 'tv_wifi_title'", TextView.class);
    target.tv_signalstrength_title = Utils.findRequiredViewAsType(source, R.id.set_infor_tv_signalstrength_title, "field 'tv_signalstrength_title'", TextView.class);
    target.tv_mac_title = Utils.findRequiredViewAsType(source, R.id.set_infor_tv_mac_title, "field 'tv_mac_title'", TextView.class);
    target.tv_firmware_version_show = Utils.findRequiredViewAsType(source, R.id.set_infor_tv_firmware_version_show, "field 'tv_firmware_version_show'", TextView.class);
    target.tv_show_message = Utils.findRequiredViewAsType(source, R.id.set_infor_tv_show_message, "field 'tv_show_message'", TextView.class);
    target.tv_imei_address = Utils.findRequiredViewAsType(source, R.id.set_infor_tv_imei_address, "field 'tv_imei_address'", TextView.class);
    target.tv_iccid_address = Utils.findRequiredViewAsType(source, R.id.set_infor_tv_iccid_address, "field 'tv_iccid_address'", TextView.class);
    target.iv_firmware_version_more = Utils.findRequiredViewAsType(source, R.id.set_infor_iv_firmware_version_more, "field 'iv_firmware_version_more'", ImageView.class);
    target.iv_firmware_version_point = Utils.findRequiredViewAsType(source, R.id.set_infor_iv_firmware_version_point, "field 'iv_firmware_version_point'", ImageView.class);
    target.rl_firmware_version = Utils.findRequiredViewAsType(source, R.id.set_infor_layout_firmware_version, "field 'rl_firmware_version'", RelativeLayout.class);
    target.ll_wifi_name = Utils.findRequiredViewAsType(source, R.id.set_infor_ll_wifi_name, "field 'll_wifi_name'", LinearLayout.class);
    target.ll_ip_address = Utils.findRequiredViewAsType(source, R.id.set_infor_ll_ip_address, "field 'll_ip_address'", LinearLayout.class);
    target.ll_mac_address = Utils.findRequiredViewAsType(source, R.id.set_infor_ll_mac_address, "field 'll_mac_address'", LinearLayout.class);
    target.ll_imei = Utils.findRequiredViewAsType(source, R.id.set_infor_ll_imei, "field 'll_imei'", LinearLayout.class);
    target.ll_iccid = Utils.findRequiredViewAsType(source, R.id.set_infor_ll_iccid, "field 'll_iccid'", LinearLayout.class);
    // The update button is bound here like the other fields, so initClicks can attach its click
    // stream.
    target.next_button = Utils.findRequiredViewAsType(source, R.id.next_button, "field 'next_button'", Button.class);
    // The QR image view is bound, so initWight can draw into it during setup.
    target.iv_qr = Utils.findRequiredViewAsType(source, R.id.set_infor_iv_qr, "field 'iv_qr'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // A local copy keeps the activity reachable for clearing its fields after the stored reference
    // is dropped.
    SetInformationActivity target = this.target;
    // A second unbind fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropped before the fields are cleared, so even a partial clear still counts as unbound.
    this.target = null;

    // Each field is set back to null so the activity no longer holds its views; code using these
    // fields after unbind would see null.
    target.tv_wifi_name = null;
    target.tv_firmware_version = null;
    target.tv_mac_address = null;
    target.tv_mac_show = null;
    target.tv_wifi_signalstrength = null;
    target.tv_rssi_values = null;
    target.tv_ip_address = null;
    target.tv_wifi_title = null;
    target.tv_signalstrength_title = null;
    target.tv_mac_title = null;
    target.tv_firmware_version_show = null;
    target.tv_show_message = null;
    target.tv_imei_address = null;
    target.tv_iccid_address = null;
    target.iv_firmware_version_more = null;
    target.iv_firmware_version_point = null;
    target.rl_firmware_version = null;
    target.ll_wifi_name = null;
    target.ll_ip_address = null;
    target.ll_mac_address = null;
    target.ll_imei = null;
    target.ll_iccid = null;
    target.next_button = null;
    target.iv_qr = null;
  }
}
