/*
 * Shows the current billing price and lets the user pick another from a list supplied by the
 * presenter, or open a custom-price editor. Setup runs updateUI, which reads the shared
 * ModuleConstant.PriceSet JSON object into the header views and creates an empty one when it is
 * null. Each onResume asks the presenter for page 1 of the list with 10 items, which comes back
 * through showPriceList. Tapping a row writes its raw price, name and type into PriceSet and asks
 * the presenter to send them, and showIotidData then redraws the header from PriceSet. Tapping the
 * header opens SetPriceDataActivity with the shown price and name.
 */
package com.pelraren.aliyun.module.set;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.fenvator.rui.apputil.base.activity.BaseToolbarActivity;
import cn.fenvator.rui.apputil.utils.moduleutil.RxActivityTool;
import cn.fenvator.rui.apputil.utils.resource.ResourceUtil;
import cn.fenvator.rui.apputil.utils.statusbar.StatusBarUtil;

import com.pelraren.aliyun.R;
import com.pelraren.aliyun.di.constant.ModuleConstant;
import com.pelraren.aliyun.mvp.contract.SetPriceContract;
import com.pelraren.aliyun.mvp.presenter.SetPricePresenter;
import com.pelraren.aliyun.util.injectutil.ComponentUtil;
import com.pelraren.aliyun.util.toast.ToastUtils;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.math.BigDecimal;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/** @description: 计费产品选择 */
public class SetPriceChoseActivity extends BaseToolbarActivity<SetPricePresenter> implements SetPriceContract.SetPriceView {

    /**
     * Header views, filled by updateUI from PriceSet and bound by
     * SetPriceChoseActivity_ViewBinding.
     */
    @BindView(R.id.price_tv_money)
    TextView tv_money;
    @BindView(R.id.price_tv_name)
    TextView tv_name;
    @BindView(R.id.price_tv_show)
    TextView tv_show;

    //数据
    private String price;

    //布局
    @BindView(R.id.price_ll)
    LinearLayout price_ll;

    /**
     * Header row; clicks on it open the custom-price editor (see initClick).
     */
    @BindView(R.id.price_rl)
    RelativeLayout price_rl;

    @Override
    protected void initInject() {
        ComponentUtil.getActivityComponent(SetPriceChoseActivity.this).inject(this);
    }

    @Override
    protected void initToolbarWight() {
        //状态栏颜色
        StatusBarUtil.setColorNoTranslucent(SetPriceChoseActivity.this, getResources().getColor(R.color.cyht_main_color));
        // updateUI must run during setup because the row click handlers in showPriceList write
        // into PriceSet and rely on updateUI having created it when it was null.
        initToolbar();
        initWight();
        initClick();
        updateUI();
    }

    /**
     * @param
     * @return void
     * @description 初始化toolbar
     */
    private void initToolbar() {
        //是否返回
        mBack = true;
        //设置主标题
        mToolbarCentre.setTitle(R.string.set_price);

        /** 设置主标题字体颜色 */
        mToolbarCentre.setTitleTextColor(ResourceUtil.getColor(SetPriceChoseActivity.this, R.color.cyht_white_color));
        /** 设置toolbar背景颜色 */
        mToolbarCentre.setBackgroundColor(ResourceUtil.getColor(SetPriceChoseActivity.this, R.color.cyht_main_color));
        /** 设置toolbar返回icon */
        if (mBack) {
            mToolbarCentre.setNavigationIcon(R.drawable.cyht_back_selector);
        } else {
            mToolbarCentre.setNavigationIcon(null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        //获取计费列表 进行订阅获取数据
        mPresenter.starPanelDevice(mContext);
        // Reloads page 1 with 10 items on every resume, so the list is rebuilt after returning
        // from the editor.
        mPresenter.getPriceList(1,10);

    }


    /**
     * @param
     * @return void
     * @description 初始化事件
     */
    private void initClick() {
        // throttleFirst lets only the first click in each 1.5 s window through, so a double tap
        // opens one editor; bindToLifecycle ends the subscription with the activity.
        RxView.clicks(price_rl)
                .throttleFirst(1500, TimeUnit.MILLISECONDS)
                .compose(this.<Object>bindToLifecycle())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object unit) throws Exception {
                        toSetPriceData();
                    }
                });

    }


    /**
     * @param
     * @return void
     * @description 更新UI
     */
    private void updateUI() {
        try {
            // When PriceSet is null, the else branch creates it and shows the no-price
            // placeholders instead.
            if (ModuleConstant.PriceSet != null) {
                if (ModuleConstant.PriceSet.has("Price")) {
                    String price = ModuleConstant.PriceSet.getString("Price");
                    // A comma-separated Price keeps only its first value, e.g. "25000,30000"
                    // becomes "25000".
                    if (price.contains(",")) {
                        price = price.split(",")[0];
                    }
                    // Stored prices are in units of 1/10000: "25000" / 10000 = 2.5, scaled to
                    // 2.50000 rounding up, then printed as "2.5000"; Locale.US keeps a dot as the
                    // separator. The result is also kept in this.price for toSetPriceData.
                    this.price = String.format(Locale.US, "%.4f", new BigDecimal(Double.parseDouble(price) / 10000).setScale(5, BigDecimal.ROUND_CEILING));
                    tv_money.setText(String.format(mContext.getText(R.string.price_item_message).toString(), this.price));
                }

                if (ModuleConstant.PriceSet.has("Name")) {
                    String name = ModuleConstant.PriceSet.getString("Name");
                    tv_name.setText(name);
                }
            } else {
                if (ModuleConstant.PriceSet == null) {
                    // An empty object lets the later put calls from the list rows and the editor
                    // succeed.
                    ModuleConstant.PriceSet = new JSONObject();
                }
                tv_money.setText(R.string.price_no_price);
                tv_show.setText(R.string.price_click_set);
            }
        } catch (JSONException e) {
            // A JSONException leaves the header filled only as far as it got; it is just logged.
            e.printStackTrace();
        }


    }

    /**
     * Rebuilds the list from scratch on each delivery, one inflated item_center_price row per map,
     * and each map needs price_name, price_value and price_type.
     */
    @Override
    public void showPriceList(String name, int page, int size, List<Map<String, Object>> dataList) {
        // price_ll is null once the bindings have been cleared, so a result arriving then is
        // ignored.
        if (price_ll != null) {
            //填入数据
            price_ll.removeAllViews();
            if (dataList.size() > 0) {
                for (int i = 0; i < dataList.size(); i++) {

                    Map<String, Object> item = dataList.get(i);
                    String price_name = item.get("price_name").toString();
                    String price_money = item.get("price_value").toString();

                    if (price_money.contains(",")){
                        price_money = price_money.split(",")[0];
                    }
                    // Same scaling as updateUI, e.g. "12500" shows "1.2500", but formatted with
                    // the default locale.
                    price_money = String.format("%.4f", new BigDecimal(Double.parseDouble(price_money) / 10000).setScale(5, BigDecimal.ROUND_CEILING));

                    View view = LayoutInflater.from(mContext).inflate(R.layout.item_center_price, null);
                    // These locals shadow the header fields; they point into the freshly inflated
                    // row.
                    RelativeLayout price_rl = (RelativeLayout) view.findViewById(R.id.price_rl);
                    TextView tv_name = (TextView) view.findViewById(R.id.price_tv_title);
                    TextView tv_money = (TextView) view.findViewById(R.id.price_tv_money);

                    tv_name.setText(price_name);
                    tv_money.setText(String.format(mContext.getText(R.string.price_item_message).toString(), price_money));

                    //存储数据
                    price_rl.setTag(i);
                    // The row's position is stored as its tag so the listener can look its entry
                    // up in dataList.
                    price_rl.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int index = (int) v.getTag();
                            Map<String, Object> item = dataList.get(index);
                            try {
                                String price_name = item.get("price_name").toString();
                                String price_money = item.get("price_value").toString();
                                // price_type is cast straight to int, so the map must hold an
                                // Integer there.
                                int price_type = (int) item.get("price_type");

                                // The raw, unscaled price_value is stored, matching the 1/10000
                                // units that updateUI and SetPriceDataActivity divide back out.
                                ModuleConstant.PriceSet.put("Price", price_money);
                                ModuleConstant.PriceSet.put("Name", price_name);
                                ModuleConstant.PriceSet.put("Type", price_type);
                                // The header is not changed here; it is redrawn when the presenter
                                // calls showIotidData.
                                mPresenter.sendCommandPrice();

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    price_ll.addView(view);

                }
            } else {
                //没有数据显示空布局
                View emptyView = LayoutInflater.from(SetPriceChoseActivity.this).inflate(R.layout.empty_view_t, null, false);
                // An empty list shows a placeholder view with the set_price_empty text instead of
                // rows.
                TextView emptyText = (TextView) emptyView.findViewById(R.id.empty_tv_content);
                emptyText.setText(R.string.set_price_empty);
                price_ll.addView(emptyView);
            }
        }
    }

    /**
     * The header is redrawn from PriceSet, not from the data argument.
     */
    @Override
    public void showIotidData(JSONObject data) {
        //直接刷新
        updateUI();
    }

    @Override
    public void showError(String msg) {
        ToastUtils.showToast(msg);
    }

    @Override
    public int getLayoutToolbarId() {
        return R.layout.activity_set_price;
    }

    /**
     * @param
     * @return void
     * @description 自定义计费
     */
    private void toSetPriceData() {
        // The editor receives the already scaled display price, e.g. "2.5000", and the shown name;
        // price stays null if PriceSet had no Price.
        Bundle bundle = new Bundle();
        bundle.putString("money", price);
        bundle.putString("name", tv_name.getText().toString());
        RxActivityTool.skipActivity(SetPriceChoseActivity.this, SetPriceDataActivity.class, bundle);
    }

    private void tofinish() {
        super.finish();
    }

    private void initWight() {
    }
}
