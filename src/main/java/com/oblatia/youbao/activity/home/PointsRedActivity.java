/*
 * Shows the points red packet screen as tabbed pages. A PointsRedAdapter built on the support
 * fragment manager feeds a ViewPager, and the TabLayout is bound to that pager so tabs and swipes
 * stay in step. The action bar's back icon closes the screen, and its list icon opens
 * RedPacketListActivity.
 */
package com.oblatia.youbao.activity.home;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.oblatia.youbao.R;
import com.oblatia.youbao.activity.personal.RedPacketListActivity;
import com.oblatia.youbao.adapter.PointsRedAdapter;
import com.oblatia.youbao.base.ActivityBase;
import com.oblatia.youbao.utils.IntentUtil;
import com.markupartist.android.widget.ActionBar;

/**
 * 积分红包界面
 */

public class PointsRedActivity extends ActivityBase {
    private TabLayout points_red_tl;
    private ViewPager points_red_vp;
    private PointsRedAdapter adapter;
    private FragmentManager fragmentManager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.points_red);
        initActionBar();
        points_red_tl=(TabLayout) findViewById(R.id.points_red_tl);
        points_red_vp=(ViewPager) findViewById(R.id.points_red_vp);
        fragmentManager=getSupportFragmentManager();
        adapter=new PointsRedAdapter(fragmentManager);
        // Keeps up to two pages on each side of the current one alive, so neighbouring fragments
        // are not torn down and rebuilt when the user switches tabs.
        points_red_vp.setOffscreenPageLimit(2);
        points_red_vp.setAdapter(adapter);
        // The tabs take their count and titles from the pager's adapter, which is set on the line
        // above.
        points_red_tl.setupWithViewPager(points_red_vp);

    }



    @Override
    public void initActionBar() {
        super.initActionBar();
        actionBar.setTitle("积分红包");
        // The home slot holds the back arrow, and addAction below puts the list icon on the right.
        actionBar.setHomeAction(new LeftAction());
        actionBar.addAction(new RightAction());
    }

    private class LeftAction extends ActionBar.AbstractAction{

        public LeftAction() {
            super(R.drawable.btn_back_sel);
        }

        @Override
        public void performAction(View view) {
            finish();
        }
    }
    private class RightAction extends ActionBar.AbstractAction{

        public RightAction() {
            super(R.drawable.liebiao);
        }

        @Override
        public void performAction(View view) {
            // Opens the red packet list without finishing this screen, so pressing back returns
            // here.
            IntentUtil.startActivity(activity, RedPacketListActivity.class);
        }
    }
}
