package com.oblatia.youbao.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.oblatia.youbao.datamodel.PointsDetails;

import java.util.List;

/**
 * Points history rows: the points gained (+) or spent (-) with what for, and when.
 */
public class PointsDetailsAdapter extends BaseAdapter {
    private List<PointsDetails.PointsDetailsList> data;
    private LayoutInflater mInflater;

    public PointsDetailsAdapter(Activity activity, List<PointsDetails.PointsDetailsList> data) {
        this.data = data;
        mInflater = LayoutInflater.from(activity);
    }

    public void setData(List<PointsDetails.PointsDetailsList> data) {
        this.data = data;
    }

    @Override
    public int getCount() {
        return data != null ? data.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        PointsDetails.PointsDetailsList row = data.get(position);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(row.point + "  " + row.grantScore);
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(row.createTime);
        return convertView;
    }
}
