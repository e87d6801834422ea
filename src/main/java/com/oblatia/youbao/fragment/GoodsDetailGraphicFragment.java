/*
 * Builds the goods' picture list in code: the fragment reads the goods from its arguments, puts a
 * GraphicAdapter on a ListView with no dividers and returns that list as its whole view.
 */
package com.oblatia.youbao.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.oblatia.youbao.adapter.GraphicAdapter;
import com.oblatia.youbao.base.FragmentBase;
import com.oblatia.youbao.datamodel.GoodsDetailModel;

/**
 * 图文详情: the goods' introduction pictures, one under another. Argument "goodsData" is the
 * GoodsDetailModel.Goodses shown.
 */
public class GoodsDetailGraphicFragment extends FragmentBase {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The arguments must hold a Goodses under "goodsData", because the next lines use goods
        // without a null check.
        GoodsDetailModel.Goodses goods = (GoodsDetailModel.Goodses) getArguments().getSerializable("goodsData");
        ListView listView = new ListView(getActivity());
        listView.setDividerHeight(0);
        // Goods without introduce images hand the adapter null, not an empty list.
        listView.setAdapter(new GraphicAdapter(getActivity(), goods.hasIntroduceImages() ? goods.introduceImages : null));
        return listView;
    }
}
