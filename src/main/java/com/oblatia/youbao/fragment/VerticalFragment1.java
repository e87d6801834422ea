/*
 * Shows one goods item's details: image, name, description, points to earn, points deduction,
 * price, freight, sales and stock. onViewCreated reads a GoodsDetailModel from the arguments and
 * keeps its first goodses entry before initview fills the views. The arguments must hold that
 * model under "goodsData", and its list must have at least one entry.
 */
package com.oblatia.youbao.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.oblatia.youbao.R;
import com.oblatia.youbao.base.FragmentBase;
import com.oblatia.youbao.datamodel.GoodsDetailModel;

public class VerticalFragment1 extends FragmentBase {
    private GoodsDetailModel.Goodses goodses;

    private SimpleDraweeView sdv;
    private TextView tv_name;
    private TextView tv_remark;
    private TextView tv_price;
    private TextView tv_freght;
    private TextView tv_sales;
    private TextView tv_total;
    private TextView tv_point;
    private TextView send_points;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.vertical_fragment1, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Only index 0 of the list is shown; any further entries are ignored.
        GoodsDetailModel gds = (GoodsDetailModel) getArguments().getSerializable("goodsData");
        goodses = gds.goodses.get(0);

        initview(view);
    }

    public void initview(View view) {
        sdv = (SimpleDraweeView) view.findViewById(R.id.sdv);
        tv_name = (TextView) view.findViewById(R.id.tv_name);
        tv_remark = (TextView) view.findViewById(R.id.tv_remark);
        tv_price = (TextView) view.findViewById(R.id.tv_price);
        tv_freght = (TextView) view.findViewById(R.id.tv_freght);
        tv_sales = (TextView) view.findViewById(R.id.tv_sales);
        tv_total = (TextView) view.findViewById(R.id.tv_total);
        tv_point = (TextView) view.findViewById(R.id.tv_point);
        send_points = (TextView) view.findViewById(R.id.send_points);

        tv_name.setText(goodses.name);
        // The description image and text are set only when an abstract exists. The image also
        // needs a non-empty URL, or sdv keeps its layout default.
        if (goodses.hasAbstract()) {
            if (!TextUtils.isEmpty(goodses.abstractValue.img)) {
                Uri uri = Uri.parse(goodses.abstractValue.img);
                sdv.setImageURI(uri);
            }
            tv_remark.setText(goodses.abstractValue.content);
        }
        // Numeric fields are joined to fixed label text, so each value shows exactly as the model
        // holds it.
        send_points.setText("购买可获得" + goodses.givingScore + "积分");
        tv_point.setText("最高可抵积分：" + goodses.deduction);
        tv_price.setText(goodses.price);
        tv_freght.setText("快递：" + goodses.freight);
        tv_sales.setText("销量：" + goodses.sales);
        tv_total.setText("库存：" + goodses.sku);

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


}
