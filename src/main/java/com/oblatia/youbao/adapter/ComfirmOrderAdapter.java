/*
 * Shows cart lines for order confirmation in a RecyclerView, grouped by shop: each row shows one
 * product, plus a shop header or a footer only where the shop id differs from the neighbouring
 * row. Grouping relies on rows of one shop being adjacent; a shop split into two separate runs
 * gets two headers and two footers. The footer shows freight summed from the start of the shop's
 * run up to the current row, so the last row of a run shows the run's total. The listener setters
 * store the listeners given to them.
 */
package com.oblatia.youbao.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.oblatia.youbao.R;
import com.oblatia.youbao.datamodel.ShopCartModel;
import com.oblatia.youbao.utils.UIUtil;

import java.util.List;

/**
 * 购物车
 */

public class ComfirmOrderAdapter extends RecyclerView.Adapter<ComfirmOrderAdapter.MyViewHolder> {

    private final Context context;
    private List<ShopCartModel.CartlistBean> data;
    /**
     * Running freight total of the row being bound: its shop's rows up to it. For example, shop
     * rows with freight 5 and 3 make the second row show 快递￥8.0.
     */
    private double freight = 0;


    public ComfirmOrderAdapter(Context context, List<ShopCartModel.CartlistBean> data) {
        this.context = context;
        this.data = data;
    }

    public void setData(List<ShopCartModel.CartlistBean> data) {
        this.data = data;
    }


    private View headerView;

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.goods_order_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        ShopCartModel.CartlistBean bean = data.get(position);
        // A header appears on row 0 and wherever the shop id differs from the row above; for shop
        // ids A, A, B the headers are on rows 0 and 2.
        if (position > 0) {
            // Shop ids are compared with equals, so a null shop id on this row throws.
            if (data.get(position).getShopId().equals(data.get(position - 1).getShopId())) {
                holder.llShopCartHeader.setVisibility(View.GONE);
            } else {
                freight = 0;
                holder.llShopCartHeader.setVisibility(View.VISIBLE);
            }
        } else {
            freight = 0;
            holder.llShopCartHeader.setVisibility(View.VISIBLE);
        }

        // A footer appears on the last row and wherever the next row belongs to another shop; for
        // A, A, B the footers are on rows 1 and 2.
        if (position < data.size() - 1) {
            if (data.get(position).getShopId().equals(data.get(position + 1).getShopId())) {
                holder.footer.setVisibility(View.GONE);
            } else {
                holder.footer.setVisibility(View.VISIBLE);
            }
        } else {
            holder.footer.setVisibility(View.VISIBLE);
        }


        // The shop's running freight is summed from the rows of its run up to this one, so it does
        // not hang on the order in which rows are bound (scrolling back binds rows out of order).
        freight = 0;
        // The walk stops at index 0 or at the first earlier row of another shop; for shop ids B,
        // A, A with freight 2, 5, 3, row 2 adds 3 and 5, stops at row 0, and shows 快递￥8.0.
        for (int i = position; i >= 0 && data.get(i).getShopId().equals(bean.getShopId()); i--) {
            freight += data.get(i).getFreight();
        }
        holder.item_order_shopname.setText(bean.getShopName());
        // A missing or empty picture URL gets the local placeholder bitmap, otherwise the drawee
        // loads the URI itself.
        if (!TextUtils.isEmpty(bean.getDefaultPic())) {
            Uri uri = Uri.parse(bean.getDefaultPic());
            holder.item_order_img.setImageURI(uri);
        }else{
            holder.item_order_img.setImageBitmap(UIUtil.readBitMap(context,R.drawable.ic_empty));
        }
        holder.item_order_name.setText(bean.getProductName());
        // The price is appended as it stands, so a double shows with its decimal part, for example
        // ￥12.0.
        holder.item_order_price.setText("￥" + bean.getPrice());
        holder.item_order_num.setText("×" + bean.getCount());
        holder.tv_freight.setText("快递￥" + freight);

    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        int ret = 0;
        if (data == null) {
            ret = 0;
        } else {
            ret = data.size();
        }

        if (headerView != null)
            ret += 1;

        return ret;
    }

    public View getHeaderView() {
        return headerView;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        private SimpleDraweeView item_order_img;
        private TextView item_order_shopname;
        private TextView item_order_name;
        private TextView item_order_price;
        private TextView item_order_num;

        private RelativeLayout footer;
        private TextView tv_freight;
        private LinearLayout llShopCartHeader;

        /**
         * Child views are looked up once per holder and reused on every bind.
         */
        public MyViewHolder(View view) {
            super(view);
            llShopCartHeader = (LinearLayout) view.findViewById(R.id.ll_shopcart_header);
            item_order_img = (SimpleDraweeView) view.findViewById(R.id.item_order_img);
            item_order_name = (TextView) view.findViewById(R.id.item_order_name);
            item_order_price = (TextView) view.findViewById(R.id.item_order_price);
            item_order_num = (TextView) view.findViewById(R.id.item_order_num);
            footer = (RelativeLayout) view.findViewById(R.id.footer);
            item_order_shopname = (TextView) view.findViewById(R.id.item_order_shopname);
            tv_freight = (TextView) view.findViewById(R.id.tv_freight);
        }
    }

    //define interface
    public static interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public static interface OnDeleteClickListener {
        void onDeleteClick(View view, int position, int count);
    }

    public static interface OnEditClickListener {
        void onEditClick(int position, int pos, int count);
    }

    public static interface OnResfreshListener {
        void onResfresh(boolean isTrue);

    }

    private OnItemClickListener mOnItemClickListener;
    private OnDeleteClickListener mOnDeleteClickListener;
    private OnEditClickListener mOnEditClickListener;

    private OnResfreshListener mOnResfreshListener;

    // setter入口函数
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public void setOnDeleteClickListener(OnDeleteClickListener listener) {
        this.mOnDeleteClickListener = listener;

    }

    public void setOnEditClickListener(OnEditClickListener listener) {
        this.mOnEditClickListener = listener;
    }

    public void setResfreshListener(OnResfreshListener mOnResfreshListener) {
        this.mOnResfreshListener = mOnResfreshListener;
    }


}
