/*
 * Binds a list of order records to expandable rows in a ListView, with at most one row expanded at
 * a time. getView inflates or reuses a row, caches its child views in a ViewHolder and fills them
 * from the order at that position. One shared click listener handles both the row header and the
 * per-row button, and it uses the ViewHolder attached to the clicked view. The index of the
 * expanded row lives in selectedItem, and that row's ViewHolder is kept as the ListView's tag, so
 * a click can collapse the previous row without searching for it.
 */
package com.oblatia.youbao.adapter;

import android.app.Activity;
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
import com.oblatia.youbao.activity.personal.RefuseReasonActivity;
import com.oblatia.youbao.datamodel.ShenheOrderModel;
import com.oblatia.youbao.utils.ConstantsUtil;
import com.oblatia.youbao.utils.DateUtil;
import com.oblatia.youbao.utils.IntentUtil;
import com.oblatia.youbao.utils.LogUtil;
import com.oblatia.youbao.utils.ResUtil;
import com.oblatia.youbao.widget.Spanny;

import java.util.ArrayList;
import java.util.List;

import net.cachapa.expandablelayout.ExpandableLayout;

public class ZuodanshenhejiluAdapter extends BaseAdapter {
    /**
     * Backing list that all position lookups read; it may be null, in which case the adapter
     * reports no rows.
     */
    public List<ShenheOrderModel.Order> data = new ArrayList<>();
    private LayoutInflater mInflater;
    private Activity activity;
    /**
     * Its tag is reused to hold the ViewHolder of the currently expanded row, which the header
     * click handler reads to collapse it.
     */
    private ListView listView;

    public ZuodanshenhejiluAdapter(Activity activity, List<ShenheOrderModel.Order> data, ListView lv) {
        this.activity = activity;
        this.data = data;
        listView = lv;
        mInflater = LayoutInflater.from(activity);
    }

    /**
     * Only swaps the reference; the caller must still call notifyDataSetChanged for the ListView
     * to redraw.
     */
    public void setData(List<ShenheOrderModel.Order> data) {
        this.data = data;
    }

    @Override
    public int getCount() {
        // A null list and an empty list both give 0 rows.
        if (data == null || data.size() == 0) {
            return 0;
        } else {
            return data.size();
        }
    }

    @Override
    public Object getItem(int position) {
        // Returns null when there is no list; an out-of-range position still throws from List.get.
        if (data != null) {
            return data.get(position);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflated without a parent, so the row is built and its holder created only when the
            // ListView has no view to recycle.
            convertView = mInflater.inflate(R.layout.item_zuodanshenhejilu, null);
            holder = new ViewHolder();
            holder.layout_head = (LinearLayout) convertView.findViewById(R.id.layout_head);
            holder.tv_storename = (TextView) convertView.findViewById(R.id.tv_storename);
            holder.tv_givingscore = (TextView) convertView.findViewById(R.id.tv_givingscore);
            holder.tv_orderstatus = (TextView) convertView.findViewById(R.id.tv_orderstatus);
            holder.iv_action = (ImageView) convertView.findViewById(R.id.iv_action);
            holder.layout_expand = (ExpandableLayout) convertView.findViewById(R.id.layout_expand);
            holder.tv_tel = (TextView) convertView.findViewById(R.id.tv_tel);
            holder.tv_givenuser = (TextView) convertView.findViewById(R.id.tv_givenuser);
            holder.tv_givenusermobile = (TextView) convertView.findViewById(R.id.tv_givenusermobile);
            holder.tv_goodsName = (TextView) convertView.findViewById(R.id.tv_goodsName);
            holder.tv_orderid = (TextView) convertView.findViewById(R.id.tv_orderid);
            holder.tv_createtime = (TextView) convertView.findViewById(R.id.tv_createtime);
            holder.btn_refuse = (Button) convertView.findViewById(R.id.btn_refuse);
            convertView.setTag(holder);
            // The header carries the holder, so the click listener can read the row's current
            // position and expand it directly.
            holder.layout_head.setTag(holder);
            holder.layout_head.setOnClickListener(clickListener);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Any exception while binding is printed and the row is returned as far as it was filled.
        try {
            // Recycled views may show a different position, so the expand state is reapplied here
            // without animation and the list's tag is pointed at this holder when it shows the
            // selected row.
            if (position == selectedItem) {
                listView.setTag(holder);
                holder.layout_expand.expand(false);
                holder.iv_action.setImageResource(R.drawable.jiantouxiangshang);
            } else {
                holder.layout_expand.collapse(false);
                holder.iv_action.setImageResource(R.drawable.jiantouxiangxia);
            }

            ShenheOrderModel.Order order = data.get(position);

            holder.tv_storename.setText(order.storeName);

            Spanny spanny = new Spanny();
            spanny.append("赠送积分:", new ForegroundColorSpan(ResUtil.getColor(R.color.black)));
            spanny.append("" + order.givingScore, new ForegroundColorSpan(ResUtil.getColor(R.color.tab_sel_color)));
            holder.tv_givingscore.setText(spanny);

            holder.tv_orderstatus.setText(ConstantsUtil.getOrderShenheStatusName(order.orderStatus));
            // The button is shown only for the status "Reject"; every other status hides it.
            if (order.orderStatus.equals("Reject")) {
                holder.btn_refuse.setVisibility(View.VISIBLE);
            } else {
                holder.btn_refuse.setVisibility(View.GONE);
            }

            holder.tv_orderid.setTextIsSelectable(true);
            holder.tv_tel.setTextIsSelectable(true);
            holder.tv_givenuser.setTextIsSelectable(true);
            holder.tv_givenusermobile.setTextIsSelectable(true);
            holder.tv_goodsName.setTextIsSelectable(true);

            holder.tv_orderid.setText(order.orderID);
            holder.tv_tel.setText(order.tel);
            holder.tv_givenuser.setText(order.givenUser);
            holder.tv_givenusermobile.setText(order.givenUserMobile);
            holder.tv_goodsName.setText(order.goodsName);
            holder.tv_createtime.setText(DateUtil.getDateStrByDotYYYYMMDDD(order.createTime));

            // The button's tag is the adapter position, which the click handler unboxes to find
            // the order.
            holder.btn_refuse.setTag(position);
            holder.btn_refuse.setOnClickListener(clickListener);

            // Refreshed on every bind because a recycled holder moves between positions, and
            // clicks compare this value with selectedItem.
            holder.position = position;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }

    /**
     * Index of the expanded row, or UNSELECTED (-1) when no row is open.
     */
    private int selectedItem = UNSELECTED;
    private static final int UNSELECTED = -1;
    public static class ViewHolder {
        LinearLayout layout_head;
        TextView tv_storename;
        TextView tv_givingscore;
        TextView tv_orderstatus;
        ImageView iv_action;
        ExpandableLayout layout_expand;
        TextView tv_tel;
        TextView tv_givenuser;
        TextView tv_givenusermobile;
        TextView tv_goodsName;
        TextView tv_orderid;
        TextView tv_createtime;
        Button btn_refuse;

        int position; //位置记录
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                switch (v.getId()) {
                    case R.id.layout_head:
                        // The previously expanded row is collapsed first. Example: with row 2
                        // open, a click on row 5 collapses holder 2, then expands row 5 and sets
                        // selectedItem to 5. A second click on row 5 collapses it here and then
                        // resets selectedItem to -1 below.
                        ViewHolder temp = (ViewHolder) listView.getTag();
                        // The position check skips a stale holder that has since been rebound to a
                        // row that is not the selected one.
                        if (temp != null && temp.position == selectedItem) {
                            temp.layout_expand.collapse();
                            temp.iv_action.setImageResource(R.drawable.jiantouxiangxia);
                        }
                        ViewHolder holder = (ViewHolder) v.getTag();
                        if (holder != null) {
                            LogUtil.log("***", "点击:" + holder.position);
                            if (holder.position == selectedItem) {
                                //点击展开项再次点击  关闭  更新标记位
                                selectedItem = UNSELECTED;
                            } else {
                                //更新标记位，展开
                                listView.setTag(holder);
                                holder.layout_expand.expand();
                                selectedItem = holder.position;
                                holder.iv_action.setImageResource(R.drawable.jiantouxiangshang);
                            }
                        }
                        break;
                    case R.id.btn_refuse:
                        // Reads the position set in getView and hands the order's reason to
                        // IntentUtil with the key "reason" to open RefuseReasonActivity.
                        int pos = (Integer) v.getTag();
                        ShenheOrderModel.Order order = data.get(pos);
                        IntentUtil.startActivity(activity, RefuseReasonActivity.class, 0, "reason", order.reason);
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
}
