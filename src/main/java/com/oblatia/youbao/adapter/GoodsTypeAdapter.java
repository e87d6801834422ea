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
import com.oblatia.youbao.datamodel.GoodsTypeModel;
import com.oblatia.youbao.utils.UIUtil;

import java.util.List;

/**
 * Second-level goods kinds: picture and name.
 */
public class GoodsTypeAdapter extends BaseAdapter {
    private List<GoodsTypeModel> data;
    private Activity activity;
    private LayoutInflater mInflater;

    public GoodsTypeAdapter(Activity activity, List<GoodsTypeModel> data) {
        this.activity = activity;
        this.data = data;
        mInflater = LayoutInflater.from(activity);
    }

    public void setData(List<GoodsTypeModel> data) {
        this.data = data;
    }

    @Override
    public int getCount() {
        return data != null ? data.size() : 0;
    }

    @Override
    public GoodsTypeModel getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GoodMerchantsAdapter.ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_goodmerchant, null);
            holder = new GoodMerchantsAdapter.ViewHolder();
            holder.sdv = (SimpleDraweeView) convertView.findViewById(R.id.sdv);
            holder.tv_storeName = (TextView) convertView.findViewById(R.id.tv_storeName);
            convertView.setTag(holder);
        } else {
            holder = (GoodMerchantsAdapter.ViewHolder) convertView.getTag();
        }
        GoodsTypeModel kind = data.get(position);
        holder.tv_storeName.setText(kind.name);
        if (!TextUtils.isEmpty(kind.image)) {
            holder.sdv.setImageURI(Uri.parse(kind.image));
        } else {
            holder.sdv.setImageBitmap(UIUtil.readBitMap(activity, R.drawable.ic_empty));
        }
        return convertView;
    }
}
