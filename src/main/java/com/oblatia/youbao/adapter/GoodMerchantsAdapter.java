package com.oblatia.youbao.adapter;

import android.app.Activity;

import com.oblatia.youbao.datamodel.GoodsListModel;

import java.util.List;

/**
 * The mall's goods grids: BusinessListAdapter's cells without a row callback.
 */
public class GoodMerchantsAdapter extends BusinessListAdapter {
    public GoodMerchantsAdapter(Activity activity, List<GoodsListModel.Goods> data) {
        super(activity, data, null);
    }

    public static class ViewHolder extends BusinessListAdapter.ViewHolder {
    }
}
