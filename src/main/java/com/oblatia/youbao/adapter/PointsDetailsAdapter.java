/*
 * Shows each history entry in the built-in two-line row. The first line is the points and the
 * grant score joined by two spaces; the second is createTime exactly as received.
 */
package com.oblatia.youbao.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblatia.youbao.datamodel.PointsDetails;

import java.util.List;

/**
 * Points history rows: the points gained (+) or spent (-) with what for, and when.
 */
public class PointsDetailsAdapter extends ItemAdapter<PointsDetails.PointsDetailsList> {

    public PointsDetailsAdapter(Activity activity, List<PointsDetails.PointsDetailsList> data) {
        super(activity, data);
    }

    public void setData(List<PointsDetails.PointsDetailsList> data) {
        changeData(data);
    }

    @Override
    public View initView(LayoutInflater inflater, int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // simple_list_item_2 provides the text1 and text2 views filled below; a recycled row
            // is reused as is.
            convertView = inflater.inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        PointsDetails.PointsDetailsList row = getValue(position);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(row.point + "  " + row.grantScore);
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(row.createTime);
        return convertView;
    }
}
