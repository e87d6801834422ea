package com.oblatia.youbao.adapter;

import android.app.Activity;

import com.oblatia.youbao.datamodel.MerchantsModel;

import java.util.List;

/**
 * The home page's quality merchants: picture and store name only.
 */
public class StoreAdapter extends MerchantsAdapter {
    public StoreAdapter(Activity activity, List<MerchantsModel.Merchants> data) {
        super(activity, data);
    }

    @Override
    protected String address(MerchantsModel.Merchants merchant) {
        return "";
    }
}
