/*
 * Edits a single timed task that the presenter holds as a JSON object with the keys T, Re, Ac and
 * St. The two number pickers write T as minutes after midnight on every change. The action and
 * repeat rows open ActionActivity and RepeatActivity for a result, which is written back through
 * setTimeTask, and updateUI then redraws every field from getTimingValue. Saving first checks that
 * no other slot uses the same T; other slots are found by comparing ModuleConstant.KEY_TT with the
 * key stored under time_edit in SPUtils. It then asks the presenter to send and closes the screen.
 */
package com.pelraren.aliyun.module.task;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import cn.fenvator.rui.apputil.base.activity.BaseToolbarActivity;
import cn.fenvator.rui.apputil.utils.moduleutil.RxActivityTool;
import cn.fenvator.rui.apputil.utils.resource.ResourceUtil;
import cn.fenvator.rui.apputil.utils.statusbar.StatusBarUtil;
import cn.fenvator.rui.apputil.utils.storge.SPUtils;
import cn.fenvator.rui.apputil.utils.text.TextUtils;

import com.pelraren.aliyun.R;
import com.pelraren.aliyun.di.constant.ModuleConstant;
import com.pelraren.aliyun.di.constant.OtherConstant;
import com.pelraren.aliyun.mvp.contract.TimeEditContract;
import com.pelraren.aliyun.mvp.presenter.TimeEditPresenter;
import com.pelraren.aliyun.util.injectutil.ComponentUtil;
import com.pelraren.aliyun.util.toast.ToastUtils;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class TimeEditActivity extends BaseToolbarActivity<TimeEditPresenter> implements TimeEditContract.TimeEditView, NumberPicker.OnValueChangeListener {

    @Override
    protected void initInject() {
        ComponentUtil.getActivityComponent(this).inject(this);
    }

    @BindView(R.id.edit_time_layout_action)
    RelativeLayout  layout_action;
    @BindView(R.id.edit_time_layout_repeat)
    RelativeLayout  layout_repeat;
    @BindView(R.id.edit_time_np_hour)
    NumberPicker    np_hour;
    @BindView(R.id.edit_time_np_min)
    NumberPicker    np_min;
    @BindView(R.id.edit_time_tv_action)
    TextView        tv_action;
    @BindView(R.id.edit_time_tv_repeat)
    TextView        tv_repeat;
    @BindView(R.id.edit_time_btn_delete)
    Button          btn_delete;

    /**
     * Order matters here: initWight sets the picker ranges before updateUI calls setValue, because
     * NumberPicker clamps a value to its current min and max, so a value set earlier would be cut
     * down.
     */
    @Override
    protected void initToolbarWight() {
        StatusBarUtil.setColorNoTranslucent(this, getResources().getColor(R.color.cyht_main_color));
        initToolbar();
        initWight();
        initClicks();
        updateUI();
    }

    private void initToolbar(){
        mBack = true;
        mToolbarCentre.setTitle(R.string.edit_time_title);
        mToolbarCentre.setTitleTextColor(ResourceUtil.getColor(this,R.color.cyht_white_color));
        mToolbarCentre.setBackgroundColor(ResourceUtil.getColor(this, R.color.cyht_main_color));
        if (mBack) {
            mToolbarCentre.setNavigationIcon(R.drawable.cyht_back_selector);
            // Save is handled by the toolbar's own item listener; the listener returns false for
            // every item, including the save item.
            mToolbarCentre.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    if (item.getItemId() == R.id.modifyname_save) {
                       save();
                    }
                    return false;
                }
            });
        }else {
            mToolbarCentre.setNavigationIcon(null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Calls the presenter's starPanelDevice every time the screen resumes, which includes each
        // return from ActionActivity and RepeatActivity.
        mPresenter.starPanelDevice(mContext);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The setting_name menu supplies the modifyname_save item that the toolbar listener turns
        // into save.
        getMenuInflater().inflate(R.menu.setting_name, menu);
        return true;
    }

    /**
     * Minutes run 0 to 59 and hours 0 to 23, both with the shared two-digit formatter and divider
     * colour; holding an arrow steps every 100 ms, and blocking descendant focus keeps the
     * picker's text field from taking focus and opening the keyboard.
     */
    private void initWight() {
        np_min.setMaxValue(59);
        np_min.setMinValue(0);
        np_min.setOnLongPressUpdateInterval(100);
        np_min.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        np_min.setFormatter(OtherConstant.TWO_DIGIT_FORMATTER);
        OtherConstant.setNumberPickerDividerColor(this,np_min);
        // Both pickers report to onValueChange, which rebuilds T from both values, not only from
        // the one that moved.
        np_min.setOnValueChangedListener(this);

        np_hour.setMaxValue(23);
        np_hour.setMinValue(0);
        np_hour.setOnLongPressUpdateInterval(100);
        np_hour.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        np_hour.setFormatter(OtherConstant.TWO_DIGIT_FORMATTER);
        OtherConstant.setNumberPickerDividerColor(this,np_hour);
        np_hour.setOnValueChangedListener(this);
    }

    private void initClicks(){
        // The 100 ms throttle drops repeated taps so one burst opens one child screen;
        // bindToLifecycle ends each subscription with the activity's lifecycle.
        RxView.clicks(layout_action)
                .throttleFirst(100, TimeUnit.MILLISECONDS)
                .compose(this.bindToLifecycle())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        toAction();
                    }
                });
        RxView.clicks(layout_repeat)
                .throttleFirst(100, TimeUnit.MILLISECONDS)
                .compose(this.bindToLifecycle())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        toRepeat();
                    }
                });
        // Delete uses a 3 second throttle, so a quick double tap calls sendDelete once.
        RxView.clicks(btn_delete)
                .throttleFirst(3, TimeUnit.SECONDS)
                .compose(this.bindToLifecycle())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        mPresenter.sendDelete();
                    }
                });
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        // T is minutes after midnight: 07:30 gives 7 * 60 + 30 = 450, and the largest value is 23
        // * 60 + 59 = 1439.
        int time = np_hour.getValue() * 60 + np_min.getValue();
        mPresenter.setTimeTask("T",time);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Branches on the result code, not the request code: 1 carries the new Re and 2 the new
        // Ac, each 0 when the extra is absent; any other result changes nothing.
        if (resultCode == 1) {
            int Re = data.getIntExtra("Re", 0);
            mPresenter.setTimeTask("Re",Re);
        }else if (resultCode == 2) {
            int Ac = data.getIntExtra("Ac", 0);
            mPresenter.setTimeTask("Ac",Ac);
        }
        // The redraw runs after every result, so the rows show whatever the presenter now holds.
        updateUI();
    }

    private void updateUI(){
        try {
            //重复
            int reInt = mPresenter.getTimingValue().getInt("Re");
            // Re is read as a bit string whose characters, left to right, stand for Monday to
            // Sunday in getList order. All 1s, such as 1111111 from 127, shows the every-day text;
            // Re of 0 gives only 0s and shows the once text; a mix such as 1000001 lists the
            // matching day names.
            String binaryString = Integer.toBinaryString(reInt);
            binaryString = TextUtils.decimaSize(7,binaryString);
            if (binaryString.contains("1") && !binaryString.contains("0")) {
                tv_repeat.setText(R.string.timer_everyday);
            }else if(binaryString.contains("0") && !binaryString.contains("1")) {
                tv_repeat.setText(R.string.timer_once);
            }else {
                tv_repeat.setText(getRepeat(binaryString));
            }
            //开关
            int action = mPresenter.getTimingValue().getInt("Ac");
            // Ac values other than 1 or 0 leave the previous text in place.
            if (action == 1) {
                tv_action.setText(R.string.action_on);
            }else if(action == 0){
                tv_action.setText(R.string.action_off);
            }
            //删除
            int st = mPresenter.getTimingValue().getInt("St");
            // St of 0 is the state TimeTaskActivity treats as a free slot when adding, so the
            // delete button shows only for a task whose St is set.
            if (st == 0) {
                gone(btn_delete);
            }else {
                visible(btn_delete);
            }
            //时间
            int time = mPresenter.getTimingValue().getInt("T");
            // Reverses onValueChange: 450 gives hour 450 / 60 = 7 and minute 450 % 60 = 30.
            int hour = time / 60;
            int min = time % 60;
            np_hour.setValue(hour);
            np_min.setValue(min);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The screen closes only after the save is handed to the presenter; on a clash it stays open
     * with a toast so another time can be picked.
     */
    private void save() {
        if (isSave()) {
            mPresenter.sendSave();
            tofinish();
        }else {
            ToastUtils.showToast(R.string.time_task_toast);
        }
    }

    /**
     * Compares the edited T with the T of every slot in ModuleConstant.TT() whose KEY_TT key
     * differs from the key under time_edit, so the task never clashes with itself. Example:
     * editing at 450 while another slot holds 450 returns false. A JSONException is logged, and
     * the result stays as it was when it was thrown.
     */
    private boolean isSave(){
        boolean isOk = true;
        try {
            String s = SPUtils.getInstance().getString("time_edit");
            int time = mPresenter.getTimingValue().getInt("T");
            for (int i = 0; i < ModuleConstant.TT().size(); i++) {
                JSONObject jsonObject = ModuleConstant.TT().get(i);
                if (!ModuleConstant.KEY_TT.get(i).equals(s)) {
                    if (time == jsonObject.getInt("T")) {
                        isOk = false;
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return isOk;
    }

    @Override
    public void showIotidDataSuccess() {
        tofinish();
    }

    /**
     * Adds the day label for each 1 by position, each followed by a space; 1000001 yields the
     * Monday and Sunday labels with a trailing space.
     */
    private String getRepeat(String Re){
        String str = "";
        for (int i = 0; i < Re.trim().length(); i++) {
            if (Re.trim().substring(i, i + 1).equals("1")) {
                str+=getList().get(i)+" ";
            }
        }
        return str;
    }

    /**
     * Labels run Monday to Sunday so index i matches character i of the repeat string; a fresh
     * list is read from resources on each call.
     */
    private List<String> getList(){
        List<String> mlist = Arrays.asList(
                mContext.getResources().getText(R.string.electricity_monday).toString(),
                mContext.getResources().getText(R.string.electricity_tuesday).toString(),
                mContext.getResources().getText(R.string.electricity_wednesday).toString(),
                mContext.getResources().getText(R.string.electricity_thursday).toString(),
                mContext.getResources().getText(R.string.electricity_friday).toString(),
                mContext.getResources().getText(R.string.electricity_saturday).toString(),
                mContext.getResources().getText(R.string.electricity_sunday).toString());
        return mlist;
    }

    /**
     * Opens ActionActivity with the current Ac under the same key and request code 2, and
     * onActivityResult reads the reply; if Ac cannot be read, the exception is logged and nothing
     * opens.
     */
    private void toAction(){
        try {
            int ac = mPresenter.getTimingValue().getInt("Ac");
            Bundle bundle = new Bundle();
            bundle.putInt("Ac",ac);
            RxActivityTool.skipActivityForResult(this, ActionActivity.class,bundle,2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens RepeatActivity with the current Re and request code 1; if Re cannot be read, the
     * exception is logged and nothing opens.
     */
    private void toRepeat(){
        try {
            int re = mPresenter.getTimingValue().getInt("Re");
            Bundle bundle = new Bundle();
            bundle.putInt("Re",re);
            RxActivityTool.skipActivityForResult(this, RepeatActivity.class,bundle,1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void tofinish(){
        finish();
    }

    @Override
    public int getLayoutToolbarId() {
        return R.layout.activity_task_time_edit;
    }
}
