/*
 * List screen for the pricing entries, and the entry point to PriceAddActivity. Every onResume
 * asks the presenter for page 1 with size 10. The presenter calls showPriceList, which rebuilds
 * the LinearLayout from scratch with one inflated row per entry. Tapping a row opens that entry
 * for editing. The add menu item opens an empty form unless the list stored under the "Price"
 * preference already holds 10 or more entries.
 */
package com.pelraren.aliyun.module.message;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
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
import cn.fenvator.rui.apputil.utils.text.TextUtils;

import com.pelraren.aliyun.R;
import com.pelraren.aliyun.mvp.contract.PriceListContract;
import com.pelraren.aliyun.mvp.presenter.PriceListPresenter;
import com.pelraren.aliyun.util.injectutil.ComponentUtil;
import com.pelraren.aliyun.util.toast.ToastUtils;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class PriceListActivity extends BaseToolbarActivity<PriceListPresenter> implements PriceListContract.PriceListView {

    /**
     * Holds one inflated row per entry and is emptied on every list result.
     */
    @BindView(R.id.price_ll)
    LinearLayout price_ll;

    @Override
    protected void initInject() {
        ComponentUtil.getActivityComponent(this).inject(this);
    }

    @Override
    protected void initToolbarWight() {
        StatusBarUtil.setColorNoTranslucent(this, getResources().getColor(R.color.cyht_main_color));
        initToolbar();
        initWight();
    }

    private void initToolbar() {
        mBack = true;
        mToolbarCentre.setTitle(R.string.center_item_pricelist);
        mToolbarCentre.setTitleTextColor(ResourceUtil.getColor(this, R.color.cyht_white_color));
        mToolbarCentre.setBackgroundColor(ResourceUtil.getColor(this, R.color.cyht_main_color));
        if (mBack) {
            mToolbarCentre.setNavigationIcon(R.drawable.cyht_back_selector);
            // mBack is set to true just above, so this listener is always installed.
            mToolbarCentre.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    switch (item.getItemId()) {
                        case R.id.control_add:
                            // Blocks opening the add form when the stored list is already at its
                            // limit; the toast is shown inside isAdd.
                            if(isAdd()){
                                toPriceAdd();
                            }

                            break;

                        default:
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
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.control_add, menu);
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so changes saved in PriceAddActivity appear when this screen is
        // shown again.
        mPresenter.getPriceList(1, 10);

        updateUI();
    }

    @Override
    public void showPriceList(String msg, int code, int got_num, final List<Map<String, Object>> price_list) {
        // A result that arrives while price_ll is null is ignored.
        if (price_ll != null) {
            // Old rows are removed first, so repeated resumes do not add duplicate rows.
            price_ll.removeAllViews();
            for (int i=0; i<price_list.size(); ++i) {
                Map<String, Object> price_map = price_list.get(i);
                String price_show = price_map.get("price_name").toString();
                String money = price_map.get("price_value").toString();
                //标签ui
                //出栏单价改成元，然后金额小数点调正到4位点
                double m = Double.parseDouble(money) / 10000;
                // Same conversion as PriceAddActivity.updateUI: for example, "50000" divided by
                // 10000 is shown as "5.0000".
                BigDecimal decimal = new BigDecimal(m).setScale(5, BigDecimal.ROUND_CEILING);
                String money_show = String.format("%.4f", decimal);
                View view = LayoutInflater.from(mContext).inflate(R.layout.item_center_price, null);
                RelativeLayout rl = (RelativeLayout) view.findViewById(R.id.price_rl);
                TextView tv_title = (TextView) view.findViewById(R.id.price_tv_title);
                TextView tv_money = (TextView) view.findViewById(R.id.price_tv_money);
                ImageView iv_off = (ImageView) view.findViewById(R.id.price_iv_off);

                gone(new View[]{iv_off});

                tv_title.setText(price_show);
                tv_money.setText(String.format(mContext.getText(R.string.price_item_message).toString(), money_show));

                // The row's position is stored as its tag, and the click handler reads it back to
                // pick the map from the final price_list that this row was built from.
                rl.setTag(i);
                rl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final int index = (int) v.getTag();
                        Map<String, Object> price_map = price_list.get(index);
                        toPriceAdd(price_map);
                    }
                });

                //添加 ui
                price_ll.addView(view);
            }
        }

    }

    private void initWight() {
    }

    private void updateUI() {
    }


    private boolean isAdd() {
        boolean isAdd = true;
        // If the preference is empty or its JSON cannot be parsed, the exception is only logged,
        // isAdd stays true and adding is allowed.
        String priceString = SPUtils.getInstance().getString("Price");
        if (TextUtils.isNoEmpty(priceString)) {
            try {
                JSONArray array = new JSONArray(priceString);
                if (array.length() >= 10) {
                    ToastUtils.showToast(R.string.price_num);
                    isAdd = false;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return isAdd;
    }


    private void toPriceAdd() {
        // Passing "add" as the "index" extra makes PriceAddActivity open an empty form and hide
        // its delete button.
        RxActivityTool.skipActivity(this, PriceAddActivity.class, "index", "add");
    }

    private void toPriceAdd(Map<String, Object> price_map) {
        String name = price_map.get("price_name").toString();
        String money = price_map.get("price_value").toString();
        String price_id = price_map.get("price_id").toString();

        Bundle bundle = new Bundle();
        // The keys match what PriceAddActivity.updateUI reads. price_value is passed as the raw
        // scaled integer, and no "index" extra is set, so the form opens in edit mode.
        bundle.putString("price_id", price_id);
        bundle.putString("price_name", name);
        bundle.putString("price_value", money);
        RxActivityTool.skipActivity(this, PriceAddActivity.class, bundle);
    }

    @Override
    public int getLayoutToolbarId() {
        return R.layout.activity_center_price_list;
    }
}
