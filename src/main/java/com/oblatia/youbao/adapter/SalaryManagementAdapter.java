/*
 * Binds each wage row into giving_customer_item: the mobile number in the name field, the address
 * and wage in the phone field, and a pay-out button. The button's listener is set again on every
 * bind and captures that bind's position and row. A recycled view therefore reports the row it now
 * shows.
 */
package com.oblatia.youbao.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblatia.youbao.R;
import com.oblatia.youbao.datamodel.SalaryManagementModel;
import com.oblatia.youbao.utils.AdapterInterface;

import java.util.List;

/**
 * Customer managers' wages of the month, each with a pay-out button that passes the position and
 * the manager's id to the callback.
 */
public class SalaryManagementAdapter extends ItemAdapter<SalaryManagementModel.SalaryManagementObject> {
    /**
     * Receives the row position and customerManagerID on each button tap.
     */
    private AdapterInterface.AdapterCallBack mCallBack;

    public SalaryManagementAdapter(Activity activity, List<SalaryManagementModel.SalaryManagementObject> data,
                                   AdapterInterface.AdapterCallBack callBack) {
        super(activity, data);
        this.mCallBack = callBack;
    }

    public void setData(List<SalaryManagementModel.SalaryManagementObject> data) {
        changeData(data);
    }

    @Override
    public View initView(LayoutInflater inflater, final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.giving_customer_item, null);
        }
        // The second text is the address, two spaces, then the wage wrapped as 工资:…元; for example,
        // a wage of 3000 ends the line with 工资:3000元.
        final SalaryManagementModel.SalaryManagementObject row = getValue(position);
        ((TextView) convertView.findViewById(R.id.customer_name)).setText(row.mobile);
        ((TextView) convertView.findViewById(R.id.customer_phone)).setText(row.address + "  工资:" + row.wage + "元");
        TextView button = (TextView) convertView.findViewById(R.id.customer_btn);
        button.setText("发放");
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id passed is the manager's customerManagerID, not the mobile number shown in
                // the row.
                mCallBack.callBack(position, row.customerManagerID);
            }
        });
        return convertView;
    }
}
