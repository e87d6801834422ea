/*
 * Shows a goods-detail panel with two tabs, a graphic view and a parameter view, and swaps them
 * into the container R.id.layout with fragment transactions. onViewCreated binds the two tab
 * labels and their underline views, then takes the first Goodses entry from the "goodsData"
 * argument. Each tab click, and initView, builds a fresh child fragment, gives it that entry under
 * the same "goodsData" key and replaces the container's content. The colors of line1 and line2
 * mark the active tab: yellow under the selected one and white under the other.
 */
package com.oblatia.youbao.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblatia.youbao.R;
import com.oblatia.youbao.base.FragmentBase;
import com.oblatia.youbao.datamodel.GoodsDetailModel;

public class VerticalFragment2 extends FragmentBase implements View.OnClickListener {
    private View line1;
    /**
     * Holds the single entry that every child fragment receives; it stays null until onViewCreated
     * has run, so initView and onClick depend on that call having happened first.
     */
    private GoodsDetailModel.Goodses goodses;
    private View line2;
    private TextView tv_graphic_detail;
    private TextView tv_patameter;
    /**
     * These fields keep the last child created for each tab, so hideFragment can remove it before
     * the next replace.
     */
    private Fragment graphicFragment;
    private Fragment parameterFragment;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.vertail_fragment2, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        line1 = view.findViewById(R.id.line1);
        line2 = view.findViewById(R.id.line2);
        tv_graphic_detail = (TextView) view.findViewById(R.id.tv_graphic_detail);
        tv_patameter = (TextView) view.findViewById(R.id.tv_patameter);
        tv_patameter.setOnClickListener(this);
        tv_graphic_detail.setOnClickListener(this);
        // The arguments must hold a GoodsDetailModel under "goodsData" whose goodses list has at
        // least one element, or get(0) throws.
        GoodsDetailModel goodsData = (GoodsDetailModel) getArguments().getSerializable("goodsData");
        goodses = goodsData.goodses.get(0);

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    /**
     * Selects the graphic tab and puts a fresh GoodsDetailGraphicFragment into the container,
     * using the host activity's support FragmentManager rather than getFragmentManager().
     */
    public void initView() {
        line1.setBackgroundColor(getResources().getColor(R.color.yellow_top_color));
        line2.setBackgroundColor(getResources().getColor(R.color.white));
        FragmentManager fm = activity.getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        graphicFragment = new GoodsDetailGraphicFragment();
        ft.replace(R.id.layout, graphicFragment);
        Bundle bundle = new Bundle();
        bundle.putSerializable("goodsData", goodses);
        // The arguments bundle is attached before commit, so the child already has it when the
        // transaction runs.
        graphicFragment.setArguments(bundle);
        ft.commit();
    }

    @Override
    public void onClick(View v) {
        // Each click builds one transaction. Both tab branches queue removal of earlier children
        // before their replace; a view with any other id commits an empty transaction.
        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        switch (v.getId()) {
            case R.id.tv_graphic_detail:
                line1.setBackgroundColor(getResources().getColor(R.color.yellow_top_color));
                line2.setBackgroundColor(getResources().getColor(R.color.white));
                hideFragment(ft);
                graphicFragment = new GoodsDetailGraphicFragment();
                ft.replace(R.id.layout, graphicFragment);
                Bundle bundle = new Bundle();
                bundle.putSerializable("goodsData", goodses);
                graphicFragment.setArguments(bundle);
                break;

            case R.id.tv_patameter:
                line1.setBackgroundColor(getResources().getColor(R.color.white));
                line2.setBackgroundColor(getResources().getColor(R.color.yellow_top_color));
                hideFragment(ft);
                parameterFragment = new GoodsDetailParameterFragment();
                ft.replace(R.id.layout, parameterFragment);
                Bundle bundle1 = new Bundle();
                bundle1.putSerializable("goodsData", goodses);
                parameterFragment.setArguments(bundle1);
                break;


        }
        ft.commit();

    }

    // 移除已实例化的详情fragment
    private void hideFragment(FragmentTransaction transaction) {

        // Both children are removed whenever they were ever created, whichever one is showing, and
        // the removals join the caller's transaction ahead of its replace.
        if (graphicFragment != null) {
            transaction.remove(graphicFragment);
        }
        if (parameterFragment != null) {
            transaction.remove(parameterFragment);
        }
    }
}
