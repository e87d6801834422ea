/*
 * Shows shopping-cart lines in a RecyclerView, with a shop header only where a line's shop differs
 * from the line above it. All per-line state lives in the CartlistBean entries themselves: count,
 * line and shop selection, and the status and singleStatus edit flags. Each click handler changes
 * those entries and then calls notifyDataSetChanged, so every row is rebound from the list.
 * Listeners set through the setters are told of row clicks, deletions and count changes. On every
 * bind they are also told whether all lines are selected.
 */
package com.oblatia.youbao.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.oblatia.youbao.R;
import com.oblatia.youbao.datamodel.ShopCartModel;
import com.oblatia.youbao.fragment.ShopCartFragment;
import com.oblatia.youbao.utils.UIUtil;

import java.util.List;

public class ShopCartAdapter extends RecyclerView.Adapter<ShopCartAdapter.MyViewHolder> {
    /**
     * Each listener is optional and is checked for null before use.
     */
    private OnItemClickListener mOnItemClickListener;
    private OnDeleteClickListener mOnDeleteClickListener;
    private OnEditClickListener mOnEditClickListener;
    private OnResfreshListener mOnResfreshListener;
    private Context context;
    /**
     * The handlers change entries in this list and remove items from it, so the caller's list
     * changes as well.
     */
    private List<ShopCartModel.CartlistBean> data;

    private View headerView;



    public ShopCartAdapter(Context context, List<ShopCartModel.CartlistBean> data){
        this.context = context;
        this.data = data;
    }

    /**
     * Does not refresh the view; the caller must call notifyDataSetChanged.
     */
    public void setData(List<ShopCartModel.CartlistBean> data){
        this.data = data;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with false applies its layout params without attaching the view.
        View view = LayoutInflater.from(context).inflate(R.layout.item_shopcart, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // A line with an empty picture address shows the ic_empty drawable, read through UIUtil.
        if(!TextUtils.isEmpty(data.get(position).getDefaultPic())){
            Uri uri=Uri.parse(data.get(position).getDefaultPic());
            holder.ivShopCartClothPic.setImageURI(uri);
        }else {
            holder.ivShopCartClothPic.setImageBitmap(UIUtil.readBitMap(context, R.drawable.ic_empty));
        }
        if(position>0) {
            // Shown again on a row view that row 0 used before.
            holder.line.setVisibility(View.VISIBLE);
            // Headers depend on lines of the same shop being next to each other. Example: shops A,
            // A, B give headers on rows 0 and 2 only.
            if (data.get(position).getShopId().equals(data.get(position-1).getShopId())){
                holder.llShopCartHeader.setVisibility(View.GONE);
            }else {
                holder.llShopCartHeader.setVisibility(View.VISIBLE);
            }
        }else {
            holder.line.setVisibility(View.GONE);
            holder.llShopCartHeader.setVisibility(View.VISIBLE);
        }
        // With both flags 0 the row is read-only: it shows the name and "×n", with no stepper and
        // no delete. status 1 shows the stepper without delete. singleStatus 1 shows the stepper
        // with delete and "完成".
        if(data.get(position).getStatus()==0&&data.get(position).getSingleStatus()==0) {
            holder.ivShopCartClothDelete.setVisibility(View.GONE);
            holder.layout_count.setVisibility(View.GONE);
            holder.tv_count.setVisibility(View.VISIBLE);
            holder.tvShopCartClothName.setVisibility(View.VISIBLE);
            holder.item_editor.setText("编辑");
        }else {
            if(data.get(position).getStatus()==1){
                holder.ivShopCartClothDelete.setVisibility(View.GONE);
                holder.item_editor.setText("编辑");
            }else if(data.get(position).getSingleStatus()==1){
                holder.ivShopCartClothDelete.setVisibility(View.VISIBLE);
                holder.item_editor.setText("完成");
            }
            holder.layout_count.setVisibility(View.VISIBLE);
            holder.tv_count.setVisibility(View.GONE);
            holder.tvShopCartClothName.setVisibility(View.GONE);
        }
        holder.tvShopCartClothSize.setVisibility(View.VISIBLE);
        holder.tvShopCartClothSize.setText("最高可抵积分："+data.get(position).getDeduction());
        holder.tvShopCartClothName.setText(data.get(position).getProductName());
        holder.tvShopCartShopName.setText(data.get(position).getShopName());
        holder.tvShopCartClothPrice.setText("¥"+data.get(position).getPrice());
        holder.etShopCartClothNum.setText(data.get(position).getCount()+"");
        holder.tv_count.setText("×"+data.get(position).getCount());

        // The whole list is scanned on every bind, so this fires once per bound row. The result is
        // true only when every line is selected, and false for an empty list.
        if(mOnResfreshListener!=null){
            boolean isSelect=false;
            for (int i=0;i<data.size();i++){
                if(!data.get(i).getIsSelect()){
                    isSelect=false;
                    break;
                }else {
                    isSelect=true;
                }
            }
            mOnResfreshListener.onResfresh(isSelect);
        }
        // The handlers use the position captured at bind time. Each change ends with
        // notifyDataSetChanged, so rows are rebound with current positions.
        holder.item_editor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String shopId = data.get(position).getShopId();
               // The tapped line's singleStatus decides the new value for every line of its shop.
               // Example: it is 0, so all of that shop's lines become 1 and show delete.
               if(data.get(position).getSingleStatus()==0){
                   for (int i=0;i<data.size();i++){
                       if(data.get(i).getShopId().equals(shopId)){
                           data.get(i).setSingleStatus(1);
                       }
                   }
               }else {
                   for (int i=0;i<data.size();i++){
                       if(data.get(i).getShopId().equals(shopId)){
                           data.get(i).setSingleStatus(0);
                       }
                   }
               }
                notifyDataSetChanged();
            }
        });
        holder.ivShopCartClothMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At count 1 the tap does nothing, so this button never lowers a count below 1.
                if(data.get(position).getCount()>1) {
                    int count = data.get(position).getCount()-1;
                    // The count is set before the listener is told, so what it saves is the count
                    // shown. Example: count 3 is set to 2, then onEditClick(position, id, 2).
                    data.get(position).setCount(count);
                    if(mOnEditClickListener!=null){
                        mOnEditClickListener.onEditClick(position,data.get(position).getId(),count);
                    }
                    notifyDataSetChanged();
                }
            }
        });
        holder.ivShopCartClothAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No upper limit is checked. Example: count 3 becomes 4 and onEditClick gets 4.
                int count = data.get(position).getCount()+1;
                data.get(position).setCount(count);
                if(mOnEditClickListener!=null){
                    mOnEditClickListener.onEditClick(position,data.get(position).getId(),count);
                }
                notifyDataSetChanged();
            }
        });
        // xuanze02 marks a selected line or shop, and xuanze an unselected one.
        if(data.get(position).getIsSelect()){
            holder.ivShopCartClothSel.setImageDrawable(context.getResources().getDrawable(R.drawable.xuanze02));
        }else {
            holder.ivShopCartClothSel.setImageDrawable(context.getResources().getDrawable(R.drawable.xuanze));
        }
        if(data.get(position).getIsShopSelect()){
            holder.ivShopCartShopSel.setImageDrawable(context.getResources().getDrawable(R.drawable.xuanze02));
        }else {
            holder.ivShopCartShopSel.setImageDrawable(context.getResources().getDrawable(R.drawable.xuanze));
        }
        holder.ivShopCartClothDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               showDialog(v,position);
            }
        });
        holder.item_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, position);
                }
            }
        });
        holder.ivShopCartClothSel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After toggling the line, each shop's first line (isFirst 1) gets a shop flag
                // that is true only if all of that shop's lines are selected. Example: A lines
                // selected and unselected give false.
                data.get(position).setSelect(!data.get(position).getIsSelect());
                for (int i=0;i<data.size();i++){
                    if(data.get(i).getIsFirst()==1){
                        for (int j=0;j<data.size();j++){
                            if(data.get(j).getShopId().equals(data.get(i).getShopId())){
                                if(data.get(j).getIsSelect()){
                                    data.get(i).setShopSelect(true);
                                }else {
                                    data.get(i).setShopSelect(false);
                                    break;
                                }
                            }
                        }
                    }
                }
                notifyDataSetChanged();
            }
        });
        holder.ivShopCartShopSel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the shop's first line responds. It flips its shop flag and copies the new
                // value to every line with the same shopId.
                if(data.get(position).getIsFirst()==1) {
                    data.get(position).setShopSelect(!data.get(position).getIsShopSelect());
                    for (int i = 0; i < data.size(); i++) {
                        if (data.get(i).getShopId().equals(data.get(position).getShopId())) {
                            data.get(i).setSelect(data.get(position).getIsShopSelect());
                        }
                    }
                    notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * The line is removed before the delete listener runs, so the listener sees the shortened list
     * and gets the old position with 0. The list then goes through ShopCartFragment.isSelectFirst
     * before the rebind.
     */
    private void showDialog(View view, final int position) {
        data.remove(position);
        if (mOnDeleteClickListener != null) {
            mOnDeleteClickListener.onDeleteClick(view, position,0);
        }
        ShopCartFragment.isSelectFirst(data);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list counts as 0 rows.
        int count = data == null ? 0 : data.size();
        // A set header view adds one row to the count.
        if (headerView != null) {
            return count + 1;
        } else {
            return count;
        }
    }

    public View getHeaderView() {
        return headerView;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public void setOnDeleteClickListener(OnDeleteClickListener listener) {
        this.mOnDeleteClickListener = listener;
    }

    public void setOnEditClickListener(OnEditClickListener listener) {
        this.mOnEditClickListener = listener;
    }

    public void setResfreshListener(OnResfreshListener listener) {
        this.mOnResfreshListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface OnDeleteClickListener {
        void onDeleteClick(View view, int position ,int isSingleSelect);
    }

    public interface OnEditClickListener {
        void onEditClick(int position ,int id,int count);
    }

    public interface OnResfreshListener {
        void onResfresh(boolean isSelect);
    }

    /**
     * The minus, count and plus controls are TextViews, so the count cannot be typed in.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout llShopCartHeader;
        private ImageView ivShopCartShopSel;
        private TextView tvShopCartShopName;
        private ImageView ivShopCartClothSel;
        private TextView tvShopCartClothName;
        private TextView ivShopCartClothMinus;
        private TextView etShopCartClothNum;
        private TextView ivShopCartClothAdd;
        private SimpleDraweeView ivShopCartClothPic;
        private TextView tvShopCartClothSize;
        private TextView ivShopCartClothDelete;
        private TextView tvShopCartClothPrice;
        private LinearLayout layout_count;
        private TextView tv_count;
        private TextView item_editor;
        private View line;
        private View item_layout;
        public MyViewHolder(View view) {
            super(view);
            llShopCartHeader = (LinearLayout) view.findViewById(R.id.ll_shopcart_header);
            ivShopCartShopSel = (ImageView) view.findViewById(R.id.iv_item_shopcart_shopselect);
            tvShopCartShopName = (TextView) view.findViewById(R.id.tv_item_shopcart_shopname);
            ivShopCartClothSel = (ImageView) view.findViewById(R.id.tv_item_shopcart_clothselect);
            tvShopCartClothName = (TextView) view.findViewById(R.id.tv_item_shopcart_clothname);
            ivShopCartClothMinus = (TextView) view.findViewById(R.id.iv_item_shopcart_cloth_minus);
            etShopCartClothNum = (TextView) view.findViewById(R.id.et_item_shopcart_cloth_num);
            ivShopCartClothAdd = (TextView) view.findViewById(R.id.iv_item_shopcart_cloth_add);
            ivShopCartClothPic = (SimpleDraweeView) view.findViewById(R.id.iv_item_shopcart_cloth_pic);
            tvShopCartClothSize = (TextView) view.findViewById(R.id.tv_point);
            ivShopCartClothDelete = (TextView) view.findViewById(R.id.iv_item_shopcart_cloth_delete);
            tvShopCartClothPrice = (TextView) view.findViewById(R.id.tv_item_shopcart_cloth_price);
            layout_count = (LinearLayout) view.findViewById(R.id.layout_count);
            tv_count = (TextView) view.findViewById(R.id.tv_count);
            item_editor = (TextView) view.findViewById(R.id.item_editor);
            line = view.findViewById(R.id.line);
            item_layout =  view.findViewById(R.id.item_layout);
        }
    }
}
