/*
 * Lets the user set five tiered electricity prices (tip, peak, flat, valley, deep) and assign each
 * of 24 time slots to one tier. updateUI decodes the shared ModuleConstant.PriceSet JSON into
 * prices, and getData turns that into priceList, one tier number per slot. Tapping a tier label
 * sets index_lay, tapping a grid cell writes that tier into priceList, and each recycler layout
 * pass rewrites the labels with their slot lists. save validates the fields, encodes prices and
 * slots back into PriceSet as one comma string and asks the presenter to send it. A later reply
 * containing PriceSet closes the screen.
 */
package com.pelraren.aliyun.module.set;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.fenvator.rui.apputil.base.activity.BaseToolbarActivity;
import cn.fenvator.rui.apputil.utils.resource.ResourceUtil;
import cn.fenvator.rui.apputil.utils.statusbar.StatusBarUtil;
import cn.fenvator.rui.apputil.utils.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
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
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the SetPriceView for the injected SetPricePresenter. The presenter is polled from
 * onResume and reports back through showIotidData, while showError and showPriceList do nothing
 * here.
 */
public class SetPriceTimeofuserActivity extends BaseToolbarActivity<SetPricePresenter> implements SetPriceContract.SetPriceView {

    //--------- view layout
    @BindView(R.id.price_layout_tip)
    TextView layout_tip;
    /**
     * Each layout_ label does two jobs: tapping it selects a tier through index_lay, and its text
     * lists the slot indices currently assigned to that tier.
     */
    @BindView(R.id.price_layout_peak)
    TextView layout_peak;
    @BindView(R.id.price_layout_flat)
    TextView layout_flat;
    @BindView(R.id.price_layout_valley)
    TextView layout_valley;
    @BindView(R.id.price_layout_deep)
    TextView layout_deep;

    //--------- view edit

    @BindView(R.id.price_edit_tip)
    TextView edit_tip;
    /**
     * The edit_ views hold the five tier prices as decimal text. They change only through the
     * price dialog or updateUI, and each has a MyWatcher that normalises its text.
     */
    @BindView(R.id.price_edit_peak)
    TextView edit_peak;
    @BindView(R.id.price_edit_flat)
    TextView edit_flat;
    @BindView(R.id.price_edit_valley)
    TextView edit_valley;
    @BindView(R.id.price_edit_deep)
    TextView edit_deep;

    /**
     * Grid of the 24 slot cells, backed by priceList.
     */
    @BindView(R.id.recycler)
    RecyclerView recycler;
    /**
     * The adapter is built with this activity's priceList. Cell clicks change that list through
     * the field and then pass it back with setList.
     */
    private SetPriceAdapter adapter;

    /**
     * Tier used when painting slots: 0 tip, 1 peak, 2 flat, 3 valley, 4 deep. This is the same
     * order as the price fields and the highlight colours.
     */
    private int index_lay = 0;//0~4
    /**
     * Decoded form of the stored Price string. Indices 0 to 4 hold prices in display units and 5
     * to 28 hold the tier number of each slot. It stays all zero when nothing is loaded, so
     * getData then puts every slot in tier 0.
     */
    private double[] prices = new double[29];
    /**
     * One tier number per slot, always 24 entries from getData. The value 5 marks a stored slot
     * value that was not 0 to 4, and isSave refuses to save while any slot holds it.
     */
    private List<Integer> priceList;
    /**
     * Set once a save has been sent. showIotidData closes the screen only when this is true, so
     * refreshes that arrive before saving leave it open.
     */
    private boolean isSave = false;

    @Override
    protected void initInject() {
        ComponentUtil.getActivityComponent(this).inject(this);
    }

    @Override
    protected void initToolbarWight() {
        StatusBarUtil.setColorNoTranslucent(this, getResources().getColor(R.color.cyht_main_color));
        // The order matters. initWight builds priceList before initAdapter hands it to the
        // adapter, and updateUI runs last because it replaces priceList and calls adapter.setList,
        // which needs the adapter to exist.
        initToolbar();
        initWight();
        initClick();
        initAdapter();
        updateUI();
    }

    private void initToolbar() {
        mBack = true;
        mToolbarCentre.setTitle(R.string.set_price_time);
        mToolbarCentre.setTitleTextColor(ResourceUtil.getColor(this, R.color.cyht_white_color));
        mToolbarCentre.setBackgroundColor(ResourceUtil.getColor(this, R.color.cyht_main_color));
        if (mBack) {
            mToolbarCentre.setNavigationIcon(R.drawable.cyht_back_selector);
            // The save item is the only menu item handled; any other item falls through with no
            // effect.
            mToolbarCentre.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    switch (item.getItemId()) {
                        // Comes from the setting_name menu inflated in onCreateOptionsMenu. If
                        // validation fails, save does nothing except show a toast.
                        case R.id.modifyname_save:
                            save();
                            break;
                    }
                    return false;
                }
            });
        } else {
            mToolbarCentre.setNavigationIcon(null);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts device refreshing on every resume. Replies arrive through showIotidData, which
        // ignores them unless a save is pending.
        mPresenter.starPanelDevice(mContext);//开始刷新
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.setting_name, menu);
        return true;
    }

    private void initWight() {
        // MyWatcher(2, 4) allows two integer digits and four decimals, and it also resets any
        // value of 10 or more to 0.
        edit_tip.addTextChangedListener(new MyWatcher(2, 4));
        edit_peak.addTextChangedListener(new MyWatcher(2, 4));
        edit_flat.addTextChangedListener(new MyWatcher(2, 4));
        edit_valley.addTextChangedListener(new MyWatcher(2, 4));
        edit_deep.addTextChangedListener(new MyWatcher(2, 4));
        // prices is still all zero at this point, so every slot starts in tier 0 until updateUI
        // loads stored data.
        priceList = getData();
        // Highlights the tip label, matching the initial index_lay of 0.
        showPeriodTimeColor(index_lay);
    }

    private void initAdapter() {
        // Six columns lay the 24 slots out as four rows.
        GridLayoutManager manager = new GridLayoutManager(mContext, 6);
        recycler.setLayoutManager(manager);
        adapter = new SetPriceAdapter(mContext, priceList);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Writes the selected tier into the tapped slot; a later tap on the same slot
                // simply overwrites it. The list is then passed back whole so the grid redraws.
                priceList.set(position, index_lay);
                SetPriceTimeofuserActivity.this.adapter.setList(priceList);
            }
        });
        adapter.getLoadMoreModule().setAutoLoadMore(true);
        //当item长度不满一屏时，是否打开上拉加载功能
        adapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
        recycler.setAdapter(adapter);
        // The tier labels are refreshed from the recycler's layout callback rather than from the
        // click handler, so they follow each grid layout pass.
        recycler.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                showPeriodTimeValue();
            }
        });
    }

    private void initClick() {
        // throttleFirst drops repeat taps within 100 ms, and bindToLifecycle ties the subscription
        // to this screen's lifecycle.
        RxView.clicks(layout_tip).throttleFirst(100, TimeUnit.MILLISECONDS).compose(bindToLifecycle()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object aVoid) throws Exception {
                // Choosing a tier only changes what later cell taps assign; no slot changes until
                // a cell is tapped.
                index_lay = 0;
                showPeriodTimeColor(index_lay);
            }
        });
        RxView.clicks(layout_peak).throttleFirst(100, TimeUnit.MILLISECONDS).compose(bindToLifecycle()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object aVoid) throws Exception {
                index_lay = 1;
                showPeriodTimeColor(index_lay);
            }
        });
        RxView.clicks(layout_flat).throttleFirst(100, TimeUnit.MILLISECONDS).compose(bindToLifecycle()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object aVoid) throws Exception {
                index_lay = 2;
                showPeriodTimeColor(index_lay);
            }
        });
        RxView.clicks(layout_valley).throttleFirst(100, TimeUnit.MILLISECONDS).compose(bindToLifecycle()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object aVoid) throws Exception {
                index_lay = 3;
                showPeriodTimeColor(index_lay);
            }
        });
        RxView.clicks(layout_deep).throttleFirst(100, TimeUnit.MILLISECONDS).compose(bindToLifecycle()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object aVoid) throws Exception {
                index_lay = 4;
                showPeriodTimeColor(index_lay);
            }
        });

        // Prices are entered through a dialog, not typed in place. The dialog title is the tier
        // name followed by set_price_shownum.
        RxView.clicks(edit_tip).throttleFirst(100, TimeUnit.MILLISECONDS).compose(bindToLifecycle()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object aVoid) throws Exception {
                String electricity_tip = getText(R.string.electricity_tip).toString();
                String set_price_shownum = getText(R.string.set_price_shownum).toString();

                String title = electricity_tip + set_price_shownum;
                DialogLoding.EditPriceDialog(mContext, title, new EditDialog.OnEditTextClickListener() {
                    @Override
                    public void onEditText(String editText) {
                        // Input that TextUtils.isDouble rejects is dropped without notice. A
                        // number of 10 or more triggers the set_price_max toast, the same limit
                        // MyWatcher enforces. Accepted text still passes through MyWatcher, which
                        // may trim extra decimals.
                        if (TextUtils.isDouble(editText)) {
                            if (Double.parseDouble(editText) < 10) {
                                edit_tip.setText(editText);
                            } else {
                                ToastUtils.showToast(R.string.set_price_max);
                            }
                        }
                    }
                });
            }
        });
        // Same dialog flow as the tip price, applied to the peak field.
        RxView.clicks(edit_peak).throttleFirst(100, TimeUnit.MILLISECONDS).compose(bindToLifecycle()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object aVoid) throws Exception {
                String electricity_peak = getText(R.string.electricity_peak).toString();
                String set_price_shownum = getText(R.string.set_price_shownum).toString();

                String title = electricity_peak + set_price_shownum;
                DialogLoding.EditPriceDialog(mContext, title, new EditDialog.OnEditTextClickListener() {
                    @Override
                    public void onEditText(String editText) {
                        if (TextUtils.isDouble(editText)) {
                            if (Double.parseDouble(editText) < 10) {
                                edit_peak.setText(editText);
                            } else {
                                ToastUtils.showToast(R.string.set_price_max);
                            }
                        }
                    }
                });
            }
        });
        // Same dialog flow as the tip price, applied to the flat field.
        RxView.clicks(edit_flat).throttleFirst(100, TimeUnit.MILLISECONDS).compose(bindToLifecycle()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object aVoid) throws Exception {
                String electricity_flat = getText(R.string.electricity_flat).toString();
                String set_price_shownum = getText(R.string.set_price_shownum).toString();

                String title = electricity_flat + set_price_shownum;
                DialogLoding.EditPriceDialog(mContext, title, new EditDialog.OnEditTextClickListener() {
                    @Override
                    public void onEditText(String editText) {
                        if (TextUtils.isDouble(editText)) {
                            if (Double.parseDouble(editText) < 10) {
                                edit_flat.setText(editText);
                            } else {
                                ToastUtils.showToast(R.string.set_price_max);
                            }
                        }
                    }
                });
            }
        });
        // Same dialog flow as the tip price, applied to the valley field.
        RxView.clicks(edit_valley).throttleFirst(100, TimeUnit.MILLISECONDS).compose(bindToLifecycle()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object aVoid) throws Exception {
                String electricity_valley = getText(R.string.electricity_valley).toString();
                String set_price_shownum = getText(R.string.set_price_shownum).toString();

                String title = electricity_valley + set_price_shownum;
                DialogLoding.EditPriceDialog(mContext, title, new EditDialog.OnEditTextClickListener() {
                    @Override
                    public void onEditText(String editText) {
                        if (TextUtils.isDouble(editText)) {
                            if (Double.parseDouble(editText) < 10) {
                                edit_valley.setText(editText);
                            } else {
                                ToastUtils.showToast(R.string.set_price_max);
                            }
                        }
                    }
                });
            }
        });
        // Same dialog flow as the tip price, applied to the deep field.
        RxView.clicks(edit_deep).throttleFirst(100, TimeUnit.MILLISECONDS).compose(bindToLifecycle()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object aVoid) throws Exception {
                String electricity_deep = getText(R.string.electricity_deep).toString();
                String set_price_shownum = getText(R.string.set_price_shownum).toString();

                String title = electricity_deep + set_price_shownum;
                DialogLoding.EditPriceDialog(mContext, title, new EditDialog.OnEditTextClickListener() {
                    @Override
                    public void onEditText(String editText) {
                        if (TextUtils.isDouble(editText)) {
                            if (Double.parseDouble(editText) < 10) {
                                edit_deep.setText(editText);
                            } else {
                                ToastUtils.showToast(R.string.set_price_max);
                            }
                        }
                    }
                });
            }
        });

    }

    /**
     * All five labels are first reset to the neutral style, so at most one is highlighted
     * afterwards; a type outside 0 to 4 leaves none highlighted. Each tier has its own background
     * drawable and phase_price colour.
     */
    private void showPeriodTimeColor(int type) {

        layout_tip.setBackgroundResource(R.drawable.edit_normal);
        layout_tip.setTextColor(mContext.getResources().getColor(R.color.deep_gray));
        layout_peak.setBackgroundResource(R.drawable.edit_normal);
        layout_peak.setTextColor(mContext.getResources().getColor(R.color.deep_gray));
        layout_flat.setBackgroundResource(R.drawable.edit_normal);
        layout_flat.setTextColor(mContext.getResources().getColor(R.color.deep_gray));
        layout_valley.setBackgroundResource(R.drawable.edit_normal);
        layout_valley.setTextColor(mContext.getResources().getColor(R.color.deep_gray));
        layout_deep.setBackgroundResource(R.drawable.edit_normal);
        layout_deep.setTextColor(mContext.getResources().getColor(R.color.deep_gray));

        if (type == 0) {
            layout_tip.setBackgroundResource(R.drawable.edit_orange);
            layout_tip.setTextColor(mContext.getResources().getColor(R.color.phase_price_01));
        } else if (type == 1) {
            layout_peak.setBackgroundResource(R.drawable.edit_blue);
            layout_peak.setTextColor(mContext.getResources().getColor(R.color.phase_price_02));
        } else if (type == 2) {
            layout_flat.setBackgroundResource(R.drawable.edit_deepblue);
            layout_flat.setTextColor(mContext.getResources().getColor(R.color.phase_price_03));
        } else if (type == 3) {
            layout_valley.setBackgroundResource(R.drawable.edit_gray);
            layout_valley.setTextColor(mContext.getResources().getColor(R.color.phase_price_04));
        } else if (type == 4) {
            layout_deep.setBackgroundResource(R.drawable.edit_purple);
            layout_deep.setTextColor(mContext.getResources().getColor(R.color.phase_price_05));
        }
    }

    /**
     * For each tier, joins with slashes the indices of the slots assigned to it. For example,
     * priceList starting [0,1,0,…] puts "0/2…" on the tip label and "1…" on the peak label. Slots
     * holding 5 appear under no tier, and a tier with no slots shows set_price_showmessage.
     */
    private void showPeriodTimeValue() {
        String number_tip = "";
        String number_peak = "";
        String number_flat = "";
        String number_valley = "";
        String number_deep = "";
        for (int i = 0; i < priceList.size(); i++) {
            int pos = priceList.get(i);
            if (pos == 0) {
                // The first index goes in without a separator, so the text never starts with a
                // slash.
                if (TextUtils.isEmpty(number_tip)) {
                    number_tip = number_tip + i;
                } else {
                    number_tip = number_tip + "/" + i;
                }
            } else if (pos == 1) {
                if (TextUtils.isEmpty(number_peak)) {
                    number_peak = number_peak + i;
                } else {
                    number_peak = number_peak + "/" + i;
                }
            } else if (pos == 2) {
                if (TextUtils.isEmpty(number_flat)) {
                    number_flat = number_flat + i;
                } else {
                    number_flat = number_flat + "/" + i;
                }
            } else if (pos == 3) {
                if (TextUtils.isEmpty(number_valley)) {
                    number_valley = number_valley + i;
                } else {
                    number_valley = number_valley + "/" + i;
                }
            } else if (pos == 4) {
                if (TextUtils.isEmpty(number_deep)) {
                    number_deep = number_deep + i;
                } else {
                    number_deep = number_deep + "/" + i;
                }
            }

        }
        if (TextUtils.isEmpty(number_tip)) {
            layout_tip.setText(R.string.set_price_showmessage);
        } else {
            layout_tip.setText(number_tip);
        }

        if (TextUtils.isEmpty(number_peak)) {
            layout_peak.setText(R.string.set_price_showmessage);
        } else {
            layout_peak.setText(number_peak);
        }

        if (TextUtils.isEmpty(number_flat)) {
            layout_flat.setText(R.string.set_price_showmessage);
        } else {
            layout_flat.setText(number_flat);
        }

        if (TextUtils.isEmpty(number_valley)) {
            layout_valley.setText(R.string.set_price_showmessage);
        } else {
            layout_valley.setText(number_valley);
        }

        if (TextUtils.isEmpty(number_deep)) {
            layout_deep.setText(R.string.set_price_showmessage);
        } else {
            layout_deep.setText(number_deep);
        }
    }

    /**
     * Reads the shared PriceSet object. Its comma-separated Price string is decoded only when Type
     * is 3; any other Type loads all zeros. If Price or Type is missing, the screen keeps its
     * defaults. A null object is replaced with an empty one so that save can write into it.
     */
    private void updateUI() {
        try {
            if (ModuleConstant.PriceSet != null) {
                if (ModuleConstant.PriceSet.has("Price") && ModuleConstant.PriceSet.has("Type")) {
                    String strPrice = ModuleConstant.PriceSet.getString("Price");
                    int pos = ModuleConstant.PriceSet.getInt("Type");
                    // Sized to 29 so that a Price with no commas still fits. In that case only the
                    // first entry is filled and the others stay null.
                    String[] modelPriceList = new String[29];
                    if (pos == 3) {
                        if (strPrice.contains(",")) {
                            // split can return more or fewer than 29 parts. The loop below reads
                            // only within length and zero-fills the remaining entries.
                            modelPriceList = strPrice.split(",");
                        } else {
                            modelPriceList[0] = strPrice;
                        }
                    } else {
                        modelPriceList = new String[]{"0", "0", "0", "0", "0",
                                "0", "0", "0", "0", "0", "0", "0",
                                "0", "0", "0", "0", "0", "0", "0",
                                "0", "0", "0", "0", "0", "0", "0",
                                "0", "0", "0"};
                    }
                    //index0~4 电价顺序为:尖峰、峰、平、谷、深谷
                    //index5~28 为每个时段电价的索引号
                    for (int i = 0; i < 29; i++) {
                        // Missing, empty or non-integer entries become 0, which for a slot means
                        // tier 0.
                        if (i < modelPriceList.length) {
                            if (TextUtils.isNoEmpty(modelPriceList[i]) && TextUtils.isInteger(modelPriceList[i])) {
                                if (i <= 4) {
                                    // Stored prices are integers scaled by 10000. For example,
                                    // 6250 divides to 0.625, rounds up at five places to 0.62500
                                    // and formats to the text 0.6250, and prices[0] becomes 0.625.
                                    BigDecimal decimal = new BigDecimal(Double.parseDouble(modelPriceList[i]) / 10000.0);
                                    double doubleV = decimal.setScale(5, BigDecimal.ROUND_CEILING).doubleValue();
                                    String format = String.format(Locale.US, "%.4f", doubleV);
                                    prices[i] = Double.parseDouble(format);
                                    switch (i) {
                                        case 0:
                                            edit_tip.setText(format);
                                            break;
                                        case 1:
                                            edit_peak.setText(format);
                                            break;
                                        case 2:
                                            edit_flat.setText(format);
                                            break;
                                        case 3:
                                            edit_valley.setText(format);
                                            break;
                                        case 4:
                                            edit_deep.setText(format);
                                            break;
                                    }
                                } else {
                                    // Slot entries are kept as plain numbers; getData later turns
                                    // them into tiers 0 to 4, or 5 for anything else.
                                    prices[i] = Double.parseDouble(modelPriceList[i]);
                                }
                            } else {
                                prices[i] = 0;
                            }
                        } else {
                            prices[i] = 0;
                        }
                    }

                    // Rebuilds priceList from the decoded prices. The cell click listener reads
                    // the field, so its writes go into this new list.
                    priceList = getData();
                    adapter.setList(priceList);
                }
            } else {
                if (ModuleConstant.PriceSet == null) {
                    ModuleConstant.PriceSet = new JSONObject();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the five price texts and checks them and the slot assignments. It then encodes
     * everything into ModuleConstant.PriceSet and asks the presenter to send it. If validation
     * fails, nothing is written.
     */
    private void save() {

        String str_peak = edit_peak.getText().toString();
        String str_valley = edit_valley.getText().toString();
        String str_tip = edit_tip.getText().toString();
        String str_flat = edit_flat.getText().toString();
        String str_deep = edit_deep.getText().toString();

        // This local variable shadows the field of the same name; the field is set through
        // this.isSave below.
        boolean isSave = isSave(str_tip, str_peak, str_flat, str_valley, str_deep);
        if (isSave) {

            // parseNum turns each price into scaled integer units, so 0.6250 becomes 6250. This
            // mirrors the division in updateUI.
            int tip = parseNum(str_tip);
            int peak = parseNum(str_peak);
            int flat = parseNum(str_flat);
            int valley = parseNum(str_valley);
            int deep = parseNum(str_deep);

            // The field order is five scaled prices followed by 24 tier numbers, 29 fields in all,
            // the same order updateUI reads. Example: "6250,5000,4000,3000,2000,0,0,1,…".
            String modelPrice = tip + "," + peak + "," + flat + "," + valley + "," + deep;
            for (int i = 0; i < 24; i++) {
                // priceList comes from getData with 24 entries, so the zero branch is reached only
                // if the list is shorter than that.
                if (priceList.size() > i) {
                    modelPrice = modelPrice + "," + String.valueOf(priceList.get(i));
                } else {
                    modelPrice = modelPrice + "," + 0;
                }
            }
            try {
                ModuleConstant.PriceSet.put("Price", modelPrice);
                // Name is added as empty only when absent, so an existing name is kept.
                if (!ModuleConstant.PriceSet.has("Name")) {
                    ModuleConstant.PriceSet.put("Name", "");
                }
                // Type 3 is the only type whose Price string updateUI decodes, so the saved
                // schedule is read back the same way.
                ModuleConstant.PriceSet.put("Type", 3);
                // Set before sending so that a reply reaching showIotidData can close the screen.
                this.isSave = true;
                mPresenter.sendCommandPrice();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            this.isSave = true;
        }
    }

    /**
     * BigDecimal keeps the decimal text exact before scaling, and intValue drops any fraction left
     * after multiplying. For example, "1.23456" gives 12345.
     */
    private int parseNum(String value) {
        return new BigDecimal(value).multiply(new BigDecimal("10000")).intValue();
    }

    /**
     * Checks the prices in the fixed order tip, peak, flat, valley, deep and reports only the
     * first empty one. The slot check runs only when all five are filled, and it stops at the
     * first slot outside tier 0 to 4, such as a 5 from getData.
     */
    private boolean isSave(String str_tip, String str_peak, String str_flat, String str_valley, String str_deep) {
        boolean isSave = true;
        if (TextUtils.isEmpty(str_tip)) {
            ToastUtils.showToast(R.string.set_price_tip_message);
            isSave = false;
        } else if (TextUtils.isEmpty(str_peak)) {
            ToastUtils.showToast(R.string.set_price_peaks_message);
            isSave = false;
        } else if (TextUtils.isEmpty(str_flat)) {
            ToastUtils.showToast(R.string.set_price_flat_message);
            isSave = false;
        } else if (TextUtils.isEmpty(str_valley)) {
            ToastUtils.showToast(R.string.set_price_valleys_message);
            isSave = false;
        } else if (TextUtils.isEmpty(str_deep)) {
            ToastUtils.showToast(R.string.set_price_deep_message);
            isSave = false;
        } else {
            for (int i = 0; i < priceList.size(); i++) {
                int pos = priceList.get(i);
                if (pos < 0 || pos > 4) {
                    ToastUtils.showToast(R.string.set_price_all_message);
                    isSave = false;
                    break;
                }
            }
        }

        return isSave;
    }

    /**
     * Finishes only for a reply that contains PriceSet after save has set the flag; every other
     * refresh is ignored.
     */
    @Override
    public void showIotidData(JSONObject data) {
        if (data.has("PriceSet")) {
            if (isSave) {
                tofinish();
            }
        }
    }

    @Override
    public int getLayoutToolbarId() {
        return R.layout.activity_set_price_timeofuser;
    }

    @Override
    public void showError(int errorCode) {

    }

    @Override
    public void showPriceList(String total, int page, int pageSize, List<Map<String, Object>> data) {

    }

    /**
     * Normalises the text after each change: non-numbers and values of 10 or more become 0, a
     * leading dot gets a 0, a redundant leading zero is removed, and digits past beforeDot integer
     * or afterDot decimal places are cut; -1 turns either limit off. Each step changes the
     * Editable and returns, and that change fires afterTextChanged again for the next pass.
     */
    public class MyWatcher implements TextWatcher {
        private int beforeDot;
        private int afterDot;

        public MyWatcher(int beforeDot, int afterDot) {
            this.beforeDot = beforeDot;
            this.afterDot = afterDot;
        }

        @Override
        public void afterTextChanged(Editable edt) {
            judge(edt);
        }

        @Override
        public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
        }

        @Override
        public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
        }

        private void judge(Editable editable) {
            String editable_str = editable.toString();
            if (TextUtils.isDouble(editable_str)) {
                int posDot = editable_str.indexOf(".");
                // A value of 10 or more is replaced by 0 rather than truncated; for example,
                // typing 12 leaves 0 and shows the set_price_max toast.
                if (!TextUtils.isEmpty(editable_str) && Double.parseDouble(editable_str) >= 10) {
                    editable.clear();
                    editable.append("0");
                    ToastUtils.showToast(R.string.set_price_max);
                    return;
                }
                // Turns ".5" into "0.5".
                if (posDot == 0) {
                    editable.insert(0, "0");
                    return;
                }
                // Turns "00" into "0".
                if (editable_str.equals("00")) {
                    editable.delete(1, 2);
                    return;
                }
                // Removes a leading zero in front of another integer digit: "05" becomes "5" and
                // "05.1" becomes "5.1". "0.5" is left alone because its dot is at index 1.
                if (editable_str.startsWith("0") && editable_str.length() > 1 && (posDot == -1 || posDot > 1)) {
                    editable.delete(0, 1);
                    return;
                }
                if (posDot < 0 && beforeDot == -1) {
                    // 没有小数点，且不限制整数位数目
                    return;
                } else if (posDot < 0 && beforeDot != -1) {
                    // 没有小数点，限制了整数位数目
                    if (editable_str.length() > beforeDot) {
                        // Removes the character just past the allowed integer digits.
                        editable.delete(beforeDot, beforeDot + 1);
                    }
                    return;
                } else {
                    // 有小数点
                    int afterDotCount = editable_str.length() - posDot - 1;
                    // Removes the first decimal beyond afterDot. With 4, "1.23456" loses its fifth
                    // decimal and becomes "1.2345", so a digit typed at the end is refused.
                    if (afterDotCount > afterDot && afterDot != -1) {
                        // 超过了小数点后位的数目
                        editable.delete(posDot + afterDot + 1, posDot + afterDot + 2);
                    }
                }
            } else {
                // Text that TextUtils.isDouble rejects is replaced entirely with 0 rather than
                // partly kept.
                editable.clear();
                editable.append("0");
            }
        }
    }

    /**
     * Maps prices[5..28] to one tier number per slot. Exact values 0 to 4 are kept, and any other
     * value, such as 2.5 or 7, becomes 5, so the result always has 24 entries. It reads only
     * prices, so it reflects stored data only after updateUI has decoded it.
     */
    public final List<Integer> getData() {
        List<Integer> priceList = new ArrayList<>();
        //electric price index [0~4]:0,1,2,3,4
        for (int i = 0; i < 24; i++) {
            // prices holds 29 entries, so i + 5 reaches at most 28 and stays within range.
            if ((i + 5) < prices.length) {
                if (prices[i + 5] == 0.0000) {
                    priceList.add(0);
                } else if (prices[i + 5] == 1.0000) {
                    priceList.add(1);
                } else if (prices[i + 5] == 2.0000) {
                    priceList.add(2);
                } else if (prices[i + 5] == 3.0000) {
                    priceList.add(3);
                } else if (prices[i + 5] == 4.0000) {
                    priceList.add(4);
                } else {
                    priceList.add(5);
                }
            } else {
                priceList.add(5);
            }
        }
        return priceList;
    }

    /**
     * Called only from showIotidData once a save has been acknowledged.
     */
    private void tofinish() {
        finish();
    }

}
