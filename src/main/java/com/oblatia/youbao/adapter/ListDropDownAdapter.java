/*
 * Extends the region list by colouring one row as chosen. setCheckItem stores the position and
 * redraws the list, so the previously chosen row turns back to black.
 */
package com.oblatia.youbao.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblatia.youbao.datamodel.AddressModel;

import java.util.List;

/**
 * A drop-down list of regions with the chosen row marked.
 */
public class ListDropDownAdapter extends AddressAdapter {
    /**
     * Starts at 0, so the first row shows as chosen until setCheckItem is called.
     */
    private int checkItemPosition = 0;

    public ListDropDownAdapter(Activity activity, List<AddressModel> data) {
        super(activity, data);
    }

    public void setCheckItem(int position) {
        checkItemPosition = position;
        notifyDataSetChanged();
    }

    public void setList(List<AddressModel> list) {
        setData(list);
    }

    @Override
    public View initView(LayoutInflater inflater, int position, View convertView, ViewGroup parent) {
        // The parent returns the built-in one-line row, which is a TextView.
        TextView row = (TextView) super.initView(inflater, position, convertView, parent);
        row.setTextColor(position == checkItemPosition ? Color.parseColor("#FF8F00") : Color.BLACK);
        return row;
    }
}
