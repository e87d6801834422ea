/*
 * Builds a tabbed review screen: a TabLayout bound to a ViewPager whose labels and pages come from
 * three protected methods, getScreenTitle, getTitles and getPage. A subclass can reuse the layout
 * and paging by overriding them. onCreate reads the titles once, and the adapter's count and
 * labels follow that array. The action bar's back arrow just finishes the activity.
 */
package com.oblatia.youbao.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.oblatia.youbao.R;
import com.oblatia.youbao.base.ActivityBase;
import com.oblatia.youbao.fragment.JiaoseshenheFragment;
import com.oblatia.youbao.fragment.TixianshenheFragment;
import com.oblatia.youbao.fragment.ZuodanshenheFragment;
import com.markupartist.android.widget.ActionBar;

/**
 * 审核管理: what waits for review, merchants' points orders, role applications and withdrawals.
 */
public class ShenheguanliActivity extends ActivityBase {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the orders layout, which provides the tl tab strip and the vp pager looked up
        // below.
        setContentView(R.layout.activity_wodedingdan);
        initActionBar();
        final String[] titles = getTitles();
        TabLayout tl = (TabLayout) findViewById(R.id.tl);
        ViewPager vp = (ViewPager) findViewById(R.id.vp);
        // Every page stays alive: pages register for events when their view is made.
        vp.setOffscreenPageLimit(titles.length);
        vp.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // FragmentPagerAdapter asks for a page only when it holds no fragment for that
                // position, so each page is normally made once per pager.
                return getPage(position);
            }

            @Override
            public int getCount() {
                // The count follows the titles array, so a subclass that adds a title must also
                // handle the new position in getPage.
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        // The tab labels are taken from the adapter's getPageTitle, one tab per page.
        tl.setupWithViewPager(vp);
    }

    protected String getScreenTitle() {
        return "审核管理";
    }

    protected String[] getTitles() {
        return new String[]{"做单审核", "角色审核", "提现审核"};
    }

    protected Fragment getPage(int position) {
        // Any position other than 0 or 1 falls through to the withdrawal page. With three titles,
        // the pager only asks for positions 0 to 2.
        return position == 0 ? ZuodanshenheFragment.newInstance()
                : position == 1 ? JiaoseshenheFragment.newInstance()
                : TixianshenheFragment.newInstance();
    }

    @Override
    public void initActionBar() {
        super.initActionBar();
        actionBar.setTitle(getScreenTitle());
        actionBar.setHomeAction(new LeftAction());
    }

    /**
     * Back arrow for the action bar; tapping it only finishes this screen.
     */
    private class LeftAction extends ActionBar.AbstractAction {
        public LeftAction() {
            super(R.drawable.btn_back_sel);
        }

        @Override
        public void performAction(View view) {
            finish();
        }
    }
}
