/*
 * Lists GivingManagerModel entries in a ListView, each row with a clickable head and an
 * ExpandableLayout, with at most one row marked by selectedItem. getView and the shared click
 * listener work together: the marked row is drawn collapsed with the down arrow and every other
 * row expanded with the up arrow. The marked row's holder is kept as the ListView's tag so a later
 * tap can restore that row. Tapping a head clears the mark if that row held it, or otherwise moves
 * the mark to it. Quota fields arrive as text and the remaining quota is computed by parsing them.
 */
package com.oblatia.youbao.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.oblatia.youbao.R;
import com.oblatia.youbao.datamodel.GivingManagerModel;
import com.oblatia.youbao.utils.AdapterInterface;
import com.oblatia.youbao.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

import net.cachapa.expandablelayout.ExpandableLayout;

public class CustomerPerformanceAdapter extends BaseAdapter {
    private static final int UNSELECTED = -1;

    private Activity activity;
    private List<GivingManagerModel.GivingManagerObject> data = new ArrayList<>();
    private LayoutInflater mInflater;
    private ListView listView;
    private AdapterInterface.AdapterCallBack mCallBack;


    /**
     * Holds the marked position, or UNSELECTED (-1) when none is marked; positions start at 0, so
     * -1 matches no row.
     */
    private int selectedItem = UNSELECTED;


    public CustomerPerformanceAdapter(Activity activity, List<GivingManagerModel.GivingManagerObject> data, ListView lv, AdapterInterface.AdapterCallBack callBack) {
        this.activity = activity;
        this.data = data;
        this.mCallBack = callBack;
        this.listView = lv;
        mInflater = LayoutInflater.from(activity);

    }

    public void setData(List<GivingManagerModel.GivingManagerObject> data) {
        this.data = data;
    }

    @Override
    public int getCount() {
        // A null list and an empty list both give zero rows.
        return (data != null && data.size() != 0) ? data.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return data != null ? data.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.customer_performance_item, null);
            holder = new ViewHolder();

            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.points_num = (TextView) convertView.findViewById(R.id.points_num);
            holder.single_num = (TextView) convertView.findViewById(R.id.single_num);
            holder.places_num = (TextView) convertView.findViewById(R.id.places_num);
            holder.total_num = (TextView) convertView.findViewById(R.id.total_num);
            holder.address = (TextView) convertView.findViewById(R.id.address);
            holder.time = (TextView) convertView.findViewById(R.id.time);
            holder.layout_expand = (ExpandableLayout) convertView.findViewById(R.id.layout_expand);
            holder.iv_action = (ImageView) convertView.findViewById(R.id.iv_action);
            holder.layout_head = (LinearLayout) convertView.findViewById(R.id.layout_head);
            holder.member_num = (TextView) convertView.findViewById(R.id.member_num);


            convertView.setTag(holder);
            // The head carries its holder so the click listener can reach this row's views and
            // position.
            holder.layout_head.setTag(holder);
            holder.layout_head.setOnClickListener(clickListener);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        try {
            // Expand state is reapplied from selectedItem on every bind because recycled views
            // carry the state of the row they showed before; false skips the animation.
            if (position == selectedItem) {
                // The tag is refreshed with the current holder because the marked row may now sit
                // in a different recycled view.
                listView.setTag(holder);
                holder.layout_expand.collapse(false);
                holder.iv_action.setImageResource(R.drawable.jiantouxiangxia);
            } else {
                holder.layout_expand.expand(false);
                holder.iv_action.setImageResource(R.drawable.jiantouxiangshang);
            }

            GivingManagerModel.GivingManagerObject cModel = data.get(position);

            // The name is shown as name(mobile).
            holder.name.setText(cModel.name + "(" + cModel.mobile + ")");
            holder.name.setTextIsSelectable(true);
            holder.points_num.setText(cModel.usedQuota);
            holder.single_num.setText(cModel.totalQuota);
            // Both quota strings are parsed, so "10" and "3" show 7; a null or non-numeric value
            // throws, and the catch below leaves this and the later fields with what the view
            // showed before.
            holder.places_num.setText(Integer.valueOf(cModel.totalQuota) - Integer.valueOf(cModel.usedQuota) + "");
            holder.total_num.setText(cModel.recommended + "");
            holder.address.setText(cModel.address);
            holder.address.setTextIsSelectable(true);
            holder.time.setText(cModel.createTime);
            holder.member_num.setText(cModel.validUserCount);


            // The holder records its current position so the click listener can compare it with
            // selectedItem.
            holder.position = position;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    public static class ViewHolder {
        LinearLayout layout_head;
        TextView name;
        TextView points_num;
        TextView single_num;
        TextView places_num;
        TextView total_num;
        TextView address;
        TextView time;
        TextView member_num;
        ImageView iv_action;
        ExpandableLayout layout_expand;


        int position;
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                switch (v.getId()) {
                    case R.id.layout_head:
                        //点击了收起的layout_expand展开然后改变箭头
                        ViewHolder preViewHolder = (ViewHolder) listView.getTag();
                        // The stored holder is restored only if it still shows the marked
                        // position, since its view may have been recycled for another row.
                        if (preViewHolder != null && preViewHolder.position == selectedItem) {
                            preViewHolder.layout_expand.expand();
                            preViewHolder.iv_action.setImageResource(R.drawable.jiantouxiangshang);
                        }
                        //点击了展开状态的layout_expand
                        ViewHolder currentViewHolder = (ViewHolder) v.getTag();
                        if (currentViewHolder != null) {
                            LogUtil.log("***", "点击:" + currentViewHolder.position);
                            //如果是同一个layout
                            if (currentViewHolder.position == selectedItem) {
                                selectedItem = UNSELECTED;
                            }
                            //点击了不同的layout
                            else {
                                //把标记的item设置成layout关闭状态
                                listView.setTag(currentViewHolder);
                                currentViewHolder.layout_expand.collapse();
                                selectedItem = currentViewHolder.position;
                                currentViewHolder.iv_action.setImageResource(R.drawable.jiantouxiangxia);
                            }
                        }
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
}
