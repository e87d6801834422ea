package com.oblatia.youbao.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.oblatia.youbao.datamodel.TuijianuserModel;
import com.oblatia.youbao.utils.DateUtil;

import java.util.List;

/**
 * Referred customers: name and mobile, and the date they joined.
 */
public class TuijianuserAdapter extends BaseAdapter {
    private List<TuijianuserModel.Users> data;
    private LayoutInflater mInflater;

    public TuijianuserAdapter(Activity activity, List<TuijianuserModel.Users> data) {
        this.data = data;
        mInflater = LayoutInflater.from(activity);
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
        TuijianuserModel.Users user = data.get(position);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(user.name + "(" + user.mobile + ")");
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(DateUtil.getDateStrByDotYYYYMMDDD(user.createTime));
        return convertView;
    }
}
