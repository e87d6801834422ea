/*
 * Supplies the five bottom-tab fragments to a FragmentNavigator. Index i creates the fragment for
 * tab i, and the label at the same index in TABS becomes that fragment's tag, so the array order
 * has to match the order used in onCreateFragment.
 */
package com.oblatia.youbao.adapter;

import android.support.v4.app.Fragment;

import com.aspsine.fragmentnavigator.FragmentNavigatorAdapter;
import com.oblatia.youbao.fragment.GerenzhongxinFragment;
import com.oblatia.youbao.fragment.JiamengdianFragment;
import com.oblatia.youbao.fragment.MainFragment;
import com.oblatia.youbao.fragment.MallFragment;
import com.oblatia.youbao.fragment.ShopCartFragment;

public class MainFragmentAdapter implements FragmentNavigatorAdapter
{
    private static final String[] TABS = {"首页", "商城","加盟店","购物车", "个人中心"};

    @Override
    public Fragment onCreateFragment(int i)
    {
        // Indices 0 to 4 follow the TABS order; any other index falls back to a new MainFragment.
        return i==0? MainFragment.newInstance() :
                i==1? MallFragment.newInstance() :
                        i==2? JiamengdianFragment.newInstance() :
                                i==3? ShopCartFragment.newInstance() :
                                        i==4? GerenzhongxinFragment.newInstance() :
                                                MainFragment.newInstance();
    }

    @Override
    public String getTag(int i)
    {
        // Unlike onCreateFragment, an index outside 0 to 4 throws ArrayIndexOutOfBoundsException
        // here.
        return TABS[i];
    }

    @Override
    public int getCount()
    {
        return TABS.length;
    }
}
