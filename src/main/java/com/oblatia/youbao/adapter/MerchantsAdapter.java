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
import com.oblatia.youbao.datamodel.MerchantsModel;
import com.oblatia.youbao.utils.UIUtil;

import java.util.List;

/**
 * Merchant grid cells: storefront picture, store name and address.
 */
public class MerchantsAdapter extends BaseAdapter {
    private List<MerchantsModel.Merchants> data;
    private Activity activity;
    private LayoutInflater mInflater;

    public MerchantsAdapter(Activity activity, List<MerchantsModel.Merchants> data) {
        this.activity = activity;
        this.data = data;
        mInflater = LayoutInflater.from(activity);
    }

    public List<MerchantsModel.Merchants> getData() {
        return data;
    }

    @Override
    public int getCount() {
        return data != null ? data.size() : 0;
    }

    @Override
    public MerchantsModel.Merchants getItem(int position) {
        return data != null ? data.get(position) : null;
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
            holder.tv_address = (TextView) convertView.findViewById(R.id.tv_address);
            convertView.setTag(holder);
        } else {
            holder = (GoodMerchantsAdapter.ViewHolder) convertView.getTag();
        }
        MerchantsModel.Merchants merchant = data.get(position);
        holder.position = position;
        holder.tv_storeName.setText(merchant.storeName);
        holder.tv_address.setText(address(merchant));
        String picture = TextUtils.isEmpty(merchant.storeAppearanceThumb) ? merchant.storeAppearance : merchant.storeAppearanceThumb;
        if (!TextUtils.isEmpty(picture)) {
            holder.sdv.setImageURI(Uri.parse(picture));
        } else {
            holder.sdv.setImageBitmap(UIUtil.readBitMap(activity, R.drawable.ic_empty));
        }
        return convertView;
    }

    protected String address(MerchantsModel.Merchants merchant) {
        return merchant.address;
    }
}
