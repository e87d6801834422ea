/*
 * Binds a list of online orders to ListView rows that expand one at a time. getView reuses each
 * row's ViewHolder and sets the expanded state from selectedItem. It then chooses the action
 * buttons from payStatus and orderStatus, fills the header, rebuilds one sub-row per order item,
 * and tags each button with the row position. One shared click listener dispatches by view id:
 * header clicks toggle the open row, using the ListView's tag to remember its holder; cancel,
 * receive and per-item refund go to the fragment, which must be a XianshangxiaofeiFragment; pay
 * goes to the onPayOrder listener; detail opens GoodsOrderDetailActivity with the order id.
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
import com.oblatia.youbao.activity.business.GoodsOrderDetailActivity;
import com.oblatia.youbao.base.FragmentBase;
import com.oblatia.youbao.datamodel.OrderModel;
import com.oblatia.youbao.fragment.XianshangxiaofeiFragment;
import com.oblatia.youbao.utils.DateUtil;
import com.oblatia.youbao.utils.IntentUtil;
import com.oblatia.youbao.utils.LogUtil;
import com.oblatia.youbao.utils.ResUtil;
import com.oblatia.youbao.widget.Spanny;

import java.util.ArrayList;
import java.util.List;

import net.cachapa.expandablelayout.ExpandableLayout;

/**
 * 线上消费_列表adapter
 */
public class XianshangxiaofeiAdapter extends BaseAdapter {
    /**
     * The constructor and setData store the caller's list itself, so changes the caller makes to
     * that list show up at the next redraw.
     */
    public List<OrderModel.Order> data = new ArrayList<>();

    private LayoutInflater mInflater;
    private Activity activity;
    private FragmentBase fragment;
    /**
     * Besides being the host list, its tag stores the ViewHolder of the currently open row; both
     * getView and the header click set it.
     */
    private ListView listView;
    private static final int UNSELECTED = -1;
    /**
     * Position of the one expanded row, or UNSELECTED (-1) when all rows are collapsed; it is
     * keyed by position rather than by view, so it survives view recycling.
     */
    private int selectedItem = UNSELECTED;

    public XianshangxiaofeiAdapter(Activity activity, FragmentBase fragment, List<OrderModel.Order> data, ListView lv) {
        this.activity = activity;
        this.fragment = fragment;
        this.data = data;
        this.listView = lv;
        mInflater = LayoutInflater.from(activity);
    }

    /**
     * Only swaps the reference; the list shows the new data once the caller calls
     * notifyDataSetChanged.
     */
    public void setData(List<OrderModel.Order> data) {
        this.data = data;
    }

    @Override
    public int getCount() {
        // A null list and an empty list both give zero rows.
        return data != null && data.size() != 0 ? data.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // A position outside a non-null list throws from data.get; only null data gives null.
        return data != null ? data.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so it changes when rows are inserted or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A fresh row is inflated only when there is no recycled view; the holder is stored on
        // both the row and its header so the click listener can get it back from the header alone.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_xianshangxiaofei, null);
            holder = new ViewHolder();
            holder.layout_head = (LinearLayout) convertView.findViewById(R.id.layout_head);
            holder.tv_storeandscore = (TextView) convertView.findViewById(R.id.tv_storeandscore);
            holder.tv_paystatus = (TextView) convertView.findViewById(R.id.tv_paystatus);
            holder.iv_action = (ImageView) convertView.findViewById(R.id.iv_action);
            holder.layout_expand = (ExpandableLayout) convertView.findViewById(R.id.layout_expand);
            holder.layout_content = (LinearLayout) convertView.findViewById(R.id.layout_content);
            holder.tv_totalPrice = (TextView) convertView.findViewById(R.id.tv_totalPrice);
            holder.tv_score = (TextView) convertView.findViewById(R.id.tv_score);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.btn_shouhuo = (Button) convertView.findViewById(R.id.btn_shouhuo);
            holder.btn_cancel = (Button) convertView.findViewById(R.id.btn_cancel);
            holder.btn_submit = (Button) convertView.findViewById(R.id.btn_submit);
            holder.btn_detail = (Button) convertView.findViewById(R.id.btn_detail);
            convertView.setTag(holder);
            holder.layout_head.setTag(holder);
            // The header listener is set once per inflated row, because header clicks read the
            // holder rather than a position tag.
            holder.layout_head.setOnClickListener(clickListener);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Any exception while binding is printed, and the row is returned as far as it got bound.
        try {
            if (position == selectedItem) {
                // Re-pointing the ListView tag here matters after scrolling: the open row may now
                // be drawn by a different recycled holder, and the header click must collapse that
                // one. expand(false) and collapse(false) skip the animation so rebinding never
                // animates.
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
            //线上消费
            //1.未支付 与 未派单(待付款)
            if (order.isUnPaid() && !TextUtils.equals("Cancel", order.orderStatus)) {
                // Every branch sets all three buttons explicitly, because a recycled row keeps
                // whatever visibility its last order left. Example: payStatus "Paid" with
                // orderStatus "Sent" shows only the receive button; "Paid" with "New" shows none.
                holder.btn_shouhuo.setVisibility(View.GONE);
                holder.btn_cancel.setVisibility(View.VISIBLE);
                holder.btn_submit.setVisibility(View.VISIBLE);
                // A row view that showed a paying order says 继续支付; this one pays anew.
                holder.btn_submit.setText("去支付");
            }
            //2.支付中 与 未派单(待付款)
            else if (TextUtils.equals("Paying", order.payStatus) && !TextUtils.equals("Cancel", order.orderStatus)) {
                holder.btn_shouhuo.setVisibility(View.GONE);
                holder.btn_cancel.setVisibility(View.VISIBLE);
                holder.btn_submit.setVisibility(View.VISIBLE);
                holder.btn_submit.setText("继续支付");
            }
            //3.支付完成 与 未派单(待发货)
            else if (TextUtils.equals("Paid", order.payStatus) && !TextUtils.equals("Cancel", order.orderStatus)) {
                //已发货，就是收货
                if (TextUtils.equals("Sent", order.orderStatus)) {
                    holder.btn_shouhuo.setVisibility(View.VISIBLE);
                    holder.btn_cancel.setVisibility(View.GONE);
                    holder.btn_submit.setVisibility(View.GONE);
                }//否则
                else {
                    holder.btn_shouhuo.setVisibility(View.GONE);
                    holder.btn_cancel.setVisibility(View.GONE);
                    holder.btn_submit.setVisibility(View.GONE);
                }
            }
            //否则
            else {
                holder.btn_shouhuo.setVisibility(View.GONE);
                holder.btn_cancel.setVisibility(View.GONE);
                holder.btn_submit.setVisibility(View.GONE);
            }

            /**
             * 头部
             */
            Spanny spanny = new Spanny();
            // The header reads storeName, a space, then buyerMobile in parentheses, all in black;
            // for store "A" that gives "A (" followed by the mobile and ")".
            spanny.append(order.storeName + " (", new ForegroundColorSpan(ResUtil.getColor(R.color.black)));
            spanny.append("" + order.buyerMobile, new ForegroundColorSpan(ResUtil.getColor(R.color.black)));
            spanny.append(")", new ForegroundColorSpan(ResUtil.getColor(R.color.black)));
            holder.tv_storeandscore.setText(spanny);
            holder.tv_storeandscore.setTextIsSelectable(true);
            // The status text comes from getPayStatusName with argument 2; the offline adapter
            // passes 3 for its rows.
            holder.tv_paystatus.setText(order.getPayStatusName(2));

            /**
             * 详情
             */
            holder.layout_content.removeAllViews();
            // Item sub-rows are rebuilt on every bind, after removeAllViews drops the ones a
            // recycled row still held; a null or empty item list leaves the area empty.
            if (order.items != null && order.items.size() > 0) {
                for (int i = 0; i < order.items.size(); i++) {
                    final OrderModel.Items item = order.items.get(i);
                    View tempView = mInflater.inflate(R.layout.include_item_xianshangxiaofei, null);
                    TextView tv_name = (TextView) tempView.findViewById(R.id.tv_name);
                    TextView tv_quantity = (TextView) tempView.findViewById(R.id.tv_quantity);
                    TextView tv_status = (TextView) tempView.findViewById(R.id.tv_status);
                    Button btn_tuikuan = (Button) tempView.findViewById(R.id.btn_tuikuan);
                    btn_tuikuan.setTag(item);
                    // The refund click uses the order and item captured here rather than a
                    // position tag, so it always acts on the pair this sub-row shows.
                    btn_tuikuan.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ((XianshangxiaofeiFragment) fragment).refundOrder(order, item);
                        }
                    });

                    tv_name.setText(item.name);
                    tv_name.setTextIsSelectable(true);
                    tv_quantity.setText("" + item.quantity);

                    // 未支付，取消中
                    if (!TextUtils.equals("Paid", order.payStatus) || TextUtils.equals("Cancel", order.orderStatus)) {
                    }
                    //待发货
                    else if (TextUtils.equals("New", order.orderStatus)) {
                        // For orders with status "New", "Sent" or "Complete", an item shows 退款中 or
                        // 已退款 text, or else the refund button. Unpaid or cancelled orders leave
                        // both at the layout's defaults, since each sub-row is freshly inflated.
                        if (TextUtils.equals("Refund", item.status)) {
                            tv_status.setText("退款中");
                        } else if (TextUtils.equals("Refunded", item.status)) {
                            tv_status.setText("已退款");
                        } else {
                            btn_tuikuan.setVisibility(View.VISIBLE);
                        }
                    }
                    //待收货
                    else if (TextUtils.equals("Sent", order.orderStatus)) {
                        if (TextUtils.equals("Refund", item.status)) {
                            tv_status.setText("退款中");
                        } else if (TextUtils.equals("Refunded", item.status)) {
                            tv_status.setText("已退款");
                        } else {
                            btn_tuikuan.setVisibility(View.VISIBLE);
                        }
                    }
                    //待评价
                    else if (TextUtils.equals("Complete", order.orderStatus)) {
                        if (TextUtils.equals("Refund", item.status)) {
                            tv_status.setText("退款中");
                        } else if (TextUtils.equals("Refunded", item.status)) {
                            tv_status.setText("已退款");
                        } else {
                            btn_tuikuan.setVisibility(View.VISIBLE);
                        }
                    }
                    holder.layout_content.addView(tempView);
                    // The divider is hidden only under the last sub-row; with three items, i == 2
                    // hides it.
                    if (i == order.items.size() - 1) {
                        tempView.findViewById(R.id.view_divid).setVisibility(View.GONE);
                    }
                }
            }

            holder.tv_totalPrice.setText("" + order.totalPrice);
            holder.tv_score.setText("" + order.score);
            holder.tv_time.setText(DateUtil.getDateStrByDotYYYYMMDDD(order.createTime));
            // position is refreshed on every bind, so a header click on a recycled row reports the
            // row it now shows.
            holder.position = position;
            // Buttons carry the position as an Integer tag, which the click listener casts back to
            // find the order.
            holder.btn_shouhuo.setTag(position);
            holder.btn_shouhuo.setOnClickListener(clickListener);
            holder.btn_cancel.setTag(position);
            holder.btn_cancel.setOnClickListener(clickListener);
            holder.btn_submit.setTag(position);
            holder.btn_submit.setOnClickListener(clickListener);
            holder.btn_detail.setTag(position);
            holder.btn_detail.setOnClickListener(clickListener);
        } catch (Exception e) {
            e.printStackTrace();
        }


        return convertView;
    }

    /**
     * One listener serves every view it is set on; it branches on the clicked view's id, and any
     * exception, such as a bad tag cast, is printed and ignored.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View view) {
            try {
                switch (view.getId()) {
                    case R.id.layout_head:
                        // The ListView's tag holds the holder that last showed the open row.
                        // Collapsing it first keeps at most one row open.
                        ViewHolder preHolder = (ViewHolder) listView.getTag();
                        // The remembered holder is collapsed only if it still shows the selected
                        // row; if it was recycled for another position, it is left alone.
                        if (preHolder != null && preHolder.position == selectedItem) {
                            preHolder.layout_expand.collapse();
                            preHolder.iv_action.setImageResource(R.drawable.jiantouxiangxia);
                        }
                        ViewHolder holder = (ViewHolder) view.getTag();
                        if (holder != null) {
                            LogUtil.log("***", "点击:" + holder.position);
                            // Tracing: with row 3 open, clicking row 3 collapses it above and sets
                            // selectedItem to -1; clicking row 5 collapses row 3, expands row 5
                            // and sets selectedItem to 5.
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
                        int pos1 = (Integer) view.getTag();
                        // The cancel and receive branches cast the fragment, so the adapter must
                        // have been built with a XianshangxiaofeiFragment.
                        OrderModel.Order order1 = data.get(pos1);
                        LogUtil.log("***", "取消:" + order1.orderID);
                        ((XianshangxiaofeiFragment) fragment).cancelOrder(order1);
                        break;

                    case R.id.btn_submit:
                        int pos2 = (Integer) view.getTag();
                        OrderModel.Order order2 = data.get(pos2);
                        LogUtil.log("***", "支付:" + order2.orderID);
                        // If no listener was set through setOnPayOrder, the pay click only logs.
                        if (onPayListener != null) {
                            onPayListener.onPay(order2.orderID);
                        }
                        break;

                    case R.id.btn_shouhuo:
                        int pos = (Integer) view.getTag();
                        OrderModel.Order order = data.get(pos);
                        LogUtil.log("***", "收货:" + order.orderID);
                        ((XianshangxiaofeiFragment) fragment).receiveOrder(order);
                        break;

                    case R.id.btn_detail:
                        int pos3 = (Integer) view.getTag();
                        OrderModel.Order order3 = data.get(pos3);
                        // GoodsOrderDetailActivity is started with the order id under the extra
                        // key "orderID".
                        IntentUtil.startActivity(activity, GoodsOrderDetailActivity.class, 0, "orderID", order3.orderID);
                        break;

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Caches a row's views; position is the row it was last bound to and drives the one-open-row
     * logic.
     */
    public static class ViewHolder {
        LinearLayout layout_head;
        TextView tv_storeandscore;
        TextView tv_paystatus;
        ImageView iv_action;
        ExpandableLayout layout_expand;
        LinearLayout layout_content;
        TextView tv_totalPrice;
        TextView tv_score;
        TextView tv_time;
        Button btn_shouhuo;
        Button btn_cancel;
        Button btn_submit;
        Button btn_detail;
        int position;
    }

    /**
     * Null until setOnPayOrder is called.
     */
    private onPayOrder onPayListener;

    public void setOnPayOrder(onPayOrder onPayListener) {
        this.onPayListener = onPayListener;
    }

    /**
     * Receives just the order id of the row whose pay button was clicked.
     */
    public interface onPayOrder {
        void onPay(String orderId);
    }
}
