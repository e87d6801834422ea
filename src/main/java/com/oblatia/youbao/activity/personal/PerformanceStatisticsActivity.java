/*
 * Shows performance statistics pages in a pager, with tabs for area managers and without them for
 * customer managers. The "role" string from the launching intent decides whether the tab strip is
 * visible and which action bar title is used. The same string is also handed to
 * PerformanceStatisticsAdapter, which supplies the pages. initActionBar is called after role is
 * read because its switch depends on it.
 */
package com.oblatia.youbao.activity.personal;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.oblatia.youbao.R;
import com.oblatia.youbao.adapter.PerformanceStatisticsAdapter;
import com.oblatia.youbao.base.ActivityBase;
import com.markupartist.android.widget.ActionBar;

public class PerformanceStatisticsActivity extends ActivityBase {

    /**
     * Holds the role from the intent, in either its long form or its short code.
     */
    private String role;//AM>区域经理   CM>客户经理
    private TabLayout performance_tl;
    private ViewPager performance_vp;
    private FragmentManager fragmentManager;
    private PerformanceStatisticsAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.performance_statistics);

        performance_tl = (TabLayout) findViewById(R.id.performance_tl);
        performance_vp = (ViewPager) findViewById(R.id.performance_vp);

        Bundle bundle = getIntent().getExtras();
        role = bundle.getString("role");

        initActionBar();

        // Both the long role names and the AM/CM codes are accepted here, matching the cases in
        // initActionBar.
        if (role.equals("AreaManager") || role.equals("AM")) {
            performance_tl.setVisibility(View.VISIBLE);
        } else if (role.equals("CustomerManager") || role.equals("CM")) {
            performance_tl.setVisibility(View.GONE);
        } else {
            // finish() only schedules the close, so the pager setup below still runs with this
            // role.
            finish();
        }


        fragmentManager = getSupportFragmentManager();
        adapter = new PerformanceStatisticsAdapter(fragmentManager, role);
        // Keeps up to two pages on each side of the current one alive, so their fragments are not
        // rebuilt when the user switches back.
        performance_vp.setOffscreenPageLimit(2);
        performance_vp.setAdapter(adapter);
        // Tab titles come from the adapter. The link is made even when the tab strip is hidden for
        // customer managers.
        performance_tl.setupWithViewPager(performance_vp);
    }

    @Override
    public void initActionBar() {
        super.initActionBar();
        // A role that matches no case leaves the title unset, but the back action is still
        // installed.
        switch (role) {
            case "CustomerManager":
                actionBar.setTitle("商家业绩");
                break;
            case "AreaManager":
                actionBar.setTitle("业绩统计");
                break;
            case "AM":
                actionBar.setTitle("业绩统计");
                break;
            case "CM":
                actionBar.setTitle("商家业绩");
                break;
        }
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
