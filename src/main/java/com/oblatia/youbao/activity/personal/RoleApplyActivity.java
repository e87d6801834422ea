/*
 * Hosts two application forms in a pager, both built with the role extra, and then asks for
 * storage permission through EasyPermissions. When the permission is already held, it sets the
 * application-wide isHasReadPermission flag. The system prompt's answer is routed back through
 * EasyPermissions. On a full grant, its AfterPermissionGranted annotation runs
 * requestCodePermissions again, which then reaches the flag branch. A denial does nothing here, so
 * the flag is left as it was.
 */
package com.oblatia.youbao.activity.personal;

import android.Manifest;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.oblatia.youbao.R;
import com.oblatia.youbao.base.ActivityBase;
import com.oblatia.youbao.base.YoubaoApplication;
import com.oblatia.youbao.fragment.CustomerManagerFragment;
import com.oblatia.youbao.fragment.JoiningTraderFragment;
import com.markupartist.android.widget.ActionBar;

import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 角色申请: apply to become a merchant or a customer manager; extra "role" is the user's role. The
 * forms pick photos, so storage access is asked for first.
 */
public class RoleApplyActivity extends ActivityBase implements EasyPermissions.PermissionCallbacks {
    /**
     * Ties the permission prompt to the annotated method below; the same constant must be used in
     * both places.
     */
    private static final int REQUEST_CODE_READ_EXTERNAL_STORAGE_PERMISSIONS = 1;
    /**
     * The tab labels; their count also sets the number of pages.
     */
    private static final String[] TITLES = {"申请加盟商家", "客户经理申请"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wodedingdan);
        initActionBar();
        // Null when the extra is absent; it is passed unchanged to both forms.
        final String role = getIntent().getStringExtra("role");
        TabLayout tl = (TabLayout) findViewById(R.id.tl);
        ViewPager vp = (ViewPager) findViewById(R.id.vp);
        // Both forms stay alive: they register for the region picker's events when made.
        vp.setOffscreenPageLimit(1);
        vp.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Any position other than 0 gives the customer manager form.
                return position == 0 ? JoiningTraderFragment.newInstance(role) : CustomerManagerFragment.newInstance(role);
            }

            @Override
            public int getCount() {
                return TITLES.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return TITLES[position];
            }
        });
        tl.setupWithViewPager(vp);
        requestCodePermissions();
    }

    @Override
    public void initActionBar() {
        super.initActionBar();
        actionBar.setTitle("角色申请");
        actionBar.setHomeAction(new LeftAction());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Hands the system result to EasyPermissions, which calls the two callbacks below and, on
        // a full grant, the annotated method.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Left empty: a grant is handled by the annotated method running again.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    /**
     * Left empty: a denial leaves isHasReadPermission untouched and the forms open as normal.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
    }

    @AfterPermissionGranted(REQUEST_CODE_READ_EXTERNAL_STORAGE_PERMISSIONS)
    private void requestCodePermissions() {
        // Only the write permission is asked for; the flag below is set only when it is held.
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (!EasyPermissions.hasPermissions(activity, perms)) {
            EasyPermissions.requestPermissions(this, "选取图片需要读取本地图片的权限",
                    REQUEST_CODE_READ_EXTERNAL_STORAGE_PERMISSIONS, perms);
        } else {
            // Reached directly when already granted, or through the annotated re-run after the
            // user grants the prompt.
            YoubaoApplication.getInstance().isHasReadPermission = true;
        }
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
