/*
 * ViewPager adapter over a list of fragments, with one page per entry in list order.
 */
package com.pelraren.aliyun.module.details;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * 描述：设备详情页的 ViewPager 适配器
 */
public class ControlPagerAdapter extends FragmentPagerAdapter {

    private ArrayList<Fragment> list;

    public ControlPagerAdapter(FragmentManager fm, ArrayList<Fragment> list) {
        super(fm);
        this.list = list;
    }

    @Override
    public Fragment getItem(int position) {
        return list.get(position);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    /**
     * 描述：刷新页面（页面保持不变：重建会让 DetailsFragment 重复添加子面板、图表页重新加载）
     */
    public void notifySetChanged(boolean isChange) {
        // getItemPosition is not overridden, so the default POSITION_UNCHANGED keeps every
        // existing page fragment in place and only the page count is read again.
        notifyDataSetChanged();
    }
}
