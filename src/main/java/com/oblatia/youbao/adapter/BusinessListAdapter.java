/*
 * Binds goods entries to rows that show a name, a price and a thumbnail, using the
 * item_goodmerchant layout and the holder type declared in GoodMerchantsAdapter. getView fills the
 * holder once per new row view and reuses it through the view's tag. The price is written into the
 * address view with a yuan sign in front.
 */
package com.oblatia.youbao.adapter;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.oblatia.youbao.R;
import com.oblatia.youbao.datamodel.GoodsListModel;
import com.oblatia.youbao.utils.AdapterInterface;
import com.oblatia.youbao.utils.UIUtil;

import java.util.ArrayList;
import java.util.List;

public class BusinessListAdapter extends BaseAdapter{
    public List<GoodsListModel.Goods> data = new ArrayList<>();
    private LayoutInflater mInflater;
    private Activity activity;
    private AdapterInterface.AdapterCallBack mCallBack;

    public BusinessListAdapter(Activity activity, List<GoodsListModel.Goods> data, AdapterInterface.AdapterCallBack mCallBack) {
        this.activity = activity;
        this.data = data;
        this.mCallBack = mCallBack;
        mInflater = LayoutInflater.from(activity);
    }

    /**
     * Only replaces the reference; call notifyDataSetChanged afterwards so the list redraws.
     */
    public void setData(List<GoodsListModel.Goods> data) {
        this.data = data;
    }

    public List<GoodsListModel.Goods> getData(){
        return data;
    }

    @Override
    public int getCount() {
        // A null list and an empty list both give zero rows.
        return (null != data && 0 != data.size()) ? data.size() : 0;
    }

    @Override
    public GoodsListModel.Goods getItem(int position) {
        // A null list yields null; a position past the end still throws from List.get.
        return null != data ? data.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GoodMerchantsAdapter.ViewHolder holder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_goodmerchant, null);
            holder = new GoodMerchantsAdapter.ViewHolder();
            holder.sdv = (SimpleDraweeView)convertView.findViewById(R.id.sdv);
            holder.tv_storeName = (TextView)convertView.findViewById(R.id.tv_storeName);
            holder.tv_address = (TextView)convertView.findViewById(R.id.tv_address);
            convertView.setTag(holder);
        }
        else{
            holder = (GoodMerchantsAdapter.ViewHolder) convertView.getTag();
        }
        try {
            GoodsListModel.Goods order = data.get(position);
            holder.tv_storeName.setText(order.name);
            holder.tv_address.setText("￥"+order.price);
            holder.position = position;
            // An empty or null thumbnail falls back to the placeholder drawable. The else branch
            // matters because a recycled row would otherwise keep the previous item's image.
            if(!TextUtils.isEmpty(order.thumbnail)) {
                Uri uri = Uri.parse(order.thumbnail);
                holder.sdv.setImageURI(uri);
            }
            else
                holder.sdv.setImageBitmap(UIUtil.readBitMap(activity,R.drawable.ic_empty));
        } catch (Exception e) {
            // A failure while binding is only printed, so the row keeps whatever was filled in
            // before the exception.
            e.printStackTrace();
        }
        return convertView;
    }

    public static class ViewHolder {
        int position;
        TextView tv_storeName;
        TextView tv_address;
        SimpleDraweeView sdv;
    }
}
