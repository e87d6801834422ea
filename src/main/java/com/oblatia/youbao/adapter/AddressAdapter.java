package com.oblatia.youbao.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.oblatia.youbao.datamodel.AddressModel;

import java.util.List;

/**
 * One row per region, showing its name.
 */
public class AddressAdapter extends BaseAdapter {
    private List<AddressModel> data;
    private LayoutInflater mInflater;

    public AddressAdapter(Activity activity, List<AddressModel> data) {
        this.data = data;
        mInflater = LayoutInflater.from(activity);
    }

    public void setData(List<AddressModel> data) {
        this.data = data;
    }

    @Override
    public int getCount() {
        return data != null ? data.size() : 0;
    }

    @Override
    public AddressModel getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView).setText(data.get(position).name);
        return convertView;
    }
}
