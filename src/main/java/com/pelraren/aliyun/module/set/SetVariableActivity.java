/*
 * Sets a display ratio of the form width:height for the device. The shared ModuleConstant.Ratio
 * fills the label when the screen opens and again when the presenter reports new data. The user
 * picks a ratio from a list dialog. A picked value, or the current label text when no value is
 * passed, is split on ':' and handed to the presenter. Setup runs through initToolbarWight in a
 * fixed order, and onResume restarts the presenter's device connection each time the screen
 * returns to the foreground.
 */
package com.pelraren.aliyun.module.set;

import android.view.MenuItem;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import cn.fenvator.rui.apputil.base.activity.BaseToolbarActivity;
import cn.fenvator.rui.apputil.utils.resource.ResourceUtil;
import cn.fenvator.rui.apputil.utils.statusbar.StatusBarUtil;
import cn.fenvator.rui.apputil.utils.text.TextUtils;

import com.pelraren.aliyun.R;
import com.pelraren.aliyun.di.constant.ModuleConstant;
import com.pelraren.aliyun.mvp.contract.SetVariableContract;
import com.pelraren.aliyun.mvp.presenter.SetVariablePresenter;
import com.pelraren.aliyun.util.dialog.DialogLoding;
import com.pelraren.aliyun.util.dialog.VariableDisplayDialog;
import com.pelraren.aliyun.util.injectutil.ComponentUtil;
import com.pelraren.aliyun.util.toast.ToastUtils;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class SetVariableActivity extends BaseToolbarActivity<SetVariablePresenter>implements SetVariableContract.SetVariableView{

    @BindView(R.id.variable_layout_message)
    RelativeLayout layout_message;//消息框

    @BindView(R.id.variable_tv_content)
    TextView tv_content;

    @BindView(R.id.variable_tv_annotation)
    TextView tv_annotation;



    @Override
    protected void initInject() {

        ComponentUtil.getActivityComponent(this).inject(this);
    }

    @Override
    protected void initToolbarWight() {
        // Tints the status bar before the toolbar is styled. updateUI runs last, so the label
        // shows the stored ratio even before the presenter reports anything.
        StatusBarUtil.setColorNoTranslucent(this, getResources().getColor(R.color.cyht_main_color));
        initToolbar();
        initClicks();
        updateUI();
    }

    private void initClicks() {
        // throttleFirst lets only the first tap in each 1500 ms window open the dialog, so a
        // double tap cannot stack two dialogs. bindToLifecycle ties the subscription to the
        // activity's lifecycle.
        RxView.clicks(layout_message).throttleFirst(1500, TimeUnit.MILLISECONDS).compose(bindToLifecycle()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object v) throws Exception {
                // The dialog opens with item 0 preselected. Its listener gets the chosen index
                // together with the array it indexes into.
                DialogLoding.VariableDisplayDialog(mContext, getString(R.string.set_variable_title), 0, new VariableDisplayDialog.OnConfirmClickListener() {
                    @Override
                    public void onConfirm(int chose, String[] list) {
                        // List entries may use '/' as the separator. For example, "16/9" becomes
                        // "16:9", which is the form save splits on.
                        String item = list[chose];
                        if(item.contains("/")){
                            item=item.replace("/", ":");
                        }
                        save(item);
                    }
                });
            }
        });
    }

    /*************************************初始化toolbar*****************************************/
    private void initToolbar() {
        mBack = true;
        mToolbarCentre.setTitle(R.string.set_variable_title);
        mToolbarCentre.setTitleTextColor(ResourceUtil.getColor(this, R.color.cyht_white_color));
        mToolbarCentre.setBackgroundColor(ResourceUtil.getColor(this, R.color.cyht_main_color));
        if (mBack) {
            mToolbarCentre.setNavigationIcon(R.drawable.cyht_back_selector);
            mToolbarCentre.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    if (item.getItemId() == R.id.modifyname_save) {
                        // Passing an empty string makes save fall back to the ratio currently
                        // shown in tv_content.
                        save("");
                    }
                    return false;
                }
            });
        } else {
            mToolbarCentre.setNavigationIcon(null);
        }
    }

    /*************************************初始化panel设备*****************************************/
    @Override
    public void onResume() {
        super.onResume();
        // Called on every resume, not only on first creation, so the presenter's device setup is
        // repeated after returning from another screen.
        mPresenter.starPanelDevice(mContext);
    }
    /*************************************UI更新*****************************************/
    private void updateUI(){
        // Reads the first two entries of the shared ratio as width and height. A value below 1 is
        // raised to 1, so [0, 9] is shown as "1:9". If either entry is missing or not a number,
        // the JSONException is caught and the label keeps its previous text.
        if(ModuleConstant.Ratio!=null){
            try{
                int w =ModuleConstant.Ratio.getInt(0);
                int h =ModuleConstant.Ratio.getInt(1);
                if(w<1){w=1;}
                if(h<1){h=1;}
                tv_content.setText(w+":"+h);
            }catch (JSONException e){
                e.printStackTrace();
            }
        }
    }
    /*************************************返回数据*****************************************/
    @Override
    public void showIotidData(JSONObject jsonData, boolean flag){
        // Refreshes only when the reply contains a "Ratio" key and the flag is true. The label is
        // rebuilt from ModuleConstant.Ratio, not from the JSON passed in.
        if(jsonData.has("Ratio")){
            if(flag){updateUI();}
        }
    }
    /*************************************保存比例*****************************************/
    private void save(String v) {
         String value ="";
        // An empty argument means "resend what is displayed", and the label text is trimmed first.
        if(TextUtils.isEmpty(v)){
            value =tv_content.getText().toString().trim();
        }else {
            value =v;
        }
        // For "4:3" the presenter gets "4" and "3". A value with no ':', or with an empty side,
        // only shows the no-value toast and sends nothing.
        if(value.contains(":")){
            String[] rs = value.split(":");
            String width = rs[0];
            String height = rs[1];
            if(TextUtils.isNoEmpty(width) && TextUtils.isNoEmpty(height)){
                mPresenter.sendRatio(width,height);
            }else {
                ToastUtils.showToast(R.string.toast_no_value);
            }

        }else {
            ToastUtils.showToast(R.string.toast_no_value);
        }


    }

    /*************************************完成*****************************************/
    private void tofinish(){
        finish();
    }
    @Override
    public int getLayoutToolbarId() {
        return R.layout.activity_set_variable;
    }
}
