/*
 * Lets the user set four electricity prices (tip, peak, flat, valley) and assign one of them to
 * each of 24 hourly slots, then writes the result into the shared ModuleConstant.PriceSet JSON and
 * asks the presenter to send it. The double array prices holds the four prices followed by 24 slot
 * types, and getData turns that tail into priceList, which backs the hour grid. index_lay is the
 * tier that a tapped hour receives. save joins the prices times 10000 and the 24 types into one
 * comma-separated string, the same layout updateUI parses on entry. showIotidData closes the
 * screen when a reply containing PriceSet arrives after a save.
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
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置电价时间段
 */
public class SetPriceTimeActivity extends BaseToolbarActivity<SetPricePresenter>
        implements SetPriceContract.SetPriceView {
    //尖电价
    @BindView(R.id.price_layout_tip)
    TextView layout_tip;
    //峰电价
    @BindView(R.id.price_layout_peak)
    TextView layout_peak;
    //平电价
    @BindView(R.id.price_layout_flat)
    TextView layout_flat;
    //谷电价
    @BindView(R.id.price_layout_valley)
    TextView layout_valley;
    //时间段列表
    @BindView(R.id.recycler)
    RecyclerView recycler;
    //尖电价
    @BindView(R.id.price_edit_tip)
    TextView edit_tip;
    //峰电价
    @BindView(R.id.price_edit_peak)
    TextView edit_peak;
    //平电价
    @BindView(R.id.price_edit_flat)
    TextView edit_flat;
    //谷电价
    @BindView(R.id.price_edit_valley)
    TextView edit_valley;
    //适配器
    private SetPriceAdapter adapter;
    //当前电价索引。默认是尖时间
    private int index_lay = 0;
    //电价数组：前4个为电价，后24个为时间段类型
    private double[] prices = new double[28];
    //时间段电价列表
    private List<Integer> priceList;
    //是否已发送保存
    private boolean isSave = false;

    @Override
    protected void initInject() {
        ComponentUtil.getActivityComponent(this).inject(this);
    }

    @Override
    public int getLayoutToolbarId() {
        return R.layout.activity_set_pricew;
    }

    /**
     * The order matters: initWight creates priceList before initAdapter hands it to the adapter,
     * and updateUI runs last because it calls adapter.setList and so needs a non-null adapter.
     */
    @Override
    protected void initToolbarWight() {
        StatusBarUtil.setColorNoTranslucent(this, getResources().getColor(R.color.cyht_main_color));
        initToolbar();
        initWight();
        initClick();
        initAdapter();
        updateUI();
    }

    /**
     * Errors reported by the presenter are not shown on this screen.
     */
    @Override
    public void showError(int messageId) {

    }

    /**
     * mBack is forced to true here, so the back icon and the menu listener are always installed.
     */
    private void initToolbar() {
        // 初始化Toolbar
        mBack = true;
        mToolbarCentre.setTitle(R.string.set_price_time);
        mToolbarCentre.setTitleTextColor(ResourceUtil.getColor(this, R.color.cyht_white_color));
        mToolbarCentre.setBackgroundColor(ResourceUtil.getColor(this, R.color.cyht_main_color));
        if (mBack) {
            mToolbarCentre.setNavigationIcon(R.drawable.cyht_back_selector);
            mToolbarCentre.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    if (item.getItemId() == R.id.modifyname_save) {
                        save();
                    }
                    // Returning false leaves the menu event marked as not consumed; only the
                    // modifyname_save item triggers save.
                    return false;
                }
            });
        } else {
            mToolbarCentre.setNavigationIcon(null);
        }
    }

    /**
     * The presenter call runs on every resume, not only when the screen is first created.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // 参数初始化
        mPresenter.starPanelDevice(mContext);
    }

    /**
     * The inflated menu supplies the modifyname_save item that the toolbar listener in initToolbar
     * maps to save.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.setting_name, menu);
        return true;
    }

    /**
     * 初始化控件
     */
    private void initWight() {
        // Each watcher allows 2 integer digits and 4 decimals, so pasting "1.234567" is trimmed to
        // "1.2345".
        edit_tip.addTextChangedListener(new MyWatcher(2, 4));
        edit_peak.addTextChangedListener(new MyWatcher(2, 4));
        edit_flat.addTextChangedListener(new MyWatcher(2, 4));
        edit_valley.addTextChangedListener(new MyWatcher(2, 4));
        // prices is still all zeros at this point, so priceList starts as 24 zeros (every hour
        // tip). Tip is then highlighted to match the default index_lay of 0.
        priceList = getData();
        showPeriodTimeColor(index_lay);
    }

    /**
     * 初始化适配器
     */
    private void initAdapter() {
        // With 6 columns the 24 hourly slots fill exactly 4 rows.
        GridLayoutManager manager = new GridLayoutManager(mContext, 6);
        recycler.setLayoutManager(manager);
        adapter = new SetPriceAdapter(mContext, priceList);
        // A tap stamps the currently selected tier (index_lay, 0..3) onto that hour in priceList,
        // then pushes the list back to refresh it. The callback's adapter parameter shadows the
        // field, hence SetPriceTimeActivity.this.adapter.
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // 修改选中的值
                priceList.set(position, index_lay);
                // 重新赋值后，刷新
                SetPriceTimeActivity.this.adapter.setList(priceList);
            }
        });
        adapter.getLoadMoreModule().setAutoLoadMore(true);
        adapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
        recycler.setAdapter(adapter);
        // The four tier labels are rebuilt after every relayout of the grid, so they follow
        // priceList after setList or a tap refreshes it.
        recycler.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                showPeriodTimeValue();
            }
        });
    }

    /**
     * 页面点击事件
     */
    private void initClick() {
        // 尖点击事件
        RxView.clicks(layout_tip).throttleFirst(100, TimeUnit.MILLISECONDS)
                .compose(bindToLifecycle()).
                subscribe(new Consumer<Object>() {
                    // Selects tip (0) as the tier for later taps. throttleFirst ignores further
                    // clicks within 100 ms, and bindToLifecycle ends the stream together with the
                    // activity.
                    @Override
                    public void accept(Object o) throws Exception {
                        // 修改当前索引值和高亮背景
                        index_lay = 0;
                        showPeriodTimeColor(index_lay);
                    }
                });
        // 峰点击事件
        RxView.clicks(layout_peak).throttleFirst(100, TimeUnit.MILLISECONDS)
                .compose(bindToLifecycle()).
                subscribe(new Consumer<Object>() {
                    // Selects peak (1) as the tier for later taps on the grid.
                    @Override
                    public void accept(Object o) throws Exception {
                        // 修改当前索引值和高亮背景
                        index_lay = 1;
                        showPeriodTimeColor(index_lay);
                    }
                });
        // 平点击事件
        RxView.clicks(layout_flat).throttleFirst(100, TimeUnit.MILLISECONDS)
                .compose(bindToLifecycle()).
                subscribe(new Consumer<Object>() {
                    // Selects flat (2) as the tier for later taps on the grid.
                    @Override
                    public void accept(Object o) throws Exception {
                        // 修改当前索引值和高亮背景
                        index_lay = 2;
                        showPeriodTimeColor(index_lay);
                    }
                });
        // 谷点击事件
        RxView.clicks(layout_valley).throttleFirst(100, TimeUnit.MILLISECONDS)
                .compose(bindToLifecycle()).
                subscribe(new Consumer<Object>() {
                    // Selects valley (3) as the tier for later taps on the grid.
                    @Override
                    public void accept(Object o) throws Exception {
                        // 修改当前索引值和高亮背景
                        index_lay = 3;
                        showPeriodTimeColor(index_lay);
                    }
                });

        // 尖电价点击事件
        RxView.clicks(edit_tip).throttleFirst(100, TimeUnit.MILLISECONDS)
                .compose(bindToLifecycle()).
                subscribe(new Consumer<Object>() {
                    // The dialog title is the tier name followed by the set_price_shownum text.
                    // Input that does not parse as a double is dropped without a message. A number
                    // of 10 or more shows set_price_max, so "9.5" is accepted and "12" is refused.
                    // Accepted text still passes through MyWatcher, which trims extra decimals.
                    @Override
                    public void accept(Object o) throws Exception {
                        String content = getText(R.string.electricity_tip).toString() +
                                getText(R.string.set_price_shownum);
                        DialogLoding.EditPriceDialog(mContext, content, new EditDialog.OnEditTextClickListener() {
                            @Override
                            public void onEditText(String text) {
                                double value;
                                if (TextUtils.isDouble(text)) {
                                    value = Double.parseDouble(text);
                                    if (value < 10) {
                                        edit_tip.setText(text);
                                    } else {
                                        ToastUtils.showToast(R.string.set_price_max);
                                    }
                                }
                            }
                        });
                    }
                });

        // 峰电价点击事件
        RxView.clicks(edit_peak).throttleFirst(100, TimeUnit.MILLISECONDS)
                .compose(bindToLifecycle()).
                subscribe(new Consumer<Object>() {
                    // Same flow as the tip dialog, writing the accepted value into edit_peak.
                    @Override
                    public void accept(Object o) throws Exception {
                        String content = getText(R.string.electricity_peak).toString() +
                                getText(R.string.set_price_shownum);
                        DialogLoding.EditPriceDialog(mContext, content, new EditDialog.OnEditTextClickListener() {
                            @Override
                            public void onEditText(String text) {
                                double value;
                                if (TextUtils.isDouble(text)) {
                                    value = Double.parseDouble(text);
                                    if (value < 10) {
                                        edit_peak.setText(text);
                                    } else {
                                        ToastUtils.showToast(R.string.set_price_max);
                                    }
                                }
                            }
                        });
                    }
                });

        // 平电价点击事件
        RxView.clicks(edit_flat).throttleFirst(100, TimeUnit.MILLISECONDS)
                .compose(bindToLifecycle()).
                subscribe(new Consumer<Object>() {
                    // Same flow as the tip dialog, writing the accepted value into edit_flat.
                    @Override
                    public void accept(Object o) throws Exception {
                        String content = getText(R.string.electricity_flat).toString() +
                                getText(R.string.set_price_shownum);
                        DialogLoding.EditPriceDialog(mContext, content, new EditDialog.OnEditTextClickListener() {
                            @Override
                            public void onEditText(String text) {
                                double value;
                                if (TextUtils.isDouble(text)) {
                                    value = Double.parseDouble(text);
                                    if (value < 10) {
                                        edit_flat.setText(text);
                                    } else {
                                        ToastUtils.showToast(R.string.set_price_max);
                                    }
                                }
                            }
                        });
                    }
                });

        // 谷电价点击事件
        RxView.clicks(edit_valley).throttleFirst(100, TimeUnit.MILLISECONDS)
                .compose(bindToLifecycle()).
                subscribe(new Consumer<Object>() {
                    // Same flow as the tip dialog, writing the accepted value into edit_valley.
                    @Override
                    public void accept(Object o) throws Exception {
                        String content = getText(R.string.electricity_valley).toString() +
                                getText(R.string.set_price_shownum);
                        DialogLoding.EditPriceDialog(mContext, content, new EditDialog.OnEditTextClickListener() {
                            @Override
                            public void onEditText(String text) {
                                double value;
                                if (TextUtils.isDouble(text)) {
                                    value = Double.parseDouble(text);
                                    if (value < 10) {
                                        edit_valley.setText(text);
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
     * 电价类型选中高亮显示
     */
    private void showPeriodTimeColor(int index) {
        // 默认为无背景颜色
        layout_tip.setBackgroundResource(R.drawable.edit_normal);
        // All four labels are reset to the normal style first, so only the chosen tier keeps a
        // highlight afterwards.
        layout_tip.setTextColor(mContext.getResources().getColor(R.color.deep_gray));
        layout_peak.setBackgroundResource(R.drawable.edit_normal);
        layout_peak.setTextColor(mContext.getResources().getColor(R.color.deep_gray));
        layout_flat.setBackgroundResource(R.drawable.edit_normal);
        layout_flat.setTextColor(mContext.getResources().getColor(R.color.deep_gray));
        layout_valley.setBackgroundResource(R.drawable.edit_normal);
        layout_valley.setTextColor(mContext.getResources().getColor(R.color.deep_gray));
        // 设置选中的背景颜色
        if (index == 0) {
            // Each tier has its own background and text color. An index outside 0..3 leaves all
            // four labels in the normal style.
            layout_tip.setBackgroundResource(R.drawable.edit_orange);
            layout_tip.setTextColor(mContext.getResources().getColor(R.color.phase_price_01));
        } else if (index == 1) {
            layout_peak.setBackgroundResource(R.drawable.edit_blue);
            layout_peak.setTextColor(mContext.getResources().getColor(R.color.phase_price_02));
        } else if (index == 2) {
            layout_flat.setBackgroundResource(R.drawable.edit_deepblue);
            layout_flat.setTextColor(mContext.getResources().getColor(R.color.phase_price_03));
        } else if (index == 3) {
            layout_valley.setBackgroundResource(R.drawable.edit_gray);
            layout_valley.setTextColor(mContext.getResources().getColor(R.color.phase_price_04));
        }
    }

    /**
     * 时间段值切换显示
     */
    private void showPeriodTimeValue() {
        // Groups the hours by tier into slash-joined lists. For example, if hours 0 and 1 are tip
        // and hour 2 is peak, tip becomes "0/1" and peak becomes "2". Hours holding 4 (unassigned)
        // match no branch and appear in no label.
        String tip = "";
        String peak = "";
        String flat = "";
        String valley = "";
        for (int i = 0; i < priceList.size(); i++) {
            int index = priceList.get(i);
            if (index == 0) {
                if (TextUtils.isEmpty(tip)) {
                    tip += i;
                } else {
                    tip += "/" + i;
                }
            } else if (index == 1) {
                if (TextUtils.isEmpty(peak)) {
                    peak += i;
                } else {
                    peak += "/" + i;
                }
            } else if (index == 2) {
                if (TextUtils.isEmpty(flat)) {
                    flat += i;
                } else {
                    flat += "/" + i;
                }
            } else if (index == 3) {
                if (TextUtils.isEmpty(valley)) {
                    valley += i;
                } else {
                    valley += "/" + i;
                }
            }
        }
        // 显示值
        if (TextUtils.isEmpty(tip)) {
            layout_tip.setText(R.string.set_price_showmessage);
        } else {
            layout_tip.setText(tip);
        }
        if (TextUtils.isEmpty(peak)) {
            layout_peak.setText(R.string.set_price_showmessage);
        } else {
            layout_peak.setText(peak);
        }
        if (TextUtils.isEmpty(flat)) {
            layout_flat.setText(R.string.set_price_showmessage);
        } else {
            layout_flat.setText(flat);
        }
        if (TextUtils.isEmpty(valley)) {
            layout_valley.setText(R.string.set_price_showmessage);
        } else {
            layout_valley.setText(valley);
        }
    }

    /**
     * Loads existing settings from the shared PriceSet, but only when it has both "Price" and
     * "Type". Type 1 is read as a comma-separated list of 28 integers. Any other type resets
     * everything to zero.
     */
    private void updateUI() {
        try {
            if (ModuleConstant.PriceSet != null) {
                if (ModuleConstant.PriceSet.has("Price") && ModuleConstant.PriceSet.has("Type")) {
                    String price = ModuleConstant.PriceSet.getString("Price");
                    int type = ModuleConstant.PriceSet.getInt("Type");
                    String[] priceStr = new String[prices.length];
                    if (type == 1) {// 标准型
                        if (price.contains(",")) {
                            priceStr = price.split(",");
                        } else {
                            priceStr[0] = price;
                        }
                    } else {// 其他类
                        priceStr = new String[]{"0", "0", "0", "0", "0", "0", "0", "0","0","0","0","0","0","0",
                        "0","0","0","0","0","0","0","0","0","0","0","0","0","0"};
                    }
                    // Each of the 28 slots is filled. A missing entry, an empty entry or a
                    // non-integer entry becomes 0, so a short or malformed string never leaves
                    // stale values in prices.
                    for (int i = 0; i < prices.length; i++) {
                        if (i < priceStr.length) {
                            if (TextUtils.isNoEmpty(priceStr[i]) && TextUtils.isInteger(priceStr[i])) {
                                // 前四个为电价，除以10000；其余为时间段类型，直接取
                                if (i <= 3) {
                                    // Stored prices are integers in units of 1/10000. For example,
                                    // "8500" becomes the double 0.85, whose exact binary value is
                                    // slightly below 0.85. Rounding with ROUND_CEILING at 5
                                    // decimals brings it back to 0.85000.
                                    BigDecimal bigDecimal = new BigDecimal(Double.parseDouble(priceStr[i]) / 10000);
                                    bigDecimal = bigDecimal.setScale(5, BigDecimal.ROUND_CEILING);
                                    prices[i] = bigDecimal.doubleValue();
                                } else {
                                    prices[i] = Double.parseDouble(priceStr[i]);
                                }
                            } else {
                                prices[i] = 0;
                            }
                        } else {
                            prices[i] = 0;
                        }
                    }
                    // 设备值赋值
                    edit_tip.setText("" + prices[0]);
                    edit_peak.setText("" + prices[1]);
                    edit_flat.setText("" + prices[2]);
                    edit_valley.setText("" + prices[3]);
                    // priceList is replaced by a new list built from the loaded types, and that
                    // list goes to the adapter. Later taps therefore edit this new list.
                    priceList = getData();
                    adapter.setList(priceList);
                }
            } else {
                // Creates an empty PriceSet so that save has an object to write into. The fields
                // keep their all-zero defaults.
                if (ModuleConstant.PriceSet == null) {
                    ModuleConstant.PriceSet = new JSONObject();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存电价时间段，发送命令
     */
    private void save() {
        // Each price is multiplied by 10000 and rounded, so "0.85" becomes 8500 and "1.2345"
        // becomes 12345. The 24 hour types are appended, giving 28 comma-separated values in the
        // layout updateUI reads. Hours missing from priceList are padded with "0".
        String peak = edit_peak.getText().toString();
        String valley = edit_valley.getText().toString();
        String tip = edit_tip.getText().toString();
        String flat = edit_flat.getText().toString();
        if (isSave(tip, peak, flat, valley)) {
            // 电价乘以10000后取整
            int tipPrice = (int) Math.round(Double.parseDouble(tip) * 10000);
            int peakPrice = (int) Math.round(Double.parseDouble(peak) * 10000);
            int flatPrice = (int) Math.round(Double.parseDouble(flat) * 10000);
            int valleyPrice = (int) Math.round(Double.parseDouble(valley) * 10000);
            String price = tipPrice + "," + peakPrice + "," + flatPrice + "," + valleyPrice;
            for (int i = 0; i < 24; i++) {
                if (priceList.size() > i) {
                    price += "," + priceList.get(i);
                } else {
                    price += "," + "0";
                }
            }
            try {
                // Name is added as empty only when absent, so an existing name is kept. Type is
                // forced to 1 so that updateUI later parses Price as a comma list.
                ModuleConstant.PriceSet.put("Price", price);
                if (!ModuleConstant.PriceSet.has("Name")) {
                    ModuleConstant.PriceSet.put("Name", "");
                }
                ModuleConstant.PriceSet.put("Type", 1);// 只有标准型的电价
                // Set before sending so that showIotidData can close the screen when the PriceSet
                // reply arrives.
                isSave = true;
                // 发送命令
                mPresenter.sendCommandPrice();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            isSave = true;
        }
    }

    /**
     * 是否可以保存
     */
    private boolean isSave(String tip, String peak, String flat, String valley) {
        // The prices are checked in the order tip, peak, flat, valley, and only the first missing
        // one produces a toast. After that, every hour must hold 0..3. A 4 from getData blocks
        // saving until that hour has been tapped with a tier.
        if (TextUtils.isEmpty(tip)) {
            ToastUtils.showToast(R.string.set_price_tip_message);
            return false;
        } else if (TextUtils.isEmpty(peak)) {
            ToastUtils.showToast(R.string.set_price_peaks_message);
            return false;
        } else if (TextUtils.isEmpty(flat)) {
            ToastUtils.showToast(R.string.set_price_flat_message);
            return false;
        } else if (TextUtils.isEmpty(valley)) {
            ToastUtils.showToast(R.string.set_price_valleys_message);
            return false;
        } else {
            for (int i = 0; i < priceList.size(); i++) {
                int index = priceList.get(i);
                if (index < 0 || index > 3) {
                    ToastUtils.showToast(R.string.set_price_all_message);
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * 赋值给列表数据
     */
    public final List<Integer> getData() {
        // Maps prices[4..27] to hour types. An exact 0, 1, 2 or 3 is kept, and anything else (such
        // as 2.5 or 7) becomes 4, meaning unassigned. For example, prices[5] == 5 gives 4 for hour
        // 1.
        List<Integer> list = new ArrayList<>();
        for (int i = 0; i < 24; i++) {
            // 索引从四个电价值后开始，因为前四个值是电价
            int index = i + 4;
            if (index < prices.length) {
                if (prices[index] == 0) {
                    list.add(0);
                } else if (prices[index] == 1) {
                    list.add(1);
                } else if (prices[index] == 2) {
                    list.add(2);
                } else if (prices[index] == 3) {
                    list.add(3);
                } else {
                    list.add(4);
                }
            } else {
                list.add(4);
            }
        }
        return list;
    }

    /**
     * The screen closes only when the reply carries PriceSet and a save has been sent. A PriceSet
     * reply that arrives before any save leaves the screen open.
     */
    @Override
    public void showIotidData(JSONObject json) {
        // 修改结果
        if (json.has("PriceSet")) {
            if (isSave) {
                tofinish();
            }
        }

    }

    /**
     * Price list data is not used on this screen.
     */
    @Override
    public void showPriceList(String startDate, int year, int month, List<Map<String, Object>> list) {

    }

    /**
     * 关闭页面
     */
    private void tofinish() {
        finish();
    }

    /**
     * 限制输入框的只有数字，并控制整数和小数位数
     */
    public class MyWatcher implements TextWatcher {
        /**
         * Maximum number of integer digits; -1 means no limit, as judge checks.
         */
        private int beforeDot;
        /**
         * Maximum number of decimal digits; -1 means no limit.
         */
        private int afterDot;

        public MyWatcher(int beforeDot, int afterDot) {
            this.beforeDot = beforeDot;
            this.afterDot = afterDot;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // judge edits the Editable, which fires afterTextChanged again. Each pass removes at
            // most one character until the text is stable. For example, with afterDot 4,
            // "1.234567" becomes "1.23457" and then "1.2345".
            judge(s);
        }

        /**
         * Normalises the text to a number below 10 with limited digits. Text that is not a double
         * is replaced with "0".
         */
        private void judge(Editable editable) {
            String temp = editable.toString();
            if (TextUtils.isDouble(temp)) {
                // 小数点下标
                int posDot = temp.indexOf(".");
                // Any value of 10 or more is reset to "0" with a toast, before the digit rules
                // below apply.
                if (!TextUtils.isEmpty(temp) && Double.parseDouble(temp) >= 10) {
                    editable.clear();
                    editable.append("0");
                    ToastUtils.showToast(R.string.set_price_max);
                    return;
                }
                // ".5" becomes "0.5", and "00" becomes "0".
                if (posDot == 0) {
                    editable.insert(0, "0");
                } else if (temp.equals("00")) {
                    editable.delete(1, 2);
                } else if (temp.startsWith("0") && temp.length() > 1 && (posDot == -1 || posDot > 1)) {
                    editable.delete(0, 1);
                } else if (posDot < 0 && beforeDot == -1) {
                    // 整数位数不限制
                } else if (posDot < 0 && beforeDot != -1) {
                    // Removes the character just past the beforeDot limit in a whole number.
                    if (temp.length() > beforeDot) {
                        editable.delete(beforeDot, beforeDot + 1);
                    }
                } else {
                    // Removes the first decimal beyond afterDot. Longer input is trimmed one
                    // character per pass through the re-fired watcher.
                    if (temp.length() - posDot - 1 > afterDot && afterDot != -1) {
                        editable.delete(posDot + afterDot + 1, posDot + afterDot + 2);
                    }
                }
            } else {
                editable.clear();
                editable.append("0");
            }
        }
    }
}
