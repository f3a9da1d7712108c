/*
 * Shows five setting rows and opens the matching edit screen when one is tapped. Three rows are
 * for timed, delayed and looping tasks, and two are for the P and E limits. Each row is drawn as
 * either set or unset. The task rows follow the shared ModuleConstant.OpenTask value, and the
 * limit rows follow the AlEn field of JSON entries 4 and 5 in ModuleConstant.AlarmSet. updateUI
 * runs on every onResume, so changes made on the edit screens appear on return.
 */
package com.pelraren.aliyun.module.set;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import cn.fenvator.rui.apputil.base.activity.BaseToolbarActivity;
import cn.fenvator.rui.apputil.utils.moduleutil.RxActivityTool;
import cn.fenvator.rui.apputil.utils.resource.ResourceUtil;
import cn.fenvator.rui.apputil.utils.statusbar.StatusBarUtil;

import com.pelraren.aliyun.R;
import com.pelraren.aliyun.di.constant.ModuleConstant;
import com.pelraren.aliyun.module.task.CirculationTaskActivity;
import com.pelraren.aliyun.module.task.DelayTaskActivity;
import com.pelraren.aliyun.module.task.TimeTaskActivity;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uses the toolbar base activity without a presenter; the row states come from ModuleConstant
 * statics.
 */
public class SetTaskActivity extends BaseToolbarActivity {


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

    @Override
    public void initWidget() {
        // The status bar colour matches the toolbar background set in initToolbar. The click
        // streams are wired after that.
        StatusBarUtil.setColorNoTranslucent(this, getResources().getColor(R.color.cyht_main_color));
        initToolbar();
        findById();
        initClicks();
    }

    @Override
    public int getLayoutToolbarId() {
        return R.layout.activity_device_task_item;
    }


    /**初始标题ToolBar*/
    private void initToolbar() {
        // mBack is forced to true, so the branch below always sets the back icon.
        mBack = true;
        mToolbarCentre.setTitle(R.string.set_task_title);
        mToolbarCentre.setTitleTextColor(ResourceUtil.getColor(this, R.color.cyht_white_color));
        mToolbarCentre.setBackgroundColor(ResourceUtil.getColor(this, R.color.cyht_main_color));

        /**判断是否显示标题栏返回图片*/
        if (mBack) {
            mToolbarCentre.setNavigationIcon(R.drawable.cyht_back_selector);
        } else {
            mToolbarCentre.setNavigationIcon(null);
        }
    }

    /**
     * Each row gets its own click stream with the same 3-second throttleFirst, so a quick double
     * tap opens the target only once. bindToLifecycle drops every subscription when the activity
     * goes away.
     */
    private void initClicks() {
        // 设置-定时任务
        RxView.clicks(single_layout_time)
                .throttleFirst(3, TimeUnit.SECONDS)
                .compose(this.<Object>bindToLifecycle())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        toTimeTask();
                    }
                });

        // 设置-延时任务
        RxView.clicks(single_layout_delay)
                .throttleFirst(3, TimeUnit.SECONDS)
                .compose(this.<Object>bindToLifecycle())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        toDelayTask();
                    }
                });

        // 设置-循环任务
        RxView.clicks(single_layout_circulation)
                .throttleFirst(3, TimeUnit.SECONDS)
                .compose(this.<Object>bindToLifecycle())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        toCirculationTask();
                    }
                });

        // 设置-P限制
        RxView.clicks(single_layout_p)
                .throttleFirst(3, TimeUnit.SECONDS)
                .compose(this.<Object>bindToLifecycle())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        toAlarmPEdit();
                    }
                });

        // 设置-E限制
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

    @Override
    protected void onResume() {
        super.onResume();
        // Redrawn on each resume because the screens opened from here can change ModuleConstant.
        updateUI();
    }

    public void updateUI() {
        // Each task row is first reset to the unset look (select colour, ico01, the _not text,
        // prompt colour) and then switched to the set look only when it matches. This clears a
        // highlight left from an earlier resume. The null check skips a row whose view is not
        // bound.
        if (single_layout_time != null) {
            single_layout_time.setBackgroundColor(ContextCompat.getColor(mContext, R.color.cyht_select_color));
            single_iv_time.setImageResource(R.drawable.ico01);
            single_tv_time.setText(getString(R.string.time_task_not));
            single_tv_time.setTextColor(ContextCompat.getColor(mContext, R.color.cyht_prompt_text_color));
            // OpenTask is a single value, so at most one of the three task rows looks set. For
            // example, OpenTask == 2 highlights only the delay row and leaves the time and
            // circulation rows unset.
            if (ModuleConstant.OpenTask == 1) {
                single_layout_time.setBackgroundColor(ContextCompat.getColor(mContext, R.color.cyht_white_color));
                single_iv_time.setImageResource(R.drawable.ico01_1);
                single_tv_time.setText(getString(R.string.time_task));
                single_tv_time.setTextColor(ContextCompat.getColor(mContext, R.color.cyht_content_color));
            }
        }

        if (single_layout_delay != null) {
            single_layout_delay.setBackgroundColor(ContextCompat.getColor(mContext, R.color.cyht_select_color));
            single_iv_delay.setImageResource(R.drawable.ico01);
            single_tv_delay.setText(getString(R.string.delay_task_not));
            single_tv_delay.setTextColor(ContextCompat.getColor(mContext, R.color.cyht_prompt_text_color));
            if (ModuleConstant.OpenTask == 2) {
                single_layout_delay.setBackgroundColor(ContextCompat.getColor(mContext, R.color.cyht_white_color));
                single_iv_delay.setImageResource(R.drawable.ico01_1);
                single_tv_delay.setText(getString(R.string.delay_task));
                single_tv_delay.setTextColor(ContextCompat.getColor(mContext, R.color.cyht_content_color));
            }
        }

        if (single_layout_circulation != null) {
            single_layout_circulation.setBackgroundColor(ContextCompat.getColor(mContext, R.color.cyht_select_color));
            single_iv_circulation.setImageResource(R.drawable.ico01);
            single_tv_circulation.setText(getString(R.string.circulation_task_not));
            single_tv_circulation.setTextColor(ContextCompat.getColor(mContext, R.color.cyht_prompt_text_color));
            if (ModuleConstant.OpenTask == 3) {
                single_layout_circulation.setBackgroundColor(ContextCompat.getColor(mContext, R.color.cyht_white_color));
                single_iv_circulation.setImageResource(R.drawable.ico01_1);
                single_tv_circulation.setText(getString(R.string.circulation_task));
                single_tv_circulation.setTextColor(ContextCompat.getColor(mContext, R.color.cyht_content_color));
            }
        }

        // When AlarmSet is null, both limit rows keep whatever look they already had, because they
        // are not reset on this path.
        if(ModuleConstant.AlarmSet != null) {
            try {
                if(ModuleConstant.AlarmSet.get(4) != null) {
                    // The entry's string form is parsed as JSON. The getInt calls on Li, T and
                    // PrEn keep nothing, but each throws JSONException when its key is absent or
                    // not an int. So if any of the four keys fails, this row stops before its look
                    // changes.
                    JSONObject jsonObjectP = new JSONObject(ModuleConstant.AlarmSet.get(4).toString());
                    jsonObjectP.getInt("Li");
                    jsonObjectP.getInt("T");
                    int AlEnP = jsonObjectP.getInt("AlEn");
                    jsonObjectP.getInt("PrEn");
                    if (single_layout_p != null) {
                        single_layout_p.setBackgroundColor(ContextCompat.getColor(mContext, R.color.cyht_select_color));
                        single_iv_p.setImageResource(R.drawable.ico01);
                        single_tv_p.setText(getString(R.string.p_limit_not));
                        single_tv_p.setTextColor(ContextCompat.getColor(mContext, R.color.cyht_prompt_text_color));
                        // Only AlEn equal to 1 shows the P limit as set; 0 or any other number
                        // keeps the unset look.
                        if (AlEnP == 1) {
                            single_layout_p.setBackgroundColor(ContextCompat.getColor(mContext, R.color.cyht_white_color));
                            single_iv_p.setImageResource(R.drawable.ico01_1);
                            single_tv_p.setText(getString(R.string.p_limit));
                            single_tv_p.setTextColor(ContextCompat.getColor(mContext, R.color.cyht_content_color));
                        }
                    }
                }

                // Entry 5 is read inside the same try block, so a JSONException from entry 4 also
                // skips the E row, which keeps its previous look.
                if(ModuleConstant.AlarmSet.get(5) != null) {
                    JSONObject jsonObjectE = new JSONObject(ModuleConstant.AlarmSet.get(5).toString());
                    jsonObjectE.getInt("Li");
                    jsonObjectE.getInt("T");
                    int AlEnE = jsonObjectE.getInt("AlEn");
                    jsonObjectE.getInt("PrEn");
                    if (single_layout_e != null) {
                        single_layout_e.setBackgroundColor(ContextCompat.getColor(mContext, R.color.cyht_select_color));
                        single_iv_e.setImageResource(R.drawable.ico01);
                        single_tv_e.setText(getString(R.string.e_limit_not));
                        single_tv_e.setTextColor(ContextCompat.getColor(mContext, R.color.cyht_prompt_text_color));
                        // Same rule as the P row: only AlEn equal to 1 gives the set look.
                        if (AlEnE == 1) {
                            single_layout_e.setBackgroundColor(ContextCompat.getColor(mContext, R.color.cyht_white_color));
                            single_iv_e.setImageResource(R.drawable.ico01_1);
                            single_tv_e.setText(getString(R.string.e_limit));
                            single_tv_e.setTextColor(ContextCompat.getColor(mContext, R.color.cyht_content_color));
                        }
                    }
                }

            } catch (JSONException e) {
                // Parse failures are only printed. The screen stays usable, with the unprocessed
                // rows as they were.
                e.printStackTrace();
            }
        }
    }

    public void toTimeTask() {
        // Opens the task screen with no extras.
        RxActivityTool.skipActivity(mContext, TimeTaskActivity.class);
    }

    public void toDelayTask() {
        RxActivityTool.skipActivity(mContext, DelayTaskActivity.class);
    }

    public void toCirculationTask() {
        RxActivityTool.skipActivity(mContext, CirculationTaskActivity.class);
    }

    private void toAlarmPEdit() {
        // Passes "AlarmSet" with "4", the same entry that updateUI reads for the P row.
        RxActivityTool.skipActivity(mContext, AlarmPActivity.class, "AlarmSet", "4");
    }

    private void toAlarmEEdit() {
        // Passes "AlarmSet" with "5", the same entry that updateUI reads for the E row.
        RxActivityTool.skipActivity(mContext, AlarmEActivity.class, "AlarmSet", "5");
    }

    private void findById() {

    }

}
