/*
 * Shows a calibration form for four measured quantities (U, I, P, E), each with a numeric entry
 * field and a tappable flag label, and sends the entered values to the presenter as one JSON
 * command. Setup runs in initToolbarWight: the toolbar with its save handler, then input watchers
 * and flag-picker clicks, then defaults from ModuleConstant. Each flag label keeps its current
 * flag as an Integer view tag; the picker dialog writes it, showInteger renders it and save reads
 * it. The presenter answers through caliResultSuccess, which shows a loading dialog, and
 * identifierResultSuccess, which dismisses it and closes the screen.
 */
package com.pelraren.aliyun.module.set;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import cn.fenvator.rui.apputil.base.activity.BaseToolbarActivity;
import cn.fenvator.rui.apputil.utils.moduleutil.RxActivityTool;
import cn.fenvator.rui.apputil.utils.resource.ResourceUtil;
import cn.fenvator.rui.apputil.utils.statusbar.StatusBarUtil;
import cn.fenvator.rui.apputil.utils.storge.SPUtils;
import cn.fenvator.rui.apputil.utils.text.TextUtils;
import cn.fenvator.rui.apputil.utils.time.TimeUtils;
import cn.fenvator.rui.apputil.view.edittext.XEditText;

import com.pelraren.aliyun.R;
import com.pelraren.aliyun.di.constant.ModuleConstant;
import com.pelraren.aliyun.mvp.contract.SetCalibrationContract;
import com.pelraren.aliyun.mvp.presenter.SetCalibrationPresenter;
import com.pelraren.aliyun.util.dialog.CalibrationDialog;
import com.pelraren.aliyun.util.dialog.DialogLoding;
import com.pelraren.aliyun.util.injectutil.ComponentUtil;
import com.pelraren.aliyun.util.toast.ToastUtils;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * View side of the calibration contract; the presenter is injected in initInject and used from
 * onResume and save.
 */
public class SetCalibrationActivity extends BaseToolbarActivity<SetCalibrationPresenter> implements SetCalibrationContract.SetCalibrationView {

    @BindView(R.id.set_xet_u)
    XEditText set_xet_u;
    @BindView(R.id.set_xet_i_p1)
    XEditText set_xet_i_p1;
    @BindView(R.id.set_xet_p_p1)
    XEditText set_xet_p_p1;
    @BindView(R.id.set_xet_E_p1)
    XEditText set_xet_E_p1;
    @BindView(R.id.set_edit_u)
    EditText set_edit_u;
    @BindView(R.id.set_edit_i_p1)
    EditText set_edit_i_p1;
    @BindView(R.id.set_edit_p_p1)
    EditText set_edit_p_p1;
    @BindView(R.id.set_edit_E_p1)
    EditText set_edit_E_p1;
    @BindView(R.id.set_cb_u)
    TextView set_cb_u;
    @BindView(R.id.set_cb_i_p1)
    TextView set_cb_i_p1;
    @BindView(R.id.set_cb_p_p1)
    TextView set_cb_p_p1;
    @BindView(R.id.set_cb_E_p1)
    TextView set_cb_E_p1;
    /**
     * Time of the last accepted save. Starting at 0 lets the first save always pass the 5000 gap
     * check in the menu handler.
     */
    private long saveTime = 0;

    @Override
    protected void initInject() {
        ComponentUtil.getActivityComponent(this).inject(this);
    }

    @Override
    protected void initToolbarWight() {
        // Order matters: watchers must be attached in initWight before updateUI fills the fields,
        // so the default values also pass through MyWatcher.judge.
        StatusBarUtil.setColorNoTranslucent(this,getResources().getColor(R.color.cyht_main_color));
        initToolbar();
        initWight();
        updateUI();
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.setting_calibration, menu);
        return true;
    }
    private void initToolbar() {
        mBack = true;
        mToolbarCentre.setTitle(R.string.set_calibration_function);
        mToolbarCentre.setTitleTextColor(ResourceUtil.getColor(this, R.color.cyht_white_color));// 标题的文字颜色
        mToolbarCentre.setBackgroundColor(ResourceUtil.getColor(this, R.color.cyht_main_color)); // 整个toolBar的背景颜色
        if (mBack) {
            mToolbarCentre.setNavigationIcon(R.drawable.cyht_back_selector);
            mToolbarCentre.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    // Only the save item acts. A tap within 5000 of the last accepted save, in the
                    // units TimeUtils.getTimeFormatLong returns, only shows a toast. saveTime is
                    // updated only after save() runs, so rejected taps do not extend the wait.
                    if (item.getItemId() == R.id.modifyname_save) {
                        long timeFormatLong = TimeUtils.getTimeFormatLong();
                        if(saveTime + 5000 > timeFormatLong){
                            ToastUtils.showToast(R.string.toast_calibration_continuous);
                        }else {
                            save();
                            saveTime = timeFormatLong;
                        }

                    }
                    return false;
                }
            });
        } else {
            mToolbarCentre.setNavigationIcon(null);
        }

    }

    private void initWight() {
        set_xet_u.addTextChangedListener(new MyWatcher(3,1,"U"));
        set_xet_i_p1.addTextChangedListener(new MyWatcher(2,3,"I"));
        set_xet_p_p1.addTextChangedListener(new MyWatcher(4,1,"P"));
        set_xet_E_p1.addTextChangedListener(new MyWatcher(2,3,"E"));

        initClick(set_cb_u);
        initClick(set_cb_i_p1);
        initClick(set_cb_p_p1);
        initClick(set_cb_E_p1);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not just at first creation, so the presenter call repeats each
        // time the screen returns to the foreground.
        mPresenter.starPanelDevice(mContext);
    }

    private void initClick(TextView set_cb) {
        // throttleFirst drops extra taps within 500 ms so one tap opens one dialog.
        // bindToLifecycle ends the subscription with the activity's lifecycle.
        RxView.clicks(set_cb)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .compose(bindToLifecycle())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // The dialog starts from the label's current tag. On confirm the chosen
                        // value replaces the tag and the label is redrawn. The tag must already
                        // hold an Integer, which updateUI ensures.
                        DialogLoding.CalibrationDialog(mContext, "", (int) set_cb.getTag(),
                                new CalibrationDialog.OnConfirmClickListener() {
                                    @Override
                                    public void onConfirm(int value) {
                                        set_cb.setTag(value);
                                        showInteger(set_cb);
                                    }
                                });

                    }
                });
    }

    private void updateUI() {
        // Locale.US guarantees a '.' separator, which MyWatcher searches for. The precisions (1 or
        // 3 decimals) match each watcher's afterDot limit, so the defaults are not trimmed.
        set_xet_u.setText(String.format(Locale.US, "%.1f", ModuleConstant.U));
        set_xet_i_p1.setText(String.format(Locale.US, "%.3f", ModuleConstant.I));
        set_xet_p_p1.setText(String.format(Locale.US, "%.1f", ModuleConstant.P));
        set_xet_E_p1.setText(String.format(Locale.US, "%.3f", ModuleConstant.E));
        set_edit_u.setHint(String.format("%.1f", ModuleConstant.U));
        set_edit_i_p1.setHint(String.format("%.3f", ModuleConstant.I));
        set_edit_p_p1.setHint(String.format("%.1f", ModuleConstant.P));
        set_edit_E_p1.setHint(String.format("%.3f", ModuleConstant.E));
        // Every flag starts at 0. These tags must be set before any click or save, because the
        // (int) casts elsewhere unbox them.
        set_cb_u.setTag(0);
        set_cb_i_p1.setTag(0);
        set_cb_p_p1.setTag(0);
        set_cb_E_p1.setTag(0);
        showInteger(set_cb_u);
        showInteger(set_cb_i_p1);
        showInteger(set_cb_p_p1);
        showInteger(set_cb_E_p1);
    }

    @Override
    public void caliResultSuccess() { DialogLoding.showRxDialogShapeLoading(mContext);
    }

    @Override
    public void identifierResultSuccess() {
        DialogLoding.cancel();
        ToastUtils.showToast(R.string.toast_change_success);
        tofinish();
    }

    /**
     * Maps the tag to text, background and colour. 0 shows the "false" style. 1 through 5 use the
     * green accept style, but the phase texts for 2 through 5 are set only when isThreeProductKey
     * holds. 20 shows the red "clear" style.
     */
    private void showInteger(TextView view) {
        int tag = (int) view.getTag();
        switch (tag) {
            case 0:
                view.setText(R.string.set_calibration_false);
                view.setBackgroundResource(R.drawable.share_calibra_selector);
                view.setTextColor(ResourceUtil.getColor(mContext, R.color.cyht_main_color));
                break;
            case 1:
                view.setText(R.string.set_calibration_true);
                view.setBackgroundResource(R.drawable.share_accept_selector);
                view.setTextColor(ResourceUtil.getColor(mContext, R.color.green_font_color));
                if (isThreeProductKey()) {
                    view.setText(R.string.set_calibration_three_true);
                }
                break;
            // Without the fixed product key, 2 is rewritten to 20 and redrawn recursively, so it
            // shows as "clear". The stored flag sent by save also becomes 20.
            case 2:
                view.setBackgroundResource(R.drawable.share_accept_selector);
                view.setTextColor(ResourceUtil.getColor(mContext, R.color.green_font_color));
                if (isThreeProductKey()) {
                    view.setText(R.string.set_calibration_A);
                } else {
                    view.setTag(20);
                    showInteger(view);
                }
                break;
            case 3:
                view.setBackgroundResource(R.drawable.share_accept_selector);
                view.setTextColor(ResourceUtil.getColor(mContext, R.color.green_font_color));
                if (isThreeProductKey()) {
                    view.setText(R.string.set_calibration_B);
                }
                break;
            case 4:
                view.setBackgroundResource(R.drawable.share_accept_selector);
                view.setTextColor(ResourceUtil.getColor(mContext, R.color.green_font_color));
                if (isThreeProductKey()) {
                    view.setText(R.string.set_calibration_C);
                }
                break;
            case 5:
                view.setBackgroundResource(R.drawable.share_accept_selector);
                view.setTextColor(ResourceUtil.getColor(mContext, R.color.green_font_color));
                if (isThreeProductKey()) {
                    view.setText(R.string.set_calibration_t);
                }
                break;
            // Value 6 becomes 20 ("clear") only when the fixed product key matches; otherwise the
            // label is left unchanged.
            case 6:
                if (isThreeProductKey()) {
                    view.setTag(20);
                    showInteger(view);
                }
                break;
            case 20:
                view.setText(R.string.set_calibration_clear);
                view.setBackgroundResource(R.drawable.share_refuse_selector);
                view.setTextColor(ResourceUtil.getColor(mContext, R.color.red_font_color));
                break;
        }
    }

    /**
     * Reads the four trimmed texts and flags, stops if isSave reports an empty field, then builds
     * {iotId, args, identifier:"Calibration"} and hands it to the presenter.
     */
    private void save(){
        String u = set_xet_u.getText().toString().trim();
        String i_p1 = set_xet_i_p1.getText().toString().trim();
        String p_p1 = set_xet_p_p1.getText().toString().trim();
        String E_p1 = set_xet_E_p1.getText().toString().trim();
        int UFlag = (int) set_cb_u.getTag();
        int IFlag = (int) set_cb_i_p1.getTag();
        int PFlag = (int) set_cb_p_p1.getTag();
        int EFlag = (int) set_cb_E_p1.getTag();
        boolean isSave = isSave(u, i_p1, p_p1, E_p1);
        if(isSave){
            try {
                JSONObject jsonObject = new JSONObject();
                JSONObject args = new JSONObject();
                // The device id comes from shared preferences under "iotId".
                String iotId = SPUtils.getInstance().getString("iotId");
                args.put("U_stvalue",Double.parseDouble(u)*10);
                args.put("U_caliFlag",UFlag);
                args.put("I_stvalue",Double.parseDouble(i_p1)*1000);
                args.put("I_caliFlag",IFlag);
                args.put("P_stvalue",Double.parseDouble(p_p1)*10);
                args.put("P_caliFlag",PFlag);
                args.put("E_stvalue",Double.parseDouble(E_p1)*1000);
                args.put("E_caliFlag",EFlag);
                jsonObject.put("iotId",iotId);
                jsonObject.put("args",args);
                jsonObject.put("identifier","Calibration");
                mPresenter.saveCalibration(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Checks the fields in the order U, I, P, E, and toasts only the first empty one with its
     * label followed by a "cannot be empty" suffix.
     */
    private boolean isSave(String u,String i_p1,String p_p1,String E_p1) {
        boolean isSave;
        if (TextUtils.isEmpty(u)) {
            isSave = false;
            ToastUtils.showToast(getText(R.string.set_calibration_u) + "不能为空！");
        } else if (TextUtils.isEmpty(i_p1)) {
            isSave = false;
            ToastUtils.showToast(getText(R.string.set_calibration_i_p1) + "不能为空！");
        } else if (TextUtils.isEmpty(p_p1)) {
            isSave = false;
            ToastUtils.showToast(getText(R.string.set_calibration_p_p1) + "不能为空！");
        } else if (TextUtils.isEmpty(E_p1)) {
            isSave = false;
            ToastUtils.showToast(getText(R.string.set_calibration_E_p1) + "不能为空！");
        }else {
            isSave = true;
        }
        return isSave;
    }



    /**
     * True when the stored "product_key" preference equals one fixed key. This switches
     * showInteger to its per-phase labels.
     */
    private boolean isThreeProductKey() {
        String product_key = SPUtils.getInstance().getString("product_key");
        return "a12gUbucX5o".equals(product_key);
    }
    private void tofinish() {
        RxActivityTool.finishActivity(this);
    }
    @Override
    public int getLayoutToolbarId() {
        return R.layout.activity_set_calibration;
    }

    /**
     * Enforces numeric shape while typing: a per-type maximum value, no leading zeros, and at most
     * beforeDot integer digits and afterDot decimal digits. A value of -1 for either limit
     * disables it.
     */
    public class MyWatcher implements TextWatcher {
        private int beforeDot;
        private int afterDot;
        private String type;


        public MyWatcher(int beforeDot, int afterDot,String type) {
            this.beforeDot = beforeDot;
            this.afterDot = afterDot;
            this.type = type;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            judge(s);

        }

        /**
         * Each edit made here triggers afterTextChanged again, so every branch removes at most one
         * character per pass and the watcher repeats until the text is valid.
         */
        private void judge(Editable s) {
            String str = s.toString();
            int indexOf = str.indexOf(".");
            if(!TextUtils.isEmpty(str)){
                double data;
                try {
                    // A parse failure counts as 0, so text like "." skips the range checks and
                    // reaches the formatting rules below.
                    data = Double.parseDouble(str);
                } catch (NumberFormatException e) {
                    // e.g. a lone "." that is completed below
                    data = 0;
                }
                // Exceeding a type's maximum replaces the whole text with "0" and shows a toast.
                // For example, typing "1000" into U, whose maximum is 999.9, leaves "0".
                if(type.equals("U") ){
                    if(data > 999.9){
                        s.clear();
                        s.append("0");
                        ToastUtils.showToast(R.string.set_calibration_function_max_u);
                        return;
                    }
                }else if(type.equals("I")){
                    if(data > 65.535){
                        s.clear();
                        s.append("0");
                        ToastUtils.showToast(R.string.set_calibration_function_max_i);
                        return;
                    }
                }else if(type.equals("P")){
                    if(data > 6553.5){
                        s.clear();
                        s.append("0");
                        ToastUtils.showToast(R.string.set_calibration_function_max_p);
                        return;
                    }
                }else if(type.equals("λ")){
                    if(data > 1){
                        s.clear();
                        s.append("0");
                        ToastUtils.showToast(R.string.set_calibration_function_max_λ);
                        return;
                    }
                }else if(type.equals("Q")){
                    if(data > 6553.5){
                        s.clear();
                        s.append("0");
                        ToastUtils.showToast(R.string.set_calibration_function_max_Q);
                        return;
                    }
                }else if(type.equals("E")){
                    if(data > 65.535){
                        s.clear();
                        s.append("0");
                        ToastUtils.showToast(R.string.set_calibration_function_max_E);
                        return;
                    }
                }
            }

            // A leading dot gets a zero in front: ".5" becomes "0.5".
            if (indexOf == 0) {//只能输入.
                s.insert(0,"0");

            } else if (str.equals("00")) {
                s.delete(1,2);
            } else if (str.startsWith("0") && str.length() > 1 && (indexOf == -1 || indexOf > 1)) {//删除首个0
                s.delete(0,1);

            } else if (indexOf < 0 && beforeDot == -1) {//没有“.”并且不限制整数最大位数
                return;

            } else if (indexOf < 0 && beforeDot != -1) {//没有“.”并且限制整数最大位数
                // Removes the character just past the allowed integer length. For U (beforeDot 3),
                // "1234" becomes "123".
                if (str.length() > beforeDot) {
                    s.delete(beforeDot, beforeDot+1);
                }
                return;

            } else {//有“.”

                // Counts decimals after the dot and removes the first excess one. For U (afterDot
                // 1), "12.34" has indexOf 2 and afterLen 2, so index 4 is deleted, giving "12.3".
                int afterLen = s.length() - indexOf - 1;
                if (afterLen > afterDot && afterDot != -1) {//截取位数
                    s.delete(indexOf + afterDot + 1, indexOf + afterDot + 2);
                }
            }
        }


    }
}
