/*
 * Hosts a tabbed pager for giving points, and the "role" extra shapes both the tabs and the title.
 * For "Merchants", the tab strip is hidden and the title differs from the other known roles. The
 * adapter receives the role and provides the pages, and the tab layout is linked to the pager so
 * its tabs follow the adapter.
 */
package com.oblatia.youbao.activity.personal;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.oblatia.youbao.R;
import com.oblatia.youbao.adapter.GivingPointsAdapter;
import com.oblatia.youbao.base.ActivityBase;
import com.markupartist.android.widget.ActionBar;

/**
 * 赠送积分
 */
public class GivingPointsActivity extends ActivityBase {
    private TabLayout giving_tl;
    private ViewPager giving_vp;
    private GivingPointsAdapter adapter;
    private FragmentManager fragmentManager;
    private String role;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.giving_points);
        giving_tl = (TabLayout) findViewById(R.id.giving_tl);
        giving_vp = (ViewPager) findViewById(R.id.giving_vp);
        // The intent must carry a "role" extra; it is read before initActionBar, which switches on
        // it.
        role = getIntent().getExtras().getString("role");
        initActionBar();
        if (role.equals("Merchants")) {
            giving_tl.setVisibility(View.GONE);
        } else {
            giving_tl.setVisibility(View.VISIBLE);
        }
        fragmentManager = getSupportFragmentManager();
        adapter = new GivingPointsAdapter(fragmentManager, role);
        // Keeps up to three pages on each side of the current one alive, so their fragments are
        // not rebuilt when the user swipes.
        giving_vp.setOffscreenPageLimit(3);
        giving_vp.setAdapter(adapter);
        // Linked even when the tab strip is hidden, so the pager still supports swiping between
        // pages.
        giving_tl.setupWithViewPager(giving_vp);
    }

    @Override
    public void initActionBar() {
        super.initActionBar();
        // A role outside these cases leaves the title unset; the back action is added either way.
        switch (role) {
            case "Merchants":
                actionBar.setTitle("赠送客户");
                break;
            case "CustomerManager":
                actionBar.setTitle("赠送积分");
                break;
            case "AreaManager":
                actionBar.setTitle("赠送积分");
                break;
            case "AM":
                actionBar.setTitle("赠送积分");
                break;
            case "CM":
                actionBar.setTitle("赠送积分");
                break;
            default:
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
