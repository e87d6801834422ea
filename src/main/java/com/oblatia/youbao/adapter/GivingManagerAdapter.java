/*
 * Fills a list with one row per GivingManagerModel entry, showing name, mobile, total and used
 * quota, an amount field and a button. getView inflates giving_business_item and binds it through
 * a GivingBusinessAdapter.ViewHolder stored in the row's tag. A button tap passes the row position
 * and the typed amount text to the AdapterCallBack given to the constructor. setData only swaps
 * the list reference, so the list shows the new entries only after notifyDataSetChanged is called.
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
import com.oblatia.youbao.datamodel.GivingManagerModel;
import com.oblatia.youbao.utils.AdapterInterface;

import java.util.ArrayList;
import java.util.List;

public class GivingManagerAdapter extends BaseAdapter {

    private Activity activity;
    private List<GivingManagerModel.GivingManagerObject> data = new ArrayList<GivingManagerModel.GivingManagerObject>();
    /**
     * Receives the row position and the raw amount text; when it is null, button taps do nothing.
     */
    private AdapterInterface.AdapterCallBack mCallBack;
    private LayoutInflater mInflater;

    public GivingManagerAdapter(Activity activity, List<GivingManagerModel.GivingManagerObject> data, AdapterInterface.AdapterCallBack callBack) {
        this.activity = activity;
        this.data = data;
        this.mCallBack = callBack;
        mInflater = LayoutInflater.from(activity);
    }

    public void setData(List<GivingManagerModel.GivingManagerObject> data) {
        this.data = data;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return data != null && data.size() != 0 ? data.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Only a null list is guarded; a position past the end still throws
        // IndexOutOfBoundsException.
        return data != null ? data.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final GivingBusinessAdapter.ViewHolder holder;
        // A row view is inflated only when none is recycled; the holder caches its child views in
        // the tag so later binds skip findViewById.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.giving_business_item, null);
            holder = new GivingBusinessAdapter.ViewHolder();
            holder.business_name = (TextView) convertView.findViewById(R.id.business_name);
            holder.business_mobile = (TextView) convertView.findViewById(R.id.business_mobile);
            holder.business_places_total = (TextView) convertView.findViewById(R.id.business_places_total);
            holder.business_used_places = (TextView) convertView.findViewById(R.id.business_used_places);
            holder.business_num = (EditText) convertView.findViewById(R.id.business_num);
            holder.business_btn = (TextView) convertView.findViewById(R.id.business_btn);
            convertView.setTag(holder);
        } else {
            holder = (GivingBusinessAdapter.ViewHolder) convertView.getTag();
        }
        // Any exception while binding, such as from a null entry, is printed and the row is
        // returned partly bound.
        try {
            GivingManagerModel.GivingManagerObject model = data.get(position);
            holder.business_name.setText(model.name);
            // The mobile is wrapped in brackets, e.g. 123 shows as (123).
            holder.business_mobile.setText("(" + model.mobile + ")");
            holder.business_name.setTextIsSelectable(true);
            holder.business_mobile.setTextIsSelectable(true);
            holder.business_places_total.setText("总共获得名额  " + model.totalQuota);
            holder.business_used_places.setText("已使用名额  " + model.usedQuota);
            // A row view reused for another entry starts with an empty amount, so typed text is
            // never sent for the wrong one.
            if (!Integer.valueOf(position).equals(holder.business_num.getTag())) {
                holder.business_num.setText("");
                // The tag records which position the field's text belongs to, so rebinding the
                // same position keeps what the user has typed.
                holder.business_num.setTag(position);
            }
            final GivingBusinessAdapter.ViewHolder vholder = holder;
            // A new listener is set on every bind so the position it captures matches the entry
            // the row now shows.
            holder.business_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mCallBack != null) {

                        // The text is passed unparsed and may be empty; checking the amount is
                        // left to the callback.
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
