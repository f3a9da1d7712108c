/*
 * Edits a staged price table held in a flat list of integer pairs, where each pair is a stage's
 * upper bound followed by its price times 10000. The first updateUI call fills the list from the
 * shared ModuleConstant.PriceSet JSON, or from a two-stage default. Each updateUI call then
 * rebuilds one row per stage and fixes bounds as it goes. The add button, delete icons and edit
 * dialogs all change the list and call updateUI again. The toolbar save item writes the list back
 * into PriceSet and asks the presenter to send it, and a later reply carrying PriceSet closes the
 * screen.
 */
package com.pelraren.aliyun.module.set;

import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import cn.fenvator.rui.apputil.base.activity.BaseToolbarActivity;
import cn.fenvator.rui.apputil.utils.resource.ResourceUtil;
import cn.fenvator.rui.apputil.utils.statusbar.StatusBarUtil;
import cn.fenvator.rui.apputil.utils.text.TextUtils;

import com.pelraren.aliyun.R;
import com.pelraren.aliyun.di.constant.ModuleConstant;
import com.pelraren.aliyun.mvp.contract.SetPriceContract;
import com.pelraren.aliyun.mvp.presenter.SetPricePresenter;
import com.pelraren.aliyun.util.dialog.DialogLoding;
import com.pelraren.aliyun.util.dialog.EditDialog;
import com.pelraren.aliyun.util.injectutil.ComponentUtil;
import com.pelraren.aliyun.util.toast.ToastUtils;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置设备价格
 */

public class SetPriceStageActivity extends BaseToolbarActivity<SetPricePresenter> implements SetPriceContract.SetPriceView {

    @Override
    protected void initInject() {
        ComponentUtil.getActivityComponent(this).inject(this);
    }

    @Override
    public int getLayoutToolbarId() {
        return R.layout.activity_set_price_stage;
    }

    @BindView(R.id.price_list_ll)
    LinearLayout list_ll;

    @BindView(R.id.price_tv_add)
    TextView tv_add;

    /**
     * Index 2i holds stage i's upper bound and 2i+1 its price scaled by 10000; the add button caps
     * this at 8 entries, or four stages.
     */
    private List<Integer> prices = new ArrayList<>();

    /**
     * Set by save so that showIotidData closes the screen only for replies that arrive after a
     * save, not for earlier ones.
     */
    private boolean isSave = false;

    @Override
    protected void initToolbarWight() {
        StatusBarUtil.setColorNoTranslucent(this, getResources().getColor(R.color.cyht_main_color));
        initToolbar();
        initClick();
        // Runs while the list is still empty, so this first call also loads the stages from
        // PriceSet.
        updateUI();
    }

    private void initToolbar(){
        mBack = true;
        mToolbarCentre.setTitle(R.string.set_price_step);
        mToolbarCentre.setTitleTextColor(ResourceUtil.getColor(this,R.color.cyht_white_color));
        mToolbarCentre.setBackgroundColor(ResourceUtil.getColor(this,R.color.cyht_main_color));
        if(mBack){
            mToolbarCentre.setNavigationIcon(R.drawable.cyht_back_selector);
            // The save item comes from the menu inflated in onCreateOptionsMenu.
            mToolbarCentre.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    if(item.getItemId() == R.id.modifyname_save){
                        save();
                    }
                    return false;
                }
            });
        }else{
            mToolbarCentre.setNavigationIcon(null);
        }

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so this presenter request repeats each time the screen comes back
        // to the foreground.
        mPresenter.starPanelDevice(mContext);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.setting_name, menu);
        return true;
    }

    private void initClick(){
        RxView.clicks(tv_add).throttleFirst(100L, TimeUnit.MILLISECONDS)
                .compose(this.<Object>bindToLifecycle()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                // Refuses a fifth stage: eight entries are four bound/price pairs.
                if(prices.size() >= 8){
                    ToastUtils.showToast(R.string.set_price_add_message);
                    return;
                }

                // Inserts a new stage before the last one by copying the second-last pair forward
                // with its bound plus one; for example [100,5000,X,6000] becomes
                // [100,5000,101,5000,X,6000], and the last stage is kept as it was.
                if(prices.size() >= 4){
                    int lastp = prices.get(prices.size() - 4);
                    int lastpe = prices.get(prices.size() - 3);
                    int p = prices.get(prices.size() - 2);
                    int pe = prices.get(prices.size() - 1);

                    prices.add(p);
                    prices.add(pe);

                    prices.set(prices.size() - 4,lastp + 1);
                    prices.set(prices.size() - 3,lastpe);
                    updateUI();
                }
            }
        });
    }




    private void updateUI() {
        // Loads from PriceSet only while the table has fewer than two stages, so later calls just
        // redraw the edited list.
        if (prices.size()<4) {
            try {
                if (ModuleConstant.PriceSet!=null) {
                    if(ModuleConstant.PriceSet.has("Price") && ModuleConstant.PriceSet.has("Type")) {
                        String price = ModuleConstant.PriceSet.getString("Price");
                        int type = ModuleConstant.PriceSet.getInt("Type");
                        String[] split = new String[30];
                        int count=0;
                        // Only Type 2 strings are split into pairs; any other type leaves count at
                        // 0, which falls through to the default below.
                        if(type==2) {
                            if(price.contains(",")){
                                split = price.split(",");
                            }else{
                                split = new String[]{price};
                            }
                            // Integer division drops an odd trailing value; for example, 5 values
                            // give 2 stages.
                            count = (split.length)/2;
                        }
                        // Fewer than two stages, including a single-value string, are replaced by
                        // the default two-stage table.
                        if(count<2){
                            split = new String[]{"1", "0", "1515870810", "0"};
                            count =2;
                        }
                        for (int i = 0; i < count; i++) {
                            // A pair whose bound is missing or not an integer becomes 0,0; a bad
                            // price alone becomes 0.
                            if(TextUtils.isNoEmpty(split[i*2])&&TextUtils.isInteger(split[i*2])){
                                prices.add(i * 2, Integer.parseInt(split[i * 2]));
                                prices.add(i * 2 + 1, TextUtils.isNoEmpty(split[i * 2 + 1]) && TextUtils.isInteger(split[i * 2 + 1]) ? Integer.parseInt(split[i * 2 + 1]) : 0);
                            }else {
                                prices.add(i * 2, 0);
                                prices.add(i * 2 + 1, 0);
                            }
                        }
                    }

                } else if(ModuleConstant.PriceSet == null){
                    // Creates an empty PriceSet that save can later write into.
                    ModuleConstant.PriceSet = new JSONObject();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Covers a PriceSet without Price or Type, or a JSON error, where nothing was added.
            if (prices.isEmpty()) {
                prices.addAll(Arrays.asList(1, 0, 1515870810, 0));
            }
        }
        // Rows are rebuilt from scratch on every call, and each row's views are tagged with the
        // stage index that the click handlers read back.
        list_ll.removeAllViews();
        int num = prices.size() / 2;

        for (int i = 0; i < num; i++) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_price_stage, null);

            ImageButton image_del = (ImageButton) view.findViewById(R.id.price_del_stage);
            TextView tv_stage = (TextView) view.findViewById(R.id.price_tv_show01);
            TextView tv_price = (TextView) view.findViewById(R.id.price_et_show01);
            TextView tv_e = (TextView) view.findViewById(R.id.price_et_show02);

            tv_stage.setText(getString(R.string.set_price_step_num) + (i + 1) + "（"+getString(R.string.set_price_unit)+"）"+"：");
            // The first and last stages cannot be deleted, so the UI never takes the table below
            // two stages.
            if (i == 0 || i == num - 1) {
                invisible(new View[]{image_del});
            } else
                visible(new View[]{image_del});

            // Stored prices are integers times 10000, so 12345 is shown as 1.2345, rounded up at
            // five decimals.
            BigDecimal b8 = BigDecimal.valueOf(prices.get(i * 2 + 1)).divide(BigDecimal.valueOf(10000.0)).setScale(5, BigDecimal.ROUND_CEILING);
            if (i == 0) {
                // Stage 0 starts at 0; every later stage starts at the previous stage's bound.
                tv_price.setText("0~" + String.valueOf(prices.get(i * 2)));
            } else if (i == num - 1) {//最后一个不能修改p
                tv_price.setText(String.valueOf(prices.get((i - 1) * 2)) + getString(R.string.set_price_e_above));
                // Forces the last stage's bound to 1515870810 in the list itself, so save writes
                // that value whatever was loaded or added.
                prices.set(i * 2, 1515870810);
            } else {
                tv_price.setText(prices.get((i - 1) * 2) + "~" + String.valueOf(prices.get(i * 2)));
                // Rendering also repairs the order: a bound not above the previous one becomes
                // previous+1, so bounds 100 then 80 become 100 then 101. Because rows render in
                // order, one repair can push later bounds up as well.
                if (prices.get(i * 2) <= prices.get((i - 1) * 2)) {
                    prices.set(i * 2, prices.get((i - 1) * 2) + 1);
                    tv_price.setText(String.valueOf(prices.get((i - 1) * 2)) + "~" + String.valueOf(prices.get(i * 2)));
                }
            }
            tv_e.setText(""+b8.doubleValue());
            tv_price.setTag(i);
            tv_e.setTag(i);
            image_del.setTag(i);

            image_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int pos = (int) view.getTag();
                    // Removes the price before the bound so that the bound's index is still valid
                    // when it is removed.
                    if(pos!=0){
                        prices.remove(pos * 2 + 1);
                        prices.remove(pos * 2);
                        updateUI();
                    }
                }
            });

            if (i != num - 1) {
                tv_price.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogLoding.EditElecDialog(mContext, getString(R.string.set_price_p_hint), new EditDialog.OnEditTextClickListener() {
                            @Override
                            public void onEditText(String name) {
                                int pos = (int) v.getTag();
                                // The typed bound is stored as entered; the following updateUI
                                // raises it, and any later bounds, if they are out of order.
                                int p = Integer.parseInt(name);
                                prices.set(pos * 2, p);
                                updateUI();
                            }
                        });
                    }
                });
            }


            tv_e.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogLoding.EditPriceDialog(mContext, getString(R.string.set_price_e_hint), new EditDialog.OnEditTextClickListener() {
                        @Override
                        public void onEditText(String name) {
                            int pos = (int) v.getTag();
                            double pe = Double.parseDouble(name);
                            // Converts the typed price back to the scaled integer; for example,
                            // 0.56 becomes 5600.
                            prices.set(pos * 2 + 1, (int) Math.round(pe * 10000));
                            updateUI();
                        }
                    });
                }
            });

            list_ll.addView(view);
        }
    }

    private void save() {
        try {
            String pps="";
            // Joins the list with commas, for example 100,5000,1515870810,6000, which is the
            // layout updateUI parses back.
            for(int i=0;i<prices.size();i++){
                if(i==0)
                    pps =pps+ String.valueOf(prices.get(i));
                else
                    pps =pps+ ","+String.valueOf(prices.get(i));
            }

            // Relies on PriceSet being non-null, which the first updateUI call ensures.
            ModuleConstant.PriceSet.put("Price", pps);
            // Keeps an existing Name and adds an empty one only when none is present.
            if(!ModuleConstant.PriceSet.has("Name"))
                ModuleConstant.PriceSet.put("Name","");
            // Type 2 marks the paired format that updateUI reads back.
            ModuleConstant.PriceSet.put("Type",2);
            isSave = true;
            mPresenter.sendCommandPrice();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showPriceList(String data, int countrySetting, int currentPriceId, List<Map<String, Object>> localPriceList) {

    }

    @Override
    public void showIotidData(JSONObject data) {
        // Only a reply that contains PriceSet and arrives after save closes the screen.
        if(data.has("PriceSet") &&isSave){
            tofinish();
        }
    }

    private void tofinish() {
        finish();

    }
}
