/*
 * Binds merchants into item_goodmerchant cells through GoodMerchantsAdapter.ViewHolder, preferring
 * the thumbnail over the full storefront picture. The second line comes from the protected address
 * method, which a subclass can override to change or blank it. getItem and getData return the
 * rows.
 */
package com.oblatia.youbao.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.oblatia.youbao.R;
import com.oblatia.youbao.datamodel.MerchantsModel;

import java.util.List;

/**
 * Merchant grid cells: storefront picture, store name and address.
 */
public class MerchantsAdapter extends ItemAdapter<MerchantsModel.Merchants> {

    public MerchantsAdapter(Activity activity, List<MerchantsModel.Merchants> data) {
        super(activity, data);
    }

    public List<MerchantsModel.Merchants> getData() {
        return getDatas();
    }

    @Override
    public MerchantsModel.Merchants getItem(int position) {
        return getValue(position);
    }

    @Override
    public View initView(LayoutInflater inflater, int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_goodmerchant, null);
        }
        MerchantsModel.Merchants merchant = getValue(position);
        GoodMerchantsAdapter.ViewHolder holder = GoodMerchantsAdapter.ViewHolder.of(convertView);
        // The position is stored in the holder on every bind, because a recycled cell may now show
        // a different row.
        holder.position = position;
        // With an empty thumbnail, storeAppearance is used; if that is empty too, show draws the
        // placeholder.
        holder.show(merchant.storeName, address(merchant), TextUtils.isEmpty(merchant.storeAppearanceThumb)
                ? merchant.storeAppearance : merchant.storeAppearanceThumb);
        return convertView;
    }

    /**
     * The override point for the cell's second line; here it is the merchant's address as given.
     */
    protected String address(MerchantsModel.Merchants merchant) {
        return merchant.address;
    }
}
