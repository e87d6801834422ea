/*
 * Shows each referred user in the built-in two-line row. The first line is the name with the
 * mobile number in brackets; the second is createTime formatted by DateUtil's dotted
 * year-month-day helper.
 */
package com.oblatia.youbao.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblatia.youbao.datamodel.TuijianuserModel;
import com.oblatia.youbao.utils.DateUtil;

import java.util.List;

/**
 * Referred customers: name and mobile, and the date they joined.
 */
public class TuijianuserAdapter extends ItemAdapter<TuijianuserModel.Users> {

    public TuijianuserAdapter(Activity activity, List<TuijianuserModel.Users> data) {
        super(activity, data);
    }

    @Override
    public View initView(LayoutInflater inflater, int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        // For example, name A and mobile 100 give the first line A(100).
        TuijianuserModel.Users user = getValue(position);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(user.name + "(" + user.mobile + ")");
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(DateUtil.getDateStrByDotYYYYMMDDD(user.createTime));
        return convertView;
    }
}
