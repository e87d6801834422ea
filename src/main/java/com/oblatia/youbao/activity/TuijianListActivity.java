/*
 * Shows the recommendation list as tabs over a ViewPager. The "role" extra is passed to the pager
 * adapter, which supplies the pages.
 */
package com.oblatia.youbao.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.oblatia.youbao.R;
import com.oblatia.youbao.adapter.TuijianListPagerAdapter;
import com.oblatia.youbao.base.ActivityBase;
import com.markupartist.android.widget.ActionBar;

/**
 * 推荐列表界面
 */
public class TuijianListActivity extends ActivityBase {

    private TabLayout tl;
    private ViewPager vp;
    private TuijianListPagerAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the activity_wodedingdan layout, which must contain the tl and vp views looked up
        // below.
        setContentView(R.layout.activity_wodedingdan);
        initActionBar();
        initView();

    }

    private void initView() {
        tl = (TabLayout) findViewById(R.id.tl);
        vp = (ViewPager) findViewById(R.id.vp);
        String role = getIntent().getStringExtra("role");
        adapter = new TuijianListPagerAdapter(getSupportFragmentManager(), role);
        // Keeps up to two pages on each side of the current one alive, so switching tabs does not
        // rebuild them.
        vp.setOffscreenPageLimit(2);
        vp.setAdapter(adapter);
        // Called after setAdapter so the tabs are built from the adapter's pages.
        tl.setupWithViewPager(vp);
    }


    @Override
    public void initActionBar() {
        super.initActionBar();
        actionBar.setTitle("推荐列表");
        actionBar.setHomeAction(new LeftAction());
    }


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
