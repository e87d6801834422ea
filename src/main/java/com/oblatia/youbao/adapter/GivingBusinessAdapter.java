/*
 * Lists GivingBusinessModel entries with their quota totals and an amount field. When a row's
 * button is tapped, the amount typed in that row is handed to the caller's callback together with
 * the row position. The EditText's tag records which position its text belongs to, so a recycled
 * row view drops text typed for another entry. The button listener reads the EditText at tap time,
 * so the callback gets what is in the field when the button is tapped.
 */
package com.oblatia.youbao.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.oblatia.youbao.R;
import com.oblatia.youbao.datamodel.GivingBusinessModel;
import com.oblatia.youbao.utils.AdapterInterface;

import java.util.ArrayList;
import java.util.List;

public class GivingBusinessAdapter extends BaseAdapter {

    private Activity activity;
    private List<GivingBusinessModel.GivingBusinessObject> data = new ArrayList<>();
    private LayoutInflater mInflater;
    private AdapterInterface.AdapterCallBack mCallBack;

    public GivingBusinessAdapter(Activity activity, List<GivingBusinessModel.GivingBusinessObject> data, AdapterInterface.AdapterCallBack callBack) {
        this.activity = activity;
        this.data = data;
        this.mCallBack = callBack;
        mInflater = LayoutInflater.from(activity);
    }

    public void setData(List<GivingBusinessModel.GivingBusinessObject> data) {
        this.data = data;
    }

    @Override
    public int getCount() {
        // A null list and an empty list both give zero rows.
        return (data != null && data.size() != 0) ? data.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return data != null ? data.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.giving_business_item, null);
            holder = new ViewHolder();

            holder.business_name = (TextView) convertView.findViewById(R.id.business_name);
            holder.business_mobile = (TextView) convertView.findViewById(R.id.business_mobile);

            holder.business_places_total = (TextView) convertView.findViewById(R.id.business_places_total);
            holder.business_used_places = (TextView) convertView.findViewById(R.id.business_used_places);
            holder.business_num = (EditText) convertView.findViewById(R.id.business_num);
            holder.business_btn = (TextView) convertView.findViewById(R.id.business_btn);

            // The holder is kept as the row's tag so recycled views skip the view lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        try {
            final GivingBusinessModel.GivingBusinessObject model = data.get(position);

            holder.business_name.setText(model.name);
            holder.business_mobile.setText("(" + model.mobile + ")");
            holder.business_name.setTextIsSelectable(true);
            holder.business_mobile.setTextIsSelectable(true);
            // Labels are prefixed to the raw quota values, which are appended as they stand.
            holder.business_places_total.setText("总共获得名额  " + model.totalQuota);
            holder.business_used_places.setText("已使用名额  " +model.usedQuota);
            // A row view reused for another entry starts with an empty amount, so typed text is
            // never sent for the wrong one.
            if (!Integer.valueOf(position).equals(holder.business_num.getTag())) {
                holder.business_num.setText("");
                holder.business_num.setTag(position);
            }

            // A final copy is captured by the anonymous listener below.
            final ViewHolder vholder =holder;
            // The listener is replaced on every bind so it captures this row's position and not
            // the one the recycled view held.
            holder.business_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mCallBack != null) {
                        // The text is passed unparsed and may be empty; checking it is left to the
                        // callback.
                        mCallBack.callBack(position, vholder.business_num.getText().toString());
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    public static class ViewHolder {
        TextView business_name;
        TextView business_mobile;
        TextView business_places_total;
        TextView business_used_places;
        EditText business_num;
        TextView business_btn;
    }

}
