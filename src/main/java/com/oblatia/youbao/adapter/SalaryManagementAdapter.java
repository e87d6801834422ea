package com.oblatia.youbao.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.oblatia.youbao.R;
import com.oblatia.youbao.datamodel.SalaryManagementModel;
import com.oblatia.youbao.utils.AdapterInterface;

import java.util.List;

/**
 * Customer managers' wages of the month, each with a pay-out button that passes the position and
 * the manager's id to the callback.
 */
public class SalaryManagementAdapter extends BaseAdapter {
    private List<SalaryManagementModel.SalaryManagementObject> data;
    private LayoutInflater mInflater;
    private AdapterInterface.AdapterCallBack mCallBack;

    public SalaryManagementAdapter(Activity activity, List<SalaryManagementModel.SalaryManagementObject> data,
                                   AdapterInterface.AdapterCallBack callBack) {
        this.data = data;
        this.mCallBack = callBack;
        mInflater = LayoutInflater.from(activity);
    }

    public void setData(List<SalaryManagementModel.SalaryManagementObject> data) {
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.giving_customer_item, null);
        }
        final SalaryManagementModel.SalaryManagementObject row = data.get(position);
        ((TextView) convertView.findViewById(R.id.customer_name)).setText(row.mobile);
        ((TextView) convertView.findViewById(R.id.customer_phone)).setText(row.address + "  工资:" + row.wage + "元");
        TextView button = (TextView) convertView.findViewById(R.id.customer_btn);
        button.setText("发放");
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCallBack.callBack(position, row.customerManagerID);
            }
        });
        return convertView;
    }
}
