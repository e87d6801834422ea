/*
 * Supplies the tab pages for recommendation lists: a customer page for every role, plus a merchant
 * page when ConstantsUtil treats the role as a customer manager or CM.
 */
package com.oblatia.youbao.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.oblatia.youbao.fragment.TuijianmerchantFragment;
import com.oblatia.youbao.fragment.TuijianuserFragment;
import com.oblatia.youbao.utils.ConstantsUtil;

public class TuijianListPagerAdapter extends FragmentPagerAdapter {
	private String[] TITLES = null;
	private String role = "";

	public TuijianListPagerAdapter(FragmentManager fm,String role) {
		super(fm);
		this.role = role;
		if (ConstantsUtil.isCustomerManager(role)||ConstantsUtil.isCM(role)) {
			TITLES = new String[] { "推荐客户", "推荐商家" };
		}else{
			TITLES = new String[] { "推荐客户" };
		}
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return TITLES[position];
	}

	@Override
	public int getCount() {
		// The title count drives the page count, so position 1 is requested only when both titles
		// exist.
		return TITLES.length;
	}

	@Override
	public Fragment getItem(int position) {
		Fragment temp = null;
		switch (position) {
		case 0:
			temp = TuijianuserFragment.newInstance();
			break;
		case 1:
			temp = TuijianmerchantFragment.newInstance();
			break;
		// Not reached while TITLES holds at most two entries.
		default:
			break;
		}
		return temp;
	}
}
