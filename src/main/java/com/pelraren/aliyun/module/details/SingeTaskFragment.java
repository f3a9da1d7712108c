/*
 * Shows five rows, three for tasks and two for alarms, and hands each tap to
 * RxActivityTool.skipActivity with the screen class for that row. initWidget wires the clicks and
 * then calls updateUI. updateUI draws each row as on or off from static state in ModuleConstant:
 * OpenTask picks at most one of the three task rows, and the JSON entries at AlarmSet indices 4
 * and 5 set the two alarm rows. SingeTaskFragment_ViewBinding fills the view fields and sets them
 * back to null in unbind, which is why updateUI checks them before use.
 */
package com.pelraren.aliyun.module.details;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import cn.fenvator.rui.apputil.base.fragment.BaseFragment;
import cn.fenvator.rui.apputil.utils.moduleutil.RxActivityTool;

import com.pelraren.aliyun.R;
import com.pelraren.aliyun.di.constant.ModuleConstant;
import com.pelraren.aliyun.module.set.AlarmEActivity;
import com.pelraren.aliyun.module.set.AlarmPActivity;
import com.pelraren.aliyun.module.task.CirculationTaskActivity;
import com.pelraren.aliyun.module.task.DelayTaskActivity;
import com.pelraren.aliyun.module.task.TimeTaskActivity;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class SingeTaskFragment extends BaseFragment {

    /**
     * Each row has a container, an icon and a label, and updateUI changes all three together. Only
     * the container is null-checked, so a row's three fields must be bound or cleared as a group,
     * as the binding class does.
     */
    @BindView(R.id.single_layout_time)
    RelativeLayout single_layout_time;
    @BindView(R.id.single_layout_delay)
    RelativeLayout single_layout_delay;
    @BindView(R.id.single_layout_circulation)
    RelativeLayout single_layout_circulation;
    @BindView(R.id.single_layout_p)
    RelativeLayout single_layout_p;
    @BindView(R.id.single_layout_e)
    RelativeLayout single_layout_e;

    @BindView(R.id.single_iv_time)
    ImageView single_iv_time;
    @BindView(R.id.single_iv_delay)
    ImageView single_iv_delay;
    @BindView(R.id.single_iv_circulation)
    ImageView single_iv_circulation;
    @BindView(R.id.single_iv_p)
    ImageView single_iv_p;
    @BindView(R.id.single_iv_e)
    ImageView single_iv_e;

    @BindView(R.id.single_tv_time)
    TextView single_tv_time;
    @BindView(R.id.single_tv_delay)
    TextView single_tv_delay;
    @BindView(R.id.single_tv_circulation)
    TextView single_tv_circulation;
    @BindView(R.id.single_tv_p)
    TextView single_tv_p;
    @BindView(R.id.single_tv_e)
    TextView single_tv_e;

    private void findById() {

    }

    @Override
    public int getLayoutId() {
        // Layout resource that must contain every id named by the @BindView fields; if any is
        // missing, binding fails.
        return R.layout.activity_device_task_item;
    }

    @Override
    public void initWidget() {
        findById();
        // Both calls use the bound views, so the fields must be filled before initWidget runs;
        // initClicks passes them to RxView.clicks with no null check.
        initClicks();
        updateUI();
    }

    private void initClicks() {
        // throttleFirst lets the first click through and drops further clicks on this row for 3
        // seconds. For example, taps at 0 s, 1 s and 3.5 s open the screen at 0 s and 3.5 s only.
        // bindToLifecycle ends the stream with the fragment's lifecycle, so the Consumer, which
        // holds the fragment, is released.
        RxView.clicks(single_layout_time)
                .throttleFirst(3, TimeUnit.SECONDS)
                .compose(this.<Object>bindToLifecycle())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        toTimeTask();
                    }
                });

        // Each row has its own subscription and its own throttle window, so tapping two different
        // rows within 3 seconds still opens both.
        RxView.clicks(single_layout_delay)
                .throttleFirst(3, TimeUnit.SECONDS)
                .compose(this.<Object>bindToLifecycle())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        toDelayTask();
                    }
                });

        RxView.clicks(single_layout_circulation)
                .throttleFirst(3, TimeUnit.SECONDS)
                .compose(this.<Object>bindToLifecycle())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        toCirculationTask();
                    }
                });

        RxView.clicks(single_layout_p)
                .throttleFirst(3, TimeUnit.SECONDS)
                .compose(this.<Object>bindToLifecycle())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        toAlarmPEdit();
                    }
                });

        RxView.clicks(single_layout_e)
                .throttleFirst(3, TimeUnit.SECONDS)
                .compose(this.<Object>bindToLifecycle())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        toAlarmEEdit();
                    }
                });
    }

    /**
     * Public so it can be called again after the static state changes. Each row first gets the off
     * look and is then switched on if its condition holds, so a row that was on goes back to off
     * when the condition no longer holds.
     */
    public void updateUI() {

        // Null means the views are not bound, either before binding or after unbind, and the whole
        // row is then skipped.
        if(single_layout_time != null) {

            //时间任务
            single_layout_time.setBackgroundColor(ContextCompat.getColor(mContext, R.color.cyht_select_color));
            single_iv_time.setImageResource(R.drawable.ico01);
            single_tv_time.setText(getString(R.string.time_task_not));
            single_tv_time.setTextColor(ContextCompat.getColor(mContext, R.color.cyht_prompt_text_color));
            // OpenTask = 1 turns on the time row, 2 the delay row and 3 the circulation row. For
            // example, OpenTask = 2 leaves the time and circulation rows off; any other value
            // leaves all three off.
            if(ModuleConstant.OpenTask == 1){
                single_layout_time.setBackgroundColor(ContextCompat.getColor(mContext, R.color.cyht_white_color));
                single_iv_time.setImageResource(R.drawable.ico01_1);
                single_tv_time.setText(getString(R.string.time_task));
                single_tv_time.setTextColor(ContextCompat.getColor(mContext, R.color.cyht_content_color));
            }
        }

        if(single_layout_delay != null) {

            //延时任务
            single_layout_delay.setBackgroundColor(ContextCompat.getColor(mContext, R.color.cyht_select_color));
            single_iv_delay.setImageResource(R.drawable.ico01);
            single_tv_delay.setText(getString(R.string.delay_task_not));
            single_tv_delay.setTextColor(ContextCompat.getColor(mContext, R.color.cyht_prompt_text_color));
            if(ModuleConstant.OpenTask == 2){
                single_layout_delay.setBackgroundColor(ContextCompat.getColor(mContext, R.color.cyht_white_color));
                single_iv_delay.setImageResource(R.drawable.ico01_1);
                single_tv_delay.setText(getString(R.string.delay_task));
                single_tv_delay.setTextColor(ContextCompat.getColor(mContext, R.color.cyht_content_color));
            }
        }

        if(single_layout_circulation != null) {

            //循环任务
            single_layout_circulation.setBackgroundColor(ContextCompat.getColor(mContext, R.color.cyht_select_color));
            single_iv_circulation.setImageResource(R.drawable.ico01);
            single_tv_circulation.setText(getString(R.string.circulation_task_not));
            single_tv_circulation.setTextColor(ContextCompat.getColor(mContext, R.color.cyht_prompt_text_color));
            if(ModuleConstant.OpenTask == 3){
                single_layout_circulation.setBackgroundColor(ContextCompat.getColor(mContext, R.color.cyht_white_color));
                single_iv_circulation.setImageResource(R.drawable.ico01_1);
                single_tv_circulation.setText(getString(R.string.circulation_task));
                single_tv_circulation.setTextColor(ContextCompat.getColor(mContext, R.color.cyht_content_color));
            }
        }

        try {

            // With AlarmSet null, the two alarm rows are never reset, so they keep whatever look
            // they had before.
            if(ModuleConstant.AlarmSet != null) {

                if(ModuleConstant.AlarmSet.get(4) != null) {
                    // The entry's toString() must be JSON object text; it is parsed again on every
                    // call.
                    JSONObject json = new JSONObject(ModuleConstant.AlarmSet.get(4).toString());
                    // getInt throws JSONException if a key is missing or its value can't be read
                    // as an int, so Li, T, AlEn and PrEn must all be present for this row to be
                    // painted.
                    json.getInt("Li");
                    json.getInt("T");
                    int alarm = json.getInt("AlEn");
                    json.getInt("PrEn");

                    if (single_layout_p != null) {
                        single_layout_p.setBackgroundColor(ContextCompat.getColor(mContext, R.color.cyht_select_color));
                        single_iv_p.setImageResource(R.drawable.ico01);
                        single_tv_p.setText(getString(R.string.p_limit_not));
                        single_tv_p.setTextColor(ContextCompat.getColor(mContext, R.color.cyht_prompt_text_color));

                        // Only AlEn equal to 1 turns the row on; 0 or any other value keeps the
                        // off look set just above.
                        if (alarm == 1) {
                            single_layout_p.setBackgroundColor(ContextCompat.getColor(mContext, R.color.cyht_white_color));
                            single_iv_p.setImageResource(R.drawable.ico01_1);
                            single_tv_p.setText(getString(R.string.p_limit));
                            single_tv_p.setTextColor(ContextCompat.getColor(mContext, R.color.cyht_content_color));
                        }
                    }
                }

                // Index 5 is handled the same way for row e. Both entries share one try block, so
                // a bad entry at index 4 also skips this row: a missing AlEn there leaves row e
                // untouched even if index 5 is valid.
                if(ModuleConstant.AlarmSet.get(5) != null) {
                    JSONObject json = new JSONObject(ModuleConstant.AlarmSet.get(5).toString());
                    json.getInt("Li");
                    json.getInt("T");
                    int alarm = json.getInt("AlEn");
                    json.getInt("PrEn");

                    if (single_layout_e != null) {
                        single_layout_e.setBackgroundColor(ContextCompat.getColor(mContext, R.color.cyht_select_color));
                        single_iv_e.setImageResource(R.drawable.ico01);
                        single_tv_e.setText(getString(R.string.e_limit_not));
                        single_tv_e.setTextColor(ContextCompat.getColor(mContext, R.color.cyht_prompt_text_color));

                        if (alarm == 1) {
                            single_layout_e.setBackgroundColor(ContextCompat.getColor(mContext, R.color.cyht_white_color));
                            single_iv_e.setImageResource(R.drawable.ico01_1);
                            single_tv_e.setText(getString(R.string.e_limit));
                            single_tv_e.setTextColor(ContextCompat.getColor(mContext, R.color.cyht_content_color));
                        }
                    }
                }
            }
        } catch (JSONException e) {
            // Parse failures are only logged. Rows painted before the failure keep their new look,
            // and the rest keep their old one.
            e.printStackTrace();
        }
    }

    /**
     * 时间任务
     */
    public void toTimeTask() {
        // Only the hosting activity and the target class are passed; the task screens get no
        // extras.
        RxActivityTool.skipActivity(mActivity, TimeTaskActivity.class);
    }

    /**
     * 延时任务
     */
    public void toDelayTask() {
        RxActivityTool.skipActivity(mActivity, DelayTaskActivity.class);
    }

    /**
     * 循环任务
     */
    public void toCirculationTask() {
        RxActivityTool.skipActivity(mActivity, CirculationTaskActivity.class);
    }

    /**
     * P 阈值报警设置
     */
    private void toAlarmPEdit() {
        // The value "4" is the AlarmSet index that updateUI reads for row p; keep the two in step
        // if either changes.
        RxActivityTool.skipActivity(mActivity, AlarmPActivity.class, "AlarmSet","4");
    }

    /**
     * E 阈值报警设置
     */
    private void toAlarmEEdit() {
        // Likewise, "5" is the index updateUI reads for row e.
        RxActivityTool.skipActivity(mActivity, AlarmEActivity.class, "AlarmSet","5");
    }
}
