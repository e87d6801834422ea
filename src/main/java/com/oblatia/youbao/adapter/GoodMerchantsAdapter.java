package com.oblatia.youbao.adapter;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.oblatia.youbao.R;
import com.oblatia.youbao.datamodel.GoodsListModel;
import com.oblatia.youbao.utils.UIUtil;

import java.util.List;

/**
 * The mall's goods grids: BusinessListAdapter's cells without a row callback.
 */
public class GoodMerchantsAdapter extends BusinessListAdapter {
    public GoodMerchantsAdapter(Activity activity, List<GoodsListModel.Goods> data) {
        super(activity, data, null);
    }

    /**
     * The views of an item_goodmerchant cell: a picture and two lines.
     */
    public static class ViewHolder extends BusinessListAdapter.ViewHolder {

        /** The cell's holder, made and kept with the cell the first time. */
        static ViewHolder of(View cell) {
            if (cell.getTag() == null) {
                ViewHolder holder = new ViewHolder();
                holder.sdv = (SimpleDraweeView) cell.findViewById(R.id.sdv);
                holder.tv_storeName = (TextView) cell.findViewById(R.id.tv_storeName);
                holder.tv_address = (TextView) cell.findViewById(R.id.tv_address);
                cell.setTag(holder);
            }
            return (ViewHolder) cell.getTag();
        }

        /** An empty picture shows the bundled ic_empty. */
        void show(String name, String line, String picture) {
            tv_storeName.setText(name);
            tv_address.setText(line);
            if (!TextUtils.isEmpty(picture)) {
                sdv.setImageURI(Uri.parse(picture));
            } else {
                sdv.setImageBitmap(UIUtil.readBitMap(sdv.getContext(), R.drawable.ic_empty));
            }
        }
    }
}
