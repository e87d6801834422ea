/*
 * Keeps ShenheguanliActivity's layout, tab labels and pager, and overrides only the screen title
 * and the page factory. Each of the three positions maps to the matching record fragment.
 */
package com.oblatia.youbao.activity;

import android.support.v4.app.Fragment;

import com.oblatia.youbao.fragment.JiaoseshenhejiluFragment;
import com.oblatia.youbao.fragment.TixianshenhejiluFragment;
import com.oblatia.youbao.fragment.ZuodanshenhejiluFragment;

/**
 * 审核记录: the reviews already made, in the same three kinds as 审核管理.
 */
public class ShenhejiluActivity extends ShenheguanliActivity {

    @Override
    protected String getScreenTitle() {
        return "审核记录";
    }

    @Override
    protected Fragment getPage(int position) {
        return position == 0 ? ZuodanshenhejiluFragment.newInstance()
                : position == 1 ? JiaoseshenhejiluFragment.newInstance()
                : TixianshenhejiluFragment.newInstance();
    }
}
