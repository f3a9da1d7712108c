/*
 * Assigns SingeMeasureFragment's eight bound view fields from views found by id in the given
 * layout, and sets them back to null on unbind. Those fields are package-private, which lets this
 * class in the same package write them directly.
 */
package com.pelraren.aliyun.module.details;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelraren.aliyun.R;

public class SingeMeasureFragment_ViewBinding implements Unbinder {

    private SingeMeasureFragment target;

    @UiThread
    public SingeMeasureFragment_ViewBinding(SingeMeasureFragment target, View source) {
        this.target = target;

        target.single_tv_time = Utils.findRequiredViewAsType(source, R.id.measure_single_tv_time, "field 'single_tv_time'", TextView.class);
        target.single_tv_voltage = Utils.findRequiredViewAsType(source, R.id.measure_single_tv_voltage, "field 'single_tv_voltage'", TextView.class);
        target.single_tv_electricity = Utils.findRequiredViewAsType(source, R.id.measure_single_tv_electricity, "field 'single_tv_electricity'", TextView.class);
        target.single_tv_power = Utils.findRequiredViewAsType(source, R.id.measure_single_tv_power, "field 'single_tv_power'", TextView.class);
        target.tv_rt_show = Utils.findRequiredViewAsType(source, R.id.single_tv_rt_show, "field 'tv_rt_show'", TextView.class);

        target.layout_single = Utils.findRequiredViewAsType(source, R.id.measure_layout_single, "field 'layout_single'", LinearLayout.class);

        target.ll_rt_show = Utils.findRequiredViewAsType(source, R.id.single_ll_rt_show, "field 'll_rt_show'", RelativeLayout.class);

        target.chartshow_wb = Utils.findRequiredViewAsType(source, R.id.webview_chart, "field 'chartshow_wb'", WebView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // target is cleared before anything else, so a second unbind throws instead of running
        // twice. Nulling the fields drops the fragment's references to its views, and
        // finishWebView then skips its teardown because chartshow_wb is null.
        SingeMeasureFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.single_tv_time = null;
        target.single_tv_voltage = null;
        target.single_tv_electricity = null;
        target.single_tv_power = null;
        target.tv_rt_show = null;

        target.layout_single = null;

        target.ll_rt_show = null;
        target.chartshow_wb = null;
    }
}
