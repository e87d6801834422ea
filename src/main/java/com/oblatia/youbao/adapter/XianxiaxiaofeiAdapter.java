/*
 * Binds a list of offline orders to ListView rows that expand one at a time, using the same
 * holder, selectedItem and ListView-tag scheme as the online order list. getView sets the expanded
 * state and shows cancel and pay buttons only for unpaid or paying orders that are not cancelled.
 * It then fills the header and the order id, merchant mobile, goods name and time fields. The
 * shared click listener toggles rows on header clicks and sends cancel clicks to the fragment,
 * which must be a XianxiaxiaofeiFragment.
 */
package com.oblatia.youbao.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.oblatia.youbao.R;
import com.oblatia.youbao.base.FragmentBase;
import com.oblatia.youbao.datamodel.OrderModel;
import com.oblatia.youbao.fragment.XianxiaxiaofeiFragment;
import com.oblatia.youbao.utils.DateUtil;
import com.oblatia.youbao.utils.LogUtil;
import com.oblatia.youbao.utils.ResUtil;
import com.oblatia.youbao.widget.Spanny;

import java.util.ArrayList;
import java.util.List;

import net.cachapa.expandablelayout.ExpandableLayout;

/**
 * 线下消费_列表adapter
 */
public class XianxiaxiaofeiAdapter extends BaseAdapter {
    /**
     * The caller's list is stored as given; setData swaps it, and the caller must call
     * notifyDataSetChanged to redraw.
     */
    public List<OrderModel.Order> data = new ArrayList<>();

    private LayoutInflater mInflater;
    private Activity activity;
    private FragmentBase fragment;
    private ListView listView;
    private static final int UNSELECTED = -1;
    /**
     * Position of the expanded row, or -1 when none is open.
     */
    private int selectedItem = UNSELECTED;

    public XianxiaxiaofeiAdapter(Activity activity, FragmentBase fragment, List<OrderModel.Order> data, ListView lv) {
        this.activity = activity;
        this.fragment = fragment;
        this.data = data;
        this.listView = lv;
        mInflater = LayoutInflater.from(activity);
    }

    public void setData(List<OrderModel.Order> data) {
        this.data = data;
    }

    @Override
    public int getCount() {
        // Null and empty lists both give zero rows.
        return data != null && data.size() != 0 ? data.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return data != null ? data.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it shifts when rows are inserted or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated only when there is no recycled view; the holder goes on both the row
        // and the header so header clicks can recover it.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_xianxiaxiaofei, null);
            holder = new ViewHolder();
            holder.layout_head = (LinearLayout) convertView.findViewById(R.id.layout_head);
            holder.tv_storeandscore = (TextView) convertView.findViewById(R.id.tv_storeandscore);
            holder.tv_paystatus = (TextView) convertView.findViewById(R.id.tv_paystatus);
            holder.iv_action = (ImageView) convertView.findViewById(R.id.iv_action);
            holder.layout_expand = (ExpandableLayout) convertView.findViewById(R.id.layout_expand);
            holder.tv_orderid = (TextView) convertView.findViewById(R.id.tv_orderid);
            holder.tv_merchantmobile = (TextView) convertView.findViewById(R.id.tv_merchantmobile);
            holder.tv_goodsName = (TextView) convertView.findViewById(R.id.tv_goodsName);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.btn_cancel = (Button) convertView.findViewById(R.id.btn_cancel);
            holder.btn_submit = (Button) convertView.findViewById(R.id.btn_submit);
            convertView.setTag(holder);
            holder.layout_head.setTag(holder);
            holder.layout_head.setOnClickListener(clickListener);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        try {
            if (position == selectedItem) {
                // Rebinding the open row points the ListView tag at whichever holder now draws it,
                // and sets the state without animation.
                listView.setTag(holder);
                holder.layout_expand.expand(false);
                holder.iv_action.setImageResource(R.drawable.jiantouxiangshang);
            } else {
                holder.layout_expand.collapse(false);
                holder.iv_action.setImageResource(R.drawable.jiantouxiangxia);
            }

            final OrderModel.Order order = data.get(position);

            /**
             * 操作按钮
             */
            //1.未支付 与 未派单(待付款)
            if (order.isUnPaid() && !TextUtils.equals("Cancel", order.orderStatus)) {
                // Both buttons are set in every branch, because recycled rows keep the previous
                // order's visibility and text. Example: payStatus "Paying" on a non-cancelled
                // order shows both buttons, with the pay button reading 继续支付.
                holder.btn_cancel.setVisibility(View.VISIBLE);
                holder.btn_submit.setVisibility(View.VISIBLE);
                // A row view that showed a paying order says 继续支付; this one pays anew.
                holder.btn_submit.setText("去支付");
            }
            //2.支付中 与 未派单(待付款)
            else if (TextUtils.equals("Paying", order.payStatus) && !TextUtils.equals("Cancel", order.orderStatus)) {
                holder.btn_cancel.setVisibility(View.VISIBLE);
                holder.btn_submit.setVisibility(View.VISIBLE);
                holder.btn_submit.setText("继续支付");
            }
            //否则
            else {
                holder.btn_cancel.setVisibility(View.GONE);
                holder.btn_submit.setVisibility(View.GONE);
            }

            /**
             * 头部
             */
            Spanny spanny = new Spanny();
            // Header example: storeName "A" and givingScore 20 render "A (赠送积分: 20)", with only 20
            // in tab_sel_color and the rest in black.
            spanny.append(order.storeName + " (赠送积分: ", new ForegroundColorSpan(ResUtil.getColor(R.color.black)));
            spanny.append("" + order.givingScore, new ForegroundColorSpan(ResUtil.getColor(R.color.tab_sel_color)));
            spanny.append(")", new ForegroundColorSpan(ResUtil.getColor(R.color.black)));
            holder.tv_storeandscore.setText(spanny);
            holder.tv_storeandscore.setTextIsSelectable(true);
            // Passes 3 to getPayStatusName, where the online list passes 2.
            holder.tv_paystatus.setText(order.getPayStatusName(3));

            /**
             * 详情
             */
            holder.tv_orderid.setText(order.orderID);
            // The detail fields are made selectable so their text can be copied.
            holder.tv_orderid.setTextIsSelectable(true);
            holder.tv_merchantmobile.setText(order.merchantMobile);
            holder.tv_merchantmobile.setTextIsSelectable(true);
            holder.tv_goodsName.setText(order.goodsName);
            holder.tv_goodsName.setTextIsSelectable(true);
            holder.tv_time.setText(DateUtil.getDateStrByDotYYYYMMDDD(order.createTime));

            // Refreshing position and the button tags on each bind keeps clicks tied to the row
            // now shown.
            holder.position = position;
            holder.btn_cancel.setTag(position);
            holder.btn_cancel.setOnClickListener(clickListener);
            holder.btn_submit.setTag(position);
            holder.btn_submit.setOnClickListener(clickListener);
        } catch (Exception e) {
            // Binding errors are printed, and the row is returned partly bound.
            e.printStackTrace();
        }


        return convertView;
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View view) {
            try {
                switch (view.getId()) {
                    case R.id.layout_head:
                        // The ListView's tag holds the holder that last showed the open row.
                        // Collapsing it first keeps at most one row open.
                        ViewHolder preHolder = (ViewHolder) listView.getTag();
                        // Collapses the remembered holder only while it still shows the selected
                        // row; a holder recycled to another position is skipped.
                        if (preHolder != null && preHolder.position == selectedItem) {
                            preHolder.layout_expand.collapse();
                            preHolder.iv_action.setImageResource(R.drawable.jiantouxiangxia);
                        }
                        ViewHolder holder = (ViewHolder) view.getTag();
                        if (holder != null) {
                            LogUtil.log("***", "点击:" + holder.position);
                            // A second click on the open row just clears selectedItem, since the
                            // row was collapsed above; a click on any other row expands it and
                            // makes it the selection.
                            if (holder.position == selectedItem) {
                                selectedItem = UNSELECTED;
                            } else {
                                listView.setTag(holder);
                                holder.layout_expand.expand();
                                selectedItem = holder.position;
                                holder.iv_action.setImageResource(R.drawable.jiantouxiangshang);
                            }
                        }
                        break;

                    case R.id.btn_cancel:
                        // The position tag comes from getView; the fragment cast requires a
                        // XianxiaxiaofeiFragment.
                        int pos1 = (Integer) view.getTag();
                        OrderModel.Order order1 = data.get(pos1);
                        LogUtil.log("***", "取消:" + order1.orderID);
                        ((XianxiaxiaofeiFragment) fragment).cancelOrder(order1);
                        break;

                    case R.id.btn_submit:
                        int pos2 = (Integer) view.getTag();
                        OrderModel.Order order2 = data.get(pos2);
                        LogUtil.log("***", "支付:" + order2.orderID);
                        break;

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Caches a row's views; position is the row last bound to it and drives the one-open-row
     * logic.
     */
    public static class ViewHolder {
        LinearLayout layout_head;
        TextView tv_storeandscore;
        TextView tv_paystatus;
        ImageView iv_action;
        ExpandableLayout layout_expand;
        TextView tv_orderid;
        TextView tv_merchantmobile;
        TextView tv_goodsName;
        TextView tv_time;
        Button btn_cancel;
        Button btn_submit;
        int position;
    }
}
