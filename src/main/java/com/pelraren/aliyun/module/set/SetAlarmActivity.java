/*
 * Shows the device's alarm settings as a list of rows, one row per entry of the shared JSON array
 * ModuleConstant.AlarmSet. Each entry's array position picks its label and unit: 0–1 are voltage
 * upper and lower, 2–3 are current, 4 is power and 5 is energy. The list is rebuilt when the
 * screen is set up, and again when the presenter delivers data that contains "AlarmSet". Each
 * resume asks the presenter to start the panel device. Tapping a row opens AlarmOActivity with
 * that row's array index.
 */
package com.pelraren.aliyun.module.set;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import cn.fenvator.rui.apputil.base.activity.BaseToolbarActivity;
import cn.fenvator.rui.apputil.utils.moduleutil.RxActivityTool;
import cn.fenvator.rui.apputil.utils.resource.ResourceUtil;
import cn.fenvator.rui.apputil.utils.statusbar.StatusBarUtil;
import cn.fenvator.rui.apputil.utils.storge.SPUtils;

import com.pelraren.aliyun.R;
import com.pelraren.aliyun.di.constant.ModuleConstant;
import com.pelraren.aliyun.mvp.contract.SetAlarmContract;
import com.pelraren.aliyun.mvp.presenter.SetAlarmPresenter;
import com.pelraren.aliyun.util.injectutil.ComponentUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class SetAlarmActivity extends BaseToolbarActivity<SetAlarmPresenter> implements SetAlarmContract.SetAlarmView {

    /**
     * Rows are added to this container; updateUI empties it before each rebuild.
     */
    @BindView(R.id.alarm_lin)
    LinearLayout alarm_lin;



    @Override
    protected void initInject() {
        // Fills the injected fields, including mPresenter, which onResume uses.
        ComponentUtil.getActivityComponent(this).inject(this);
    }

    @Override
    protected void initToolbarWight() {
        // updateUI runs last, so the rows are drawn from whatever ModuleConstant.AlarmSet already
        // holds when the screen opens.
        StatusBarUtil.setColorNoTranslucent(SetAlarmActivity.this, getResources().getColor(R.color.cyht_main_color));
        initToolbar();
        initWight();
        initClick();
        updateUI();
    }

    /**
     * 初始化 toolbar
     */
    private void initToolbar() {
        // mBack is set just before the check, so this screen always shows the back icon.
        mBack = true;
        mToolbarCentre.setTitle(R.string.set_alarm_title);
        mToolbarCentre.setTitleTextColor(ResourceUtil.getColor(this, R.color.cyht_white_color));
        mToolbarCentre.setBackgroundColor(ResourceUtil.getColor(this, R.color.cyht_main_color));
        if (mBack) {
            mToolbarCentre.setNavigationIcon(R.drawable.cyht_back_selector);
            // Returning false leaves menu clicks unconsumed.
            mToolbarCentre.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    return false;
                }
            });
        } else {
            mToolbarCentre.setNavigationIcon(null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Asks the presenter for fresh device data on every resume; the results come back through
        // showIotidData.
        mPresenter.starPanelDevice(mContext);
    }

    /**
     * 初始化控件
     */
    private void initWight() {

    }

    private void updateUI(){
        // A null or empty array draws nothing and leaves any rows already shown in place.
        if (ModuleConstant.AlarmSet != null && ModuleConstant.AlarmSet.length() > 0) {

            try {
                String type = SPUtils.getInstance().getString("product_key");
                // Clearing first keeps repeated refreshes from stacking duplicate rows.
                alarm_lin.removeAllViews();
                String product_key = SPUtils.getInstance().getString("product_key");
                for (int i = 0; i < ModuleConstant.AlarmSet.length(); i++) {
                    JSONObject object = ModuleConstant.AlarmSet.getJSONObject(i);
                    // Entries without "Pa" are skipped, but i still advances, so the labels below
                    // always follow array position.
                    if (!object.has("Pa")){
                        continue;
                    }
                    double PA;
                    double PB;
                    int AlEn;
                    int PrEn;
                    try {
                        // The int is cast before dividing, so the division keeps the fraction: Li
                        // 2350 gives 23.5, not 23.
                        PA = (double) object.getInt("Li")/100;
                        PB = (double) object.getInt("Pa")/100;
                        AlEn = object.getInt("AlEn");
                        PrEn = object.getInt("PrEn");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        continue;
                    }

                    LayoutInflater inflater = LayoutInflater.from(mContext);
                    View alarmview_item = inflater.inflate(R.layout.item_alarm_log, null);

                    RelativeLayout alarm_log_rl = alarmview_item.findViewById(R.id.alarm_log_rl);
                    TextView alarm_log_tv_time = alarmview_item.findViewById(R.id.alarm_log_tv_time);
                    // The time field is hidden because these rows show settings, not log entries.
                    alarm_log_tv_time.setVisibility(View.GONE);
                    TextView alarm_log_tv_account = alarmview_item.findViewById(R.id.alarm_log_tv_account);
                    TextView alarm_log_tv_message = alarmview_item.findViewById(R.id.alarm_log_tv_message);
                    // "V" is the fallback unit; an index above 5 also gets no label text.
                    String carry_unit = "V";
                    switch (i) {
                        case 0:
                            carry_unit = "V";
                            alarm_log_tv_account.setText(R.string.set_alarm_u_upper_en);
                            break;
                        case 1:
                            carry_unit = "V";
                            alarm_log_tv_account.setText(R.string.set_alarm_u_lower_en);
                            break;
                        case 2:
                            carry_unit = "A";
                            alarm_log_tv_account.setText(R.string.set_alarm_i_upper_en);
                            break;
                        case 3:
                            carry_unit = "A";
                            alarm_log_tv_account.setText(R.string.set_alarm_i_lower_en);
                            break;
                        case 4:
                            carry_unit = "W";
                            alarm_log_tv_account.setText(R.string.set_alarm_p_upper_en);
                            break;
                        case 5:
                            carry_unit = "kwh";
                            alarm_log_tv_account.setText(R.string.set_alarm_e_upper_en);
                            break;
                    }
                    // The enabled state is wrapped in green bold HTML for Html.fromHtml; the
                    // disabled text stays plain.
                    String color = "<font color='#00a73c'><b>";
                    String color_end = "</b></font>";
                    String enable = color + mContext.getResources().getText(R.string.set_alarm_enabled).toString() + color_end;
                    String disable = mContext.getResources().getText(R.string.set_alarm_fail).toString();
                    String alarm = mContext.getResources().getText(R.string.set_alarm_alarm).toString();
                    String total_e = mContext.getResources().getText(R.string.set_alarm_total_e).toString();
                    String protection = mContext.getResources().getText(R.string.set_alarm_protect).toString();
                    String threshold = mContext.getResources().getText(R.string.set_alarm_threshold).toString();
                    // Only the value 1 counts as enabled; any other value shows as disabled.
                    if (AlEn == 1) {
                        alarm = alarm + enable;
                    } else {
                        alarm = alarm + disable;
                    }
                    // The protection state is appended only for this one product key.
                    if (type.equals("a1gI8vgljdk")) {
                        if (PrEn == 1) {
                            alarm = alarm + " " + protection + enable;
                        } else {
                            alarm = alarm + " " + protection + disable;
                        }
                    }



                    // For example, AlEn 1 and Li 2350 at index 0 give alarm text, the enabled tag,
                    // a space, the threshold text and then "23.5V".
                    alarm_log_tv_message.setText(Html.fromHtml(alarm + " " + threshold + PA + carry_unit));
                    if (i == 5) {
                        // Index 5 replaces the text set above and adds the total energy PB, shown
                        // with the same "kwh" unit.
                        alarm_log_tv_message.setText(Html.fromHtml(alarm + " " + threshold + PA + carry_unit + total_e + PB + carry_unit));
                    }

                    // The tag stores the array index, and the click handler reads it back to know
                    // which setting to edit.
                    alarm_log_rl.setTag(i);
                    alarm_log_rl.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (v.getTag() != null) {
                                int position = (int) v.getTag();
                                toAlarmEdit(position);
                            }
                        }
                    });

                    // These products list every alarm item; others only power and energy
                    if (product_key.equals("a1rvhcIQiM0") || product_key.equals("a1kfmHQAUzu")) {
                        alarm_lin.addView(alarmview_item);
                    } else {
                        if (i == 4 || i == 5) {
                            alarm_lin.addView(alarmview_item);
                        }
                    }
                }
            } catch (JSONException e) {
                // A failing getJSONObject stops the remaining rows but keeps the rows already
                // added.
                e.printStackTrace();
            }
        }
    }

    /**
     * 初始化事件
     */
    private void initClick() {
    }

    @Override
    public void showIotidData(JSONObject bean) {
        // The view is redrawn from ModuleConstant.AlarmSet, not from bean, and only when the
        // response carries "AlarmSet".
        if (bean.has("AlarmSet")){
            updateUI();
        }
    }

    @Override
    public int getLayoutToolbarId() {
        return R.layout.activity_set_alarm;
    }

    private void toAlarmEdit(int i) {
        // The index is passed as a string extra under the key "AlarmSet", so the receiving screen
        // has to parse it back to an int.
        RxActivityTool.skipActivity(this, AlarmOActivity.class, "AlarmSet", i + "");
    }

    private void tofinish() {
        finish();
    }

}
