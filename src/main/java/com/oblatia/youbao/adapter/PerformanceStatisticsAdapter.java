/*
 * Builds performance-statistics pager pages from a role string given once at construction. The
 * constructor picks the title list and getItem picks each page's fragment, both switching on the
 * same role strings. "AreaManager" and "AM" get two pages, customer-manager figures first and
 * merchant figures second, while "CustomerManager" and "CM" get only the merchant page. The two
 * switches must stay in step, since page count and titles come from TITLES while the fragments
 * come from getItem.
 */
package com.oblatia.youbao.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.oblatia.youbao.fragment.BusinessesPerformanceFragment;
import com.oblatia.youbao.fragment.CustomerPerformanceFragment;

public class PerformanceStatisticsAdapter extends FragmentPagerAdapter
{
    /**
     * Page titles for the role; the array's length is also the page count.
     */
    private String[] TITLES;
    private String role;
    public PerformanceStatisticsAdapter(FragmentManager fm,String role)
    {
        super(fm);
        this.role = role;
        // Switching on a String calls its hashCode, so a null role throws NullPointerException
        // here.
        switch (role)
        {
            case "CustomerManager":
            {
                TITLES= new String[] { "商家业绩" };
            }
            break;
            case "AreaManager":
            {
                TITLES= new String[] { "客户经理业绩","商家业绩" };

            }
            break;
            case "AM":
            {
                TITLES= new String[] { "客户经理业绩","商家业绩" };
            }
            break;
            case "CM":
            {
                TITLES= new String[] { "商家业绩" };
            }
            break;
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
    public Fragment getItem(int position) {//功能 调用不同的页面
        // Stays null when the role and position match no case. For example, role "AM" with
        // position 1 gives a new BusinessesPerformanceFragment, matching 商家业绩 at index 1 of
        // TITLES. FragmentPagerAdapter calls this only when it holds no fragment for that position
        // yet.
        Fragment temp=null;
        switch (role)
        {
            case "CustomerManager":
            {
                switch (position) {
                    case 0:
                        temp = BusinessesPerformanceFragment.newInstance();
                        break;
                }
            }
            break;
            case "AreaManager":
            {
                switch (position) {
                    case 0:
                        temp = CustomerPerformanceFragment.newInstance();
                        break;
                    case 1:
                        temp = BusinessesPerformanceFragment.newInstance();
                        break;
                }
            }
            break;
            case "AM":
            {
                switch (position) {
                    case 0:
                        temp = CustomerPerformanceFragment.newInstance();
                        break;
                    case 1:
                        temp = BusinessesPerformanceFragment.newInstance();
                        break;
                }
            }
            break;
            case "CM":
            {
                switch (position) {
                    case 0:
                        temp = BusinessesPerformanceFragment.newInstance();
                        break;
                }
            }
            break;
        }
        return temp;
    }
}
