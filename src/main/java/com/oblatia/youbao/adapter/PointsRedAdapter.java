/*
 * Feeds a two-tab pager: TITLES sets both the page count and the labels. getItem makes a new
 * UseRedFragment for position 0 and a TotalRedFragment for any other position.
 */
package com.oblatia.youbao.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.oblatia.youbao.fragment.TotalRedFragment;
import com.oblatia.youbao.fragment.UseRedFragment;

/**
 * The two kinds of points red packet: paid from usable points, or from the points pool.
 */
public class PointsRedAdapter extends FragmentPagerAdapter {
    /**
     * The order must match getItem: index 0 is the usable-points page.
     */
    private static final String[] TITLES = {"可用积分红包", "积分池红包"};

    public PointsRedAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return TITLES[position];
    }

    @Override
    public int getCount() {
        return TITLES.length;
    }

    @Override
    public Fragment getItem(int position) {
        return position == 0 ? UseRedFragment.newInstance() : TotalRedFragment.newInstance();
    }
}
