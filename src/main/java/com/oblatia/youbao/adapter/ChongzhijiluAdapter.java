/*
 * Binds a list of recharge records to a ListView, one row per record showing its id, pay status,
 * amount and creation date, and passes a submit tap on an unpaid row to the caller's callback. The
 * caller supplies the list and callback at construction and can swap the list with setData, which
 * only replaces the reference and triggers no redraw. Row views are recycled through a ViewHolder
 * kept as the view's tag. Each button's tag carries its row position, which the shared click
 * listener reads back to find the record.
 */
package com.oblatia.youbao.adapter;

import android.app.Activity;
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
import com.oblatia.youbao.datamodel.ChongzhijiluModel;
import com.oblatia.youbao.utils.AdapterInterface;
import com.oblatia.youbao.utils.ConstantsUtil;
import com.oblatia.youbao.utils.DateUtil;
import com.oblatia.youbao.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

import net.cachapa.expandablelayout.ExpandableLayout;

public class ChongzhijiluAdapter extends BaseAdapter {
    private static final int UNSELECTED = -1;

    private Activity activity;
    /**
     * Holds the caller's list reference as given, so later changes the caller makes to that list
     * show up on the next bind.
     */
    public List<ChongzhijiluModel.Recharges> data = new ArrayList<>();
    private LayoutInflater mInflater;
    private ListView listView;
    private AdapterInterface.AdapterCallBack mCallBack;


    private int selectedItem = UNSELECTED;


    public ChongzhijiluAdapter(Activity activity, List<ChongzhijiluModel.Recharges> data, ListView lv, AdapterInterface.AdapterCallBack callBack) {
        this.activity = activity;
        this.data = data;
        this.listView = lv;
        this.mCallBack = callBack;
        mInflater = LayoutInflater.from(activity);

    }

    public void setData(List<ChongzhijiluModel.Recharges> data) {
        this.data = data;
    }

    @Override
    public int getCount() {
        // A null list and an empty list both give zero rows.
        return (data != null && data.size() != 0) ? data.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // A null list gives null here, while a position outside the list throws from the list
        // itself.
        return data != null ? data.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it names a slot and not a record once the data changes.
        return position;

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_chongzhijilu, null);
            holder = new ViewHolder();
            holder.layout_head = (LinearLayout) convertView.findViewById(R.id.layout_head);
            holder.tv_id = (TextView) convertView.findViewById(R.id.tv_id);
            holder.tv_payStatus = (TextView) convertView.findViewById(R.id.tv_payStatus);
            holder.iv_action = (ImageView) convertView.findViewById(R.id.iv_action);
            holder.layout_expand = (ExpandableLayout) convertView.findViewById(R.id.layout_expand);
            holder.tv_amount = (TextView) convertView.findViewById(R.id.tv_amount);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.btn_cancel = (Button) convertView.findViewById(R.id.btn_cancel);
            holder.btn_submit = (Button) convertView.findViewById(R.id.btn_submit);
            convertView.setTag(holder);
            // The head carries its holder so a tap on it can reach the row's views.
            holder.layout_head.setTag(holder);
            holder.layout_head.setOnClickListener(clickListener);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // If binding fails, for example on a null field, the trace is printed and the row is
        // returned partly bound, possibly still showing values from the record it last held.
        try {
            ChongzhijiluModel.Recharges order = data.get(position);
            // Both branches hide cancel, so a paid order shows no button and an unpaid order shows
            // only submit.
            if (order.isPaid()) {
                holder.btn_cancel.setVisibility(View.GONE);
                holder.btn_submit.setVisibility(View.GONE);
            } else {
                holder.btn_cancel.setVisibility(View.GONE);
                holder.btn_submit.setVisibility(View.VISIBLE);
            }
            holder.tv_id.setText(order.id);
            holder.tv_id.setTextIsSelectable(true);
            holder.tv_payStatus.setText(ConstantsUtil.getChongzhiPayStatusName(order.payStatus));
            // Concatenating with an empty string turns the amount into text whatever its type.
            holder.tv_amount.setText(order.amount + "");
            holder.tv_time.setText(DateUtil.getDateStrByDotYYYYMMDDD(order.createTime));

            holder.position = position;
            // Tags and listeners are set on every bind because a recycled button would otherwise
            // still report the row it showed before.
            holder.btn_cancel.setTag(position);
            holder.btn_cancel.setOnClickListener(clickListener);
            holder.btn_submit.setTag(position);
            holder.btn_submit.setOnClickListener(clickListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    public static class ViewHolder {
        LinearLayout layout_head;
        TextView tv_id;
        TextView tv_payStatus;
        ImageView iv_action;

        ExpandableLayout layout_expand;
        TextView tv_amount;
        TextView tv_time;

        Button btn_cancel;
        Button btn_submit;

        int position;
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                switch (v.getId()) {
                    case R.id.btn_cancel:
                        // The tag is a boxed Integer and the cast unboxes it; a missing tag throws
                        // and lands in the catch below.
                        int position1 = (int) v.getTag();
                        ChongzhijiluModel.Recharges order1 = data.get(position1);
                        LogUtil.log("***", "取消:" + order1.id);
                        break;
                    case R.id.btn_submit:
                        int position2 = (int) v.getTag();
                        ChongzhijiluModel.Recharges order2 = data.get(position2);
                        LogUtil.log("***", "支付:" + order2.id);
                        // Only the position and an empty string are passed, so the caller looks up
                        // the record from its own list.
                        if (mCallBack != null) mCallBack.callBack(position2, "");
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

}
