/*
 * Lists GivingCustomerModel entries with name, mobile and an action button. The button is enabled
 * only for entries whose giveScoreFlag is "0", and a tap passes the row position and the entry's
 * userID to the caller's callback. Views are reused through a ViewHolder kept as the row's tag.
 * Button style, enabled state and listener are set again on each bind, so a recycled row takes on
 * the current entry's state.
 */
package com.oblatia.youbao.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.oblatia.youbao.R;
import com.oblatia.youbao.datamodel.GivingCustomerModel;
import com.oblatia.youbao.utils.AdapterInterface;

import java.util.ArrayList;
import java.util.List;

public class GivingCustomerAdapter extends BaseAdapter {

    private Activity activity;
    private List<GivingCustomerModel.GivingCustomerObject> data = new ArrayList<>();
    private LayoutInflater mInflater;
    private AdapterInterface.AdapterCallBack mCallBack;

    public GivingCustomerAdapter(Activity activity, List<GivingCustomerModel.GivingCustomerObject> data, AdapterInterface.AdapterCallBack callBack) {
        this.activity = activity;
        this.data = data;
        this.mCallBack = callBack;
        mInflater = LayoutInflater.from(activity);
    }

    public void setData(List<GivingCustomerModel.GivingCustomerObject> data) {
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

    /**
     * setBackground needs API 16, which the annotation marks for this method.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.giving_customer_item, null);
            holder = new ViewHolder();
            holder.customer_name = (TextView) convertView.findViewById(R.id.customer_name);
            holder.customer_phone = (TextView) convertView.findViewById(R.id.customer_phone);

            holder.customer_btn = (TextView) convertView.findViewById(R.id.customer_btn);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        try {
            final GivingCustomerModel.GivingCustomerObject model = data.get(position);

            holder.customer_name.setText(model.name);
            holder.customer_phone.setText(model.mobile);
            holder.customer_name.setTextIsSelectable(true);
            holder.customer_phone.setTextIsSelectable(true);
            // A flag of "0" gets the active orange style and an enabled button; any other value
            // gets the grey disabled style; a null flag throws and the row keeps what it showed
            // before.
            if (model.giveScoreFlag.equals("0")) {
                holder.customer_btn.setBackground(activity.getResources().getDrawable(R.drawable.yellow_white_selector));
                holder.customer_btn.setTextColor(Color.parseColor("#fa7047"));
                holder.customer_btn.setEnabled(true);
            }else {
                holder.customer_btn.setBackground(activity.getResources().getDrawable(R.drawable.grey_3dp));
                holder.customer_btn.setTextColor(Color.parseColor("#ffcccfd3"));
                // A disabled view does not deliver clicks, so the listener below only fires for
                // entries with flag "0".
                holder.customer_btn.setEnabled(false);
            }
            // A new listener is set each bind so it captures this row's position and model rather
            // than those the recycled view held.
            holder.customer_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mCallBack != null) {
                        mCallBack.callBack(position, model.userID);
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    public static class ViewHolder {
        TextView customer_name;
        TextView customer_phone;
        TextView customer_btn;
    }

}
