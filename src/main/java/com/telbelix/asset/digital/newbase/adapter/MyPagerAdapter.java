package com.telbelix.asset.digital.newbase.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 数字银行币种分页：第 i 页显示 fragments[i]，标题为 titles[i]
 */
public class MyPagerAdapter extends FragmentPagerAdapter {
    /**
     * Both lists are kept by reference. Index i of each must describe the same page.
     */
    private List<Fragment> fragments;
    private List<String> titles;

    public MyPagerAdapter(FragmentManager fm, Context context, List<Fragment> fragments, List<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // The count comes from fragments only, so titles must be at least as long.
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A titles list shorter than fragments throws here for the missing positions.
        return titles.get(position);
    }
}
