/*
 * Feeds a pager with fragments taken from a list, using the title at the same index in a second
 * list. The count follows the fragment list, so titles must hold at least as many entries. Both
 * lists are kept by reference, so later changes to them show through.
 */
package com.welverex.majiabao.moments.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.welverex.majiabao.base.BaseFragment;

import java.util.List;

/**
 * Pages of fragments, each with its title.
 */
public class ExamplePagerAdapter extends FragmentPagerAdapter {

    private final List<String> titles;
    private final List<BaseFragment> fragments;

    public ExamplePagerAdapter(List<String> titles, List<BaseFragment> fragments, FragmentManager manager) {
        super(manager);
        this.titles = titles;
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
