package com.oblatia.youbao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.oblatia.youbao.R;
import com.oblatia.youbao.adapter.WodedingdanPagerAdapter;
import com.oblatia.youbao.base.ActivityBase;
import com.markupartist.android.widget.ActionBar;

/**
 * 我的订单: the user's orders by kind; extra "role" decides whether merchant orders show.
 */
public class WodedingdanActivity extends ActivityBase {
    private ViewPager vp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wodedingdan);
        initActionBar();
        TabLayout tl = (TabLayout) findViewById(R.id.tl);
        vp = (ViewPager) findViewById(R.id.vp);
        // Every page stays alive: pages register for events when their view is made.
        vp.setOffscreenPageLimit(3);
        vp.setAdapter(new WodedingdanPagerAdapter(getSupportFragmentManager(), getIntent().getStringExtra("role")));
        tl.setupWithViewPager(vp);
    }

    @Override
    public void initActionBar() {
        super.initActionBar();
        actionBar.setTitle("我的订单");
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

    /**
     * UnionPay answers this activity, which started it for the page on screen; the answer is handed
     * on to that page.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Fragment page = getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp + ":" + vp.getCurrentItem());
        if ((requestCode >> 16) == 0 && page != null) {
            page.onActivityResult(requestCode, resultCode, data);
        }
    }
}
