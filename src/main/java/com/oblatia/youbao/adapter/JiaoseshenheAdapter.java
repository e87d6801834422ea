package com.oblatia.youbao.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.oblatia.youbao.R;
import com.oblatia.youbao.activity.personal.RoleBusinessDetailsActivity;
import com.oblatia.youbao.activity.personal.RoleManagerDetailActivity;
import com.oblatia.youbao.base.FragmentBase;
import com.oblatia.youbao.datamodel.ShenheRoleModel;
import com.oblatia.youbao.fragment.JiaoseshenheFragment;
import com.oblatia.youbao.utils.ConstantsUtil;
import com.oblatia.youbao.utils.DateUtil;
import com.oblatia.youbao.utils.LogUtil;
import com.oblatia.youbao.utils.ResUtil;
import com.oblatia.youbao.widget.Spanny;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.cachapa.expandablelayout.ExpandableLayout;

/**
 * 角色申请适配器
 */
public class JiaoseshenheAdapter extends BaseAdapter {
    /**
     * Sentinel for "no expanded row"; list positions start at 0, so -1 never matches a row.
     */
    private static final int UNSELECTED = -1;

    private Activity activity;
    private FragmentBase fragment;

    private LayoutInflater mInflater;

    public List<ShenheRoleModel.Role> data = new ArrayList<ShenheRoleModel.Role>();
    // 记录每个条目的勾选状态
    private HashMap<Integer, Boolean> selectedMap = new HashMap<Integer, Boolean>();

    /**
     * Position of the single row whose details are expanded. At most one row is open at a time.
     */
    private int selectedItem = UNSELECTED;
    private ListView listView;

    /**
     * Keeps the caller's list reference rather than a copy. The ListView's tag is later used to
     * remember the holder of the row last expanded by a tap.
     */
    public JiaoseshenheAdapter(Activity activity, FragmentBase fragment, List<ShenheRoleModel.Role> data, ListView lv) {
        this.activity = activity;
        this.fragment = fragment;
        this.data = data;
        this.listView = lv;
        this.mInflater = LayoutInflater.from(activity);
    }

    /**
     * Only swaps the list. The check states in selectedMap and selectedItem stay keyed by
     * position, so the next list inherits them unless cleared. Call notifyDataSetChanged
     * afterwards.
     */
    public void setData(List<ShenheRoleModel.Role> data) {
        this.data = data;
    }

    /**
     * 清除所有选中状态
     */
    public void clearSelectDate() {
        // Call notifyDataSetChanged after clearing so every position gets an entry again before
        // getView reads it.
        selectedMap.clear();
    }

    /**
     * 全选
     */
    public void selectAllDate(boolean checked) {
        // Covers only positions 0..size-1 of the current list. Rows redraw only after
        // notifyDataSetChanged.
        for (int i = 0; i < data.size(); i++) {
            getSelectedMap().put(i, checked);
        }
    }

    @Override
    public void notifyDataSetChanged() {
        // Gives every position without a check state an explicit false, because getView unboxes
        // the map value and a missing entry would throw there. Existing entries are kept, so
        // checks survive a refresh.
        for (int i = 0; i < data.size(); i++) {
            if (selectedMap.get(i) == null) {
                getSelectedMap().put(i, false);
            }
        }
        super.notifyDataSetChanged();
    }

    public HashMap<Integer, Boolean> getSelectedMap() {
        return selectedMap;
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
        // The id is the position, so it is not stable when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;

        if (convertView == null) {

            convertView = mInflater.inflate(R.layout.item_jiaoseshenhe, null);
            holder = new ViewHolder();

            holder.layout_head = (LinearLayout) convertView.findViewById(R.id.layout_head);
            /** checkBox */
            holder.cb_name = (CheckBox) convertView.findViewById(R.id.cb_name);
            holder.tv_applyrole = (TextView) convertView.findViewById(R.id.tv_applyrole);
            holder.tv_orderstatus = (TextView) convertView.findViewById(R.id.tv_orderstatus);
            holder.iv_action = (ImageView) convertView.findViewById(R.id.iv_action);

            holder.layout_expand = (ExpandableLayout) convertView.findViewById(R.id.layout_expand);
            holder.tv_referrername = (TextView) convertView.findViewById(R.id.tv_referrername);
            holder.tv_id = (TextView) convertView.findViewById(R.id.tv_id);
            holder.tv_recommended = (TextView) convertView.findViewById(R.id.tv_recommended);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);

            holder.btn_refuse = (Button) convertView.findViewById(R.id.btn_refuse);
            holder.btn_agree = (Button) convertView.findViewById(R.id.btn_agree);
            holder.btn_details = (Button) convertView.findViewById(R.id.btn_details);

            convertView.setTag(holder);

            // The head's tag is its holder, so the single shared listener can read the row through
            // holder.position, which is refreshed on every bind.
            holder.layout_head.setTag(holder);
            holder.layout_head.setOnClickListener(clickListener);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A failure while binding is only printed, and the row is returned partly filled.
        try {
            // No animation here, so a recycled row snaps to the right state while scrolling. Only
            // the tap handler animates.
            if (position == selectedItem) {
                listView.setTag(holder);
                holder.layout_expand.expand(false);

                holder.iv_action.setImageResource(R.drawable.jiantouxiangshang);
            } else {
                holder.layout_expand.collapse(false);

                holder.iv_action.setImageResource(R.drawable.jiantouxiangxia);
            }

            ShenheRoleModel.Role order = data.get(position);
            holder.cb_name.setText(order.applicantName);


            Spanny spanny = new Spanny();
            spanny.append("申请角色:", new ForegroundColorSpan(ResUtil.getColor(R.color.black)));
            spanny.append("" + ConstantsUtil.getRoleName(order.applyRole), new ForegroundColorSpan(ResUtil.getColor(R.color.black)));
            holder.tv_applyrole.setText(spanny);
            holder.tv_orderstatus.setText("待审核");

            holder.tv_referrername.setText(order.referrerName);

            holder.tv_referrername.setTextIsSelectable(true);
            holder.tv_id.setTextIsSelectable(true);

            holder.tv_id.setText(order.id);
            // The concatenation makes setText receive a String whatever the field's type, so a
            // number is never taken as a resource id.
            holder.tv_recommended.setText(order.recommended + "");
            holder.tv_time.setText(DateUtil.getDateStrByDotYYYYMMDDD(order.date));

            // Holders are reused for other positions, so the position and every tag below must be
            // rewritten on each bind.
            holder.position = position;

            holder.btn_details.setTag(Integer.valueOf(position));
            holder.btn_details.setOnClickListener(clickListener);

            holder.btn_agree.setTag(Integer.valueOf(position));
            holder.btn_agree.setOnClickListener(clickListener);

            holder.btn_refuse.setTag(Integer.valueOf(position));
            holder.btn_refuse.setOnClickListener(clickListener);

            // The tag must be set before setChecked. The listener from the previous bind is still
            // attached and fires with the new tag, writing the value the map already holds instead
            // of overwriting the old row's state.
            holder.cb_name.setTag(Integer.valueOf(position));
            holder.cb_name.setChecked(selectedMap.get(position));
            holder.cb_name.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Reads the position from the tag rather than capturing it, since the checkbox
                    // is reused across rows.
                    int pos = (Integer) buttonView.getTag();
                    selectedMap.put(pos, isChecked);
                }
            });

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
                        // collapsed, animated, before any new row opens.
                        final ViewHolder preHtoder = (ViewHolder) listView
                                .getTag();
                        if (preHtoder != null && preHtoder.position == selectedItem) {
                            preHtoder.layout_expand.collapse();
                            preHtoder.iv_action.setImageResource(R.drawable.jiantouxiangxia);
                        }

                        final ViewHolder holder = (ViewHolder) v.getTag();
                        if (holder != null) {
                            LogUtil.log("***", "点击:" + holder.position);
                            // Tapping the open row again collapses it through the block above,
                            // since its holder is still the list's tag, and only clears the
                            // selection here.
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

                    case R.id.btn_details:
//                        详情
                        int pos3 = (int) v.getTag();
                        ShenheRoleModel.Role order3 = data.get(pos3);

                        // Roles that are neither merchant nor customer manager open no detail
                        // screen.
                        if (ConstantsUtil.isMerchants(order3.applyRole)) {
                            Intent intent = new Intent(activity, RoleBusinessDetailsActivity.class);
                            intent.putExtra("apply_id", order3.id);
                            // The position passed on is only meaningful while the list keeps the
                            // same order.
                            intent.putExtra("apply_position", pos3);
                            activity.startActivity(intent);
                        } else if (ConstantsUtil.isCustomerManager(order3.applyRole)) {
                            Intent intent = new Intent(activity, RoleManagerDetailActivity.class);
                            intent.putExtra("apply_id", order3.id);
                            intent.putExtra("apply_position", pos3);
                            activity.startActivity(intent);
                        }
                        break;

                    case R.id.btn_refuse:
//                        拒绝
                        int pos = (int) v.getTag();
                        ShenheRoleModel.Role order = data.get(pos);
                        LogUtil.log("***", "拒绝:" + order.id);
                        ((JiaoseshenheFragment) fragment).rejectOrder(order);
                        break;

                    case R.id.btn_agree:
//                        同意
                        int pos2 = (int) v.getTag();
                        ShenheRoleModel.Role order2 = data.get(pos2);
                        LogUtil.log("***", "同意:" + order2.id);
                        ((JiaoseshenheFragment) fragment).agreeOrder(order2);
                        break;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Attached both to the row view and to its head layout.
     */
    public static class ViewHolder {
        int position;

        ImageView iv_action;
        CheckBox cb_name;
        TextView tv_applyrole, tv_orderstatus;
        TextView tv_referrername, tv_id, tv_recommended, tv_time;

        ExpandableLayout layout_expand;
        LinearLayout layout_head;

        Button btn_refuse, btn_agree, btn_details;
    }
}
