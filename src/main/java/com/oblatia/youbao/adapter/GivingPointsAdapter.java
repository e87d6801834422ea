/*
 * Supplies the tabs of a giving pager, choosing both the tab titles and the fragment for each page
 * from a role string fixed at construction. The constructor picks the TITLES array, whose length
 * sets the page count, and getItem maps each position to a fragment using the same role. "AM"
 * behaves like "AreaManager" and "CM" like "CustomerManager". The two switches must stay in step:
 * a title without a matching getItem case yields a null fragment.
 */
package com.oblatia.youbao.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.oblatia.youbao.fragment.GivingBusinessFragment;
import com.oblatia.youbao.fragment.GivingCustomerFragment;
import com.oblatia.youbao.fragment.GivingManagerFragment;
import com.oblatia.youbao.fragment.MobileGivingFragment;

public class GivingPointsAdapter extends FragmentPagerAdapter {

    /**
     * Kept so getItem can repeat the constructor's role switch.
     */
    private String role;

    /**
     * Set only for the five role strings handled below; any other role leaves it null.
     */
    private String[] TITLES;

    public GivingPointsAdapter(FragmentManager fm, String role) {
        super(fm);
        this.role = role;
        // A switch on a String compares with equals, so the role must match exactly, including
        // case.
        switch(role){
            case "CustomerManager":
                TITLES = new String[]{"赠送客户", "赠送商家"};
                break;
            case "Merchants":
                TITLES = new String[]{"赠送客户"};
                break;
            case "AreaManager":
                TITLES = new String[]{"赠送客户", "赠送客户经理","手机赠送"};
                break;
            case "AM":
                TITLES = new String[]{"赠送客户", "赠送客户经理","手机赠送"};
                break;
            case "CM":
                TITLES = new String[]{"赠送客户", "赠送商家"};
                break;
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The position indexes TITLES directly, so it ranges from 0 to getCount() - 1.
        return TITLES[position];
    }

    @Override
    public int getCount() {
        return TITLES.length;
    }

    @Override
    public Fragment getItem(int position) {
        // Stays null for any position the role's switch has no case for.
        Fragment temp = null;
        switch (role) {
            case "CustomerManager":
                switch (position) {
                    case 0:
                        // FragmentPagerAdapter calls getItem only when the FragmentManager holds
                        // no fragment for that position yet, so a new instance here is not made on
                        // every page change.
                        temp = GivingCustomerFragment.newInstance();
                        break;
                    case 1:
                        temp = GivingBusinessFragment.newInstance();
                        break;
                }
                break;
            case "Merchants":
                switch (position) {
                    case 0:
                        temp = GivingCustomerFragment.newInstance();
                        break;
                }
                break;
            case "AreaManager":
                switch (position) {
                    case 0:
                        temp = GivingCustomerFragment.newInstance();
                        break;
                    case 1:
                        temp = GivingManagerFragment.newInstance();
                        break;
                    case 2:
                        // Third tab, used only by the two area-manager roles.
                        temp = MobileGivingFragment.newInstance();
                        break;
                }
                break;
            case "AM":
                switch (position) {
                    case 0:
                        temp = GivingCustomerFragment.newInstance();
                        break;
                    case 1:
                        temp = GivingManagerFragment.newInstance();
                        break;
                    case 2:
                        temp = MobileGivingFragment.newInstance();
                        break;
                }
                break;
            case "CM":
                switch (position) {
                    case 0:
                        temp = GivingCustomerFragment.newInstance();
                        break;
                    case 1:
                        temp = GivingBusinessFragment.newInstance();
                        break;
                }
                break;
        }
        return temp;
    }
}
