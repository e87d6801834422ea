/*
 * Lists the goods' parameters as plain text built in code. It reads the goods from its arguments
 * and adds one padded TextView for each Info entry to a vertical LinearLayout. That layout sits
 * inside a ScrollView, so a long list of parameters can scroll.
 */
package com.oblatia.youbao.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.oblatia.youbao.base.FragmentBase;
import com.oblatia.youbao.datamodel.GoodsDetailModel;

/**
 * 参数: the goods' parameters, a name and value a line. Argument "goodsData" is the
 * GoodsDetailModel.Goodses shown.
 */
public class GoodsDetailParameterFragment extends FragmentBase {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        GoodsDetailModel.Goodses goods = (GoodsDetailModel.Goodses) getArguments().getSerializable("goodsData");
        LinearLayout lines = new LinearLayout(getActivity());
        lines.setOrientation(LinearLayout.VERTICAL);
        // Padding values here and below are raw pixels, not dp, so the spacing changes with screen
        // density.
        lines.setPadding(30, 20, 30, 20);
        // When hasInfo() is false, no lines are added and the fragment shows only an empty scroll
        // view.
        if (goods.hasInfo()) {
            for (GoodsDetailModel.Goodses.Info info : goods.info) {
                TextView line = new TextView(getActivity());
                line.setPadding(0, 12, 0, 12);
                // A full-width colon joins name and value, so name "颜色" and value "红" give "颜色：红";
                // a null value prints as "null" through string concatenation.
                line.setText(info.name + "：" + info.value);
                lines.addView(line);
            }
        }
        ScrollView scrollView = new ScrollView(getActivity());
        scrollView.addView(lines);
        return scrollView;
    }
}
