/*
 * Renders each AddressModel's name in the platform's one-line list row, reusing a recycled row
 * when one is given. setData replaces the rows through ItemAdapter's changeData.
 */
package com.oblatia.youbao.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblatia.youbao.datamodel.AddressModel;

import java.util.List;

/**
 * One row per region, showing its name.
 */
public class AddressAdapter extends ItemAdapter<AddressModel> {

    public AddressAdapter(Activity activity, List<AddressModel> data) {
        super(activity, data);
    }

    public void setData(List<AddressModel> data) {
        changeData(data);
    }

    @Override
    public View initView(LayoutInflater inflater, int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The built-in simple_list_item_1 row is itself a TextView, which is why the row is
            // cast directly below.
            convertView = inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView).setText(getValue(position).name);
        return convertView;
    }
}
