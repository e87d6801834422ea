package com.oblatia.youbao.adapter;

import android.app.Activity;
import android.content.Intent;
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
import com.oblatia.youbao.activity.personal.RoleBusinessDetailsActivity;
import com.oblatia.youbao.activity.personal.RoleManagerDetailActivity;
import com.oblatia.youbao.datamodel.ShenheRoleModel;
import com.oblatia.youbao.utils.ConstantsUtil;
import com.oblatia.youbao.utils.DateUtil;
import com.oblatia.youbao.utils.LogUtil;
import com.oblatia.youbao.utils.ResUtil;
import com.oblatia.youbao.widget.Spanny;

import java.util.ArrayList;
import java.util.List;

import net.cachapa.expandablelayout.ExpandableLayout;

/**
 * 角色申请记录适配器
 */
public class JiaoseshenhejiluAdapter extends BaseAdapter {
    /**
     * Sentinel for "no expanded row"; no list position equals -1.
     */
    private static final int UNSELECTED = -1;

    private Activity activity;

    private LayoutInflater mInflater;

    public List<ShenheRoleModel.Role> data = new ArrayList<>();

    private int selectedItem = UNSELECTED;
    private ListView listView;

    /**
     * Stores the caller's list reference. The ListView's tag is reused to remember the holder of
     * the row last expanded by a tap.
     */
    public JiaoseshenhejiluAdapter(Activity activity, List<ShenheRoleModel.Role> data, ListView lv) {
        this.activity = activity;
        this.data = data;
        this.listView = lv;
        this.mInflater = LayoutInflater.from(activity);
    }

    /**
     * Does not reset selectedItem, so the same position stays expanded in the new list. Call
     * notifyDataSetChanged afterwards.
     */
    public void setData(List<ShenheRoleModel.Role> data) {
        this.data = data;
    }

    @Override
    public int getCount() {
        // A null list is shown as zero rows.
        return data == null || data.size() == 0 ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data == null ? null : data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;

        if (convertView == null) {

            convertView = mInflater.inflate(R.layout.item_jiaoseshenhejilu, null);
            holder = new ViewHolder();

            holder.layout_head = (LinearLayout) convertView.findViewById(R.id.layout_head);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_applyrole = (TextView) convertView.findViewById(R.id.tv_applyrole);
            holder.tv_orderstatus = (TextView) convertView.findViewById(R.id.tv_orderstatus);
            holder.iv_action = (ImageView) convertView.findViewById(R.id.iv_action);

            holder.layout_expand = (ExpandableLayout) convertView.findViewById(R.id.layout_expand);
            holder.tv_referrername = (TextView) convertView.findViewById(R.id.tv_referrername);
            holder.tv_id = (TextView) convertView.findViewById(R.id.tv_id);
            holder.tv_currentRole = (TextView) convertView.findViewById(R.id.tv_currentRole);
            holder.tv_recommended = (TextView) convertView.findViewById(R.id.tv_recommended);
            holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);

            holder.btn_detail = (Button) convertView.findViewById(R.id.btn_detail);

            holder.referrer_layout = (LinearLayout) convertView.findViewById(R.id.referrer_layout);
            holder.referrer_line = convertView.findViewById(R.id.referrer_line);

            convertView.setTag(holder);

            // The head keeps its holder as tag, so the shared listener finds the row through
            // holder.position.
            holder.layout_head.setTag(holder);
            holder.layout_head.setOnClickListener(clickListener);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        try {
            // Applied without animation so recycled rows show the correct state while scrolling.
            if (position == selectedItem) {
                listView.setTag(holder);
                holder.layout_expand.expand(false);

                holder.iv_action.setImageResource(R.drawable.jiantouxiangshang);
            } else {
                holder.layout_expand.collapse(false);

                holder.iv_action.setImageResource(R.drawable.jiantouxiangxia);
            }

            ShenheRoleModel.Role order = data.get(position);

            // Merchant applications hide the referrer row and its divider. Both branches set
            // visibility because recycled rows carry the previous state.
            if (ConstantsUtil.isMerchants(order.applyRole)) {
                holder.referrer_layout.setVisibility(View.GONE);
                holder.referrer_line.setVisibility(View.GONE);
            } else {
                holder.referrer_layout.setVisibility(View.VISIBLE);
                holder.referrer_line.setVisibility(View.VISIBLE);
            }

            holder.tv_name.setTextIsSelectable(true);
            holder.tv_referrername.setTextIsSelectable(true);
            // String concatenation prints a null name or mobile as the text "null".
            holder.tv_name.setText(order.applicantName + "(" + order.applicantMobile + ")");

            Spanny spanny = new Spanny();
            spanny.append("申请角色:", new ForegroundColorSpan(ResUtil.getColor(R.color.black)));
            spanny.append("" + ConstantsUtil.getRoleName(order.applyRole), new ForegroundColorSpan(ResUtil.getColor(R.color.black)));
            holder.tv_applyrole.setText(spanny);
            holder.tv_orderstatus.setText(order.getStatus());
            holder.tv_referrername.setText(order.referrerName + "(" + order.referrerMobile + ")");
            holder.tv_id.setText(order.id);
            holder.tv_recommended.setText(order.recommended + "");

            // The concatenation makes setText get a String, never an int resource id.
            holder.tv_currentRole.setText(ConstantsUtil.getRoleName(order.currentRole) + "");

            holder.tv_date.setText(DateUtil.getDateStrByDotYYYYMMDDD(order.date));

            // Rewritten on each bind because the button is reused for other positions.
            holder.btn_detail.setTag(Integer.valueOf(position));
            holder.btn_detail.setOnClickListener(clickListener);

            // Assigned at the end of binding, so an exception above leaves the previous bind's
            // position in the holder.
            holder.position = position;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                switch (v.getId()) {
                    case R.id.layout_head:
                        // The ListView's tag holds the holder that last showed the open row. It is
                        // collapsed with animation before another opens.
                        final ViewHolder preHtoder = (ViewHolder) listView
                                .getTag();
                        if (preHtoder != null && preHtoder.position == selectedItem) {
                            preHtoder.layout_expand.collapse();
                            preHtoder.iv_action.setImageResource(R.drawable.jiantouxiangxia);
                        }

                        final ViewHolder holder = (ViewHolder) v.getTag();
                        if (holder != null) {
                            LogUtil.log("***", "点击:" + holder.position);
                            // A second tap on the open row is collapsed by the block above, since
                            // it is still the list's tag, and only clears the selection here.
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

                    case R.id.btn_detail:
//                        详情
                        int pos3 = (int) v.getTag();
                        ShenheRoleModel.Role order3 = data.get(pos3);

                        // Roles that are neither merchant nor customer manager open nothing.
                        if (ConstantsUtil.isMerchants(order3.applyRole)) {
                            Intent intent = new Intent(activity, RoleBusinessDetailsActivity.class);
                            intent.putExtra("apply_id", order3.id);
                            // The position sent along matches the row only while the list is
                            // unchanged.
                            intent.putExtra("apply_position", pos3);
                            activity.startActivity(intent);
                        } else if (ConstantsUtil.isCustomerManager(order3.applyRole)) {
                            Intent intent = new Intent(activity, RoleManagerDetailActivity.class);
                            intent.putExtra("apply_id", order3.id);
                            intent.putExtra("apply_position", pos3);
                            activity.startActivity(intent);
                        }
                        break;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    public static class ViewHolder {
        int position;

        ImageView iv_action;
        TextView tv_name, tv_applyrole, tv_orderstatus;
        TextView tv_referrername, tv_id, tv_currentRole, tv_recommended, tv_date;

        ExpandableLayout layout_expand;
        LinearLayout layout_head;

        Button btn_detail;

        LinearLayout referrer_layout;
        View referrer_line;
    }
}
