/*
 * Fills item_goodmerchant cells with a kind's picture and name. It reuses
 * GoodMerchantsAdapter.ViewHolder, which keeps the cell's views in its tag after the first bind.
 */
package com.oblatia.youbao.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.oblatia.youbao.R;
import com.oblatia.youbao.datamodel.GoodsTypeModel;

import java.util.List;

/**
 * Second-level goods kinds: picture and name.
 */
public class GoodsTypeAdapter extends ItemAdapter<GoodsTypeModel> {

    public GoodsTypeAdapter(Activity activity, List<GoodsTypeModel> data) {
        super(activity, data);
    }

    public void setData(List<GoodsTypeModel> data) {
        changeData(data);
    }

    @Override
    public View initView(LayoutInflater inflater, int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_goodmerchant, null);
        }
        GoodsTypeModel kind = getValue(position);
        // The second line is passed empty. An empty image makes show fall back to the bundled
        // placeholder.
        GoodMerchantsAdapter.ViewHolder.of(convertView).show(kind.name, "", kind.image);
        return convertView;
    }
}
