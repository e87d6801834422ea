/*
 * Supplies the pages and tab titles for a ViewPager of record lists, choosing the set from a role
 * string. The constructor fills TITLES according to the role, and its length sets getCount.
 * getItem creates a new fragment for each index. Indices 0–2 are the same in every list. Index 3
 * depends on whether the role is a customer manager or an area manager, and index 4 appears only
 * in the area manager list.
 */
package com.oblatia.youbao.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.oblatia.youbao.fragment.AreaRecommendRecordFragment;
import com.oblatia.youbao.fragment.AreaWageRecordFragment;
import com.oblatia.youbao.fragment.ChongzhijiluFragment;
import com.oblatia.youbao.fragment.CustomerWageRecordFragment;
import com.oblatia.youbao.fragment.MembersCommissionRedcordFragment;
import com.oblatia.youbao.fragment.ZichanzhuanchujiluFragment;
import com.oblatia.youbao.utils.ConstantsUtil;

public class ZichanjiluPagerAdapter extends FragmentPagerAdapter {
	/**
	 * Ordered tab titles; their count, 3, 4 or 5 by role, is the page count.
	 */
	private String[] TITLES = null;
	private String role = "";
	
	public ZichanjiluPagerAdapter(FragmentManager fm, String role) {
		super(fm);
		this.role=role;
		// The merchant check runs first, so a role that matches several checks gets the first
		// matching list.
		if (ConstantsUtil.isMerchants(role)) {
			TITLES = new String[] {"充值记录","资产转出记录", "会员推荐佣金记录"};
		} else if(ConstantsUtil.isCM(role)||ConstantsUtil.isCustomerManager(role)) {
			TITLES = new String[] {"充值记录","资产转出记录", "会员推荐佣金记录", "客户经理工资记录"};
		} else if(ConstantsUtil.isAM(role)||ConstantsUtil.isAreaManager(role)) {
			TITLES = new String[] {"充值记录","资产转出记录", "会员推荐佣金记录", "区域经理工资记录", "区域推荐佣金记录"};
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
			temp = ChongzhijiluFragment.newInstance();
			break;
		case 1:
			temp = ZichanzhuanchujiluFragment.newInstance();
			break;
		case 2:
			temp = MembersCommissionRedcordFragment.newInstance();
			break;
		case 3:
			// Customer-manager roles get the customer wage page; the only other list with an index
			// 3 is the area manager list, which gets the area wage page.
			if(ConstantsUtil.isCM(role)||ConstantsUtil.isCustomerManager(role)) {
				temp = CustomerWageRecordFragment.newInstance();
			} else {
				temp = AreaWageRecordFragment.newInstance();
			}
			break;
		case 4:
			temp = AreaRecommendRecordFragment.newInstance();
			break;
		// Indices outside 0 to 4 yield null.
		default:
			break;
		}
		return temp;
	}
}
