/*
 * Feeds a tab pager whose page count and titles depend on the role string passed in. The
 * constructor picks TITLES once; getCount and getPageTitle read it, and getItem maps the same
 * indexes to newly built fragments, so title i and fragment i must stay in the same order. The
 * fourth page exists only when the fourth title does.
 */
package com.oblatia.youbao.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.oblatia.youbao.fragment.JifenduihuanFragment;
import com.oblatia.youbao.fragment.ShangjiazuodanFragment;
import com.oblatia.youbao.fragment.XianshangxiaofeiFragment;
import com.oblatia.youbao.fragment.XianxiaxiaofeiFragment;
import com.oblatia.youbao.utils.ConstantsUtil;

/**
 * 显示页卡标签切换器的Adapter
 */
public class WodedingdanPagerAdapter extends FragmentPagerAdapter {
    private String[] TITLES = null;
    // 当前用户的后台权限
    private String role = "";

    public WodedingdanPagerAdapter(FragmentManager fm, String role) {
        super(fm);
        this.role = role;
        // If any one of the three ConstantsUtil role checks passes, there are four tabs; otherwise
        // the list stops after the third.
        if (ConstantsUtil.isMerchants(role) || ConstantsUtil.isCM(role) || ConstantsUtil.isAM(role)) {
//            商户	商家
            TITLES = new String[]{"积分兑换", "线上消费", "线下消费", "商家做单"};
        } else {
            TITLES = new String[]{"积分兑换", "线上消费", "线下消费"};
        }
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
        Fragment temp = null;
        switch (position) {
            case 0:
                temp = JifenduihuanFragment.newInstance();
                break;
            case 1:
                temp = XianshangxiaofeiFragment.newInstance();
                break;
            case 2:
                temp = XianxiaxiaofeiFragment.newInstance();
                break;
            case 3:
                temp = ShangjiazuodanFragment.newInstance();
                break;
            // Positions above 3 yield null, but the pager asks only for positions below getCount,
            // which is at most 4.
            default:
                break;
        }
        return temp;
    }
}
