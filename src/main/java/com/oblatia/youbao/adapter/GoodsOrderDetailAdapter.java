/*
 * Lists the goods of one order, each row with a thumbnail, name, price, quantity and a refund
 * button. The whole order model is kept so getView can read its pay and order status, while the
 * rows come from its items list, copied in by setData. The refund button is shown only for items
 * that may still be refunded, and a tap hands that item to the OnClickListener set through
 * setOnClickListener.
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
import com.oblatia.youbao.datamodel.GoodsOrderDetialModel;

import java.util.ArrayList;
import java.util.List;

public class GoodsOrderDetailAdapter extends BaseAdapter {

    /**
     * Its payStatus and orderStatus decide refund visibility for every row.
     */
    public GoodsOrderDetialModel data;
    /**
     * The rows are read from this list, which setData takes from data.items.
     */
    public List<GoodsOrderDetialModel.GoodsItems> goodData = new ArrayList<>();
    private LayoutInflater mInflater;
    private Activity activity;
    private OnClickListener mOnClickListener;

    public GoodsOrderDetailAdapter(Activity activity, GoodsOrderDetialModel data) {
        this.activity = activity;
        this.data = data;
        this.goodData = goodData;
        mInflater = LayoutInflater.from(activity);
    }

    /**
     * data must not be null, since its items are read; the adapter does not call
     * notifyDataSetChanged itself.
     */
    public void setData(GoodsOrderDetialModel data) {
        this.data = data;
        this.goodData = data.items;
    }

    public GoodsOrderDetialModel getData(){
        return data;
    }

    @Override
    public int getCount() {
        // A null or empty items list counts as zero rows.
        return goodData != null && goodData.size() != 0 ? goodData.size() : 0;
    }

    @Override
    public GoodsOrderDetialModel.GoodsItems getItem(int position) {
        return goodData != null ? goodData.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            // Inflated only when no recycled view is given; the holder is kept in the view's tag.
            convertView = mInflater.inflate(R.layout.goods_order_detail_item, null);
            holder = new ViewHolder();
            holder.item_order_img = (SimpleDraweeView) convertView.findViewById(R.id.item_order_img);
            holder.item_order_name = (TextView) convertView.findViewById(R.id.item_order_name);
            holder.item_order_price = (TextView) convertView.findViewById(R.id.item_order_price);
            holder.item_order_num = (TextView) convertView.findViewById(R.id.item_order_num);
            holder.btn_refund = (TextView) convertView.findViewById(R.id.btn_refund);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        try {
            GoodsOrderDetialModel.GoodsItems order = goodData.get(position);
            holder.item_order_name.setText(order.name);
            // Price and quantity get a currency sign and a multiplication sign, e.g. 12.5 and 2
            // show as ￥12.5 and ×2.
            holder.item_order_price.setText("￥" + order.price);
            holder.item_order_num.setText("×" + order.quantity);
            String image = order.thumbnail;
            if (!TextUtils.isEmpty(image)) {
                // A non-empty thumbnail string is parsed as a URI and loaded by Fresco.
                Uri uri = Uri.parse(image);
                holder.item_order_img.setImageURI(uri);
            } else {
                // A reused row view drops the picture of the goods it showed before.
                holder.item_order_img.setImageURI((Uri) null);
            }
            // The listener reads goodData at tap time, so it hands over whatever item sits at that
            // position when the button is pressed.
            holder.btn_refund.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnClickListener != null) {
                        mOnClickListener.onclick(goodData.get(position));
                    }
                }
            });
            // Hidden first so a recycled row does not keep a button shown for an earlier item; the
            // checks below can only reveal it.
            holder.btn_refund.setVisibility(View.GONE);
            // The button shows only for a Paid order whose status is New, Sent or Complete (a
            // Cancel order never qualifies) and whose item status is neither Refund nor Refunded;
            // e.g. a Paid, Sent order with item status Refund keeps it hidden.
            if (TextUtils.equals("Paid",data.payStatus)) {
                if(!TextUtils.equals("Cancel",data.orderStatus)){
                    if (TextUtils.equals("New",data.orderStatus)) {
                        // TextUtils.equals treats null as unequal to any text, so an item with a
                        // null status still gets the button.
                        if (!TextUtils.equals("Refund", order.status) && !TextUtils.equals("Refunded", order.status))
                            holder.btn_refund.setVisibility(View.VISIBLE);
                    }else if (TextUtils.equals("Sent",data.orderStatus)) {
                        if (!TextUtils.equals("Refund",order.status) && !TextUtils.equals("Refunded",order.status))
                            holder.btn_refund.setVisibility(View.VISIBLE);
                    }else if (TextUtils.equals("Complete",data.orderStatus)) {
                        if (!TextUtils.equals("Refund",order.status) && !TextUtils.equals("Refunded",order.status))
                            holder.btn_refund.setVisibility(View.VISIBLE);
                    }
                }
            }
        } catch (Exception e) {
            // Any exception while binding is printed and the row is returned partly bound.
            e.printStackTrace();
        }
        return convertView;
    }

    /**
     * Passing null makes refund taps do nothing.
     */
    public void setOnClickListener(OnClickListener mOnClickhListener) {
        this.mOnClickListener = mOnClickhListener;
    }

    /**
     * Receives the goods item whose refund button was tapped.
     */
    public interface OnClickListener {
        void onclick(GoodsOrderDetialModel.GoodsItems model);
    }

    public static class ViewHolder {
        SimpleDraweeView item_order_img;
        TextView item_order_name;
        TextView item_order_price;
        TextView item_order_num;
        TextView btn_refund;
    }
}
