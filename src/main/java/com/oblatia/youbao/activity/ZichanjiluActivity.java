/*
 * Asset-record screen built as scrollable tabs over a ViewPager that reuses the
 * activity_wodedingdan layout. ZichanjiluPagerAdapter supplies the pages and is given the cached
 * user's role. Activity results are passed to the fragment at the pager's current position.
 */
package com.oblatia.youbao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.oblatia.youbao.R;
import com.oblatia.youbao.adapter.ZichanjiluPagerAdapter;
import com.oblatia.youbao.base.ActivityBase;
import com.oblatia.youbao.datamodel.UserAbstractModel;
import com.oblatia.youbao.datamodel.UserInfo;
import com.markupartist.android.widget.ActionBar;

/**
 * 资产纪录
 */
public class ZichanjiluActivity extends ActivityBase {
    private UserAbstractModel userAbstractModel;
    private ViewPager vp;
    private TabLayout tl;
    private ZichanjiluPagerAdapter adapter;
    private FragmentManager fragmentManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wodedingdan);
        initActionBar();
        // The role has to be loaded here, before initView, because the adapter is built from it.
        userAbstractModel = UserInfo.getInstance().getPersonalData();

        initView();


    }

    private void initView() {
        fragmentManager = getSupportFragmentManager();
        tl = (TabLayout) findViewById(R.id.tl);
        // Scrollable mode lets tabs keep their width instead of being squeezed when there are
        // many.
        tl.setTabMode(TabLayout.MODE_SCROLLABLE);
        vp = (ViewPager) findViewById(R.id.vp);
        adapter = new ZichanjiluPagerAdapter(fragmentManager, userAbstractModel.role);
        // Keeps up to five pages alive on each side of the current one, so switching tabs does not
        // rebuild their fragments.
        vp.setOffscreenPageLimit(5);
        vp.setAdapter(adapter);
        // Creates one tab per adapter page, using the adapter's page titles, and keeps tab
        // selection and paging in sync.
        tl.setupWithViewPager(vp);
    }

    @Override
    public void initActionBar() {
        super.initActionBar();
        actionBar.setTitle("资产记录");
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Takes the fragment from the manager's list at the pager's current index, so the list
        // order is assumed to match the page order.
        Fragment f = fragmentManager.getFragments().get(vp.getCurrentItem());
        f.onActivityResult(requestCode, resultCode, data);
    }
}
