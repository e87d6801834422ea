/*
 * Binds wage entries to list rows that expand and collapse on tap, with at most one row open at a
 * time. selectedItem holds the open row's position, and the ListView's tag holds the view holder
 * last used to show that row. Because holders are recycled across positions, getView reapplies the
 * open or closed state without animation each time a row is bound. The head click listener first
 * collapses the previously open row with animation, then either opens the tapped row or, if it was
 * already the open one, leaves every row closed.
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
import com.oblatia.youbao.datamodel.YongjinjiluModel;
import com.oblatia.youbao.utils.AirthUtil;
import com.oblatia.youbao.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

import net.cachapa.expandablelayout.ExpandableLayout;

public class AreaWageAdapter extends BaseAdapter {

	public List<YongjinjiluModel.Wages> data = new ArrayList<>();
	private Activity activity;
	/**
	 * Sentinel position meaning no row is expanded.
	 */
	private static final int UNSELECTED = -1;
	private int selectedItem = UNSELECTED;
	/**
	 * Besides showing rows, its tag holds the holder of the expanded row and is shared between
	 * getView and the click listener.
	 */
	private ListView listView;
	private LayoutInflater mInflater;

	public AreaWageAdapter(Activity activity, List<YongjinjiluModel.Wages> data, ListView lv) {
		this.activity = activity;
		this.data = data;
		this.listView = lv;
		mInflater = LayoutInflater.from(activity);
	}

	/**
	 * Only swaps the reference; the caller must still call notifyDataSetChanged for the list to
	 * redraw.
	 */
	public void setData(List<YongjinjiluModel.Wages> data) {
		this.data = data;
	}

	@Override
	public int getCount() {
		// A null list and an empty list both give zero rows.
		return (null != data && 0 != data.size()) ? data.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return null != data ? data.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		YongjinjiluAdapter.ViewHolder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.area_wage_item, null);
			holder = new YongjinjiluAdapter.ViewHolder();
			holder.layout_head = (LinearLayout) convertView.findViewById(R.id.layout_head);
			holder.tv_receiverName = (TextView) convertView.findViewById(R.id.tv_receiverName);
			holder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
			holder.iv_action = (ImageView) convertView.findViewById(R.id.iv_action);
			holder.layout_expand = (ExpandableLayout) convertView.findViewById(R.id.layout_expand);

			holder.tv_giverName = (TextView) convertView.findViewById(R.id.tv_giverName);
			holder.tv_storeName = (TextView) convertView.findViewById(R.id.tv_storeName);
			holder.tv_address = (TextView) convertView.findViewById(R.id.tv_address);
			holder.tv_commissionBase = (TextView) convertView.findViewById(R.id.tv_commissionBase);
			holder.tv_amount = (TextView) convertView.findViewById(R.id.tv_amount);
			holder.tv_rate = (TextView) convertView.findViewById(R.id.tv_rate);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);

			convertView.setTag(holder);
			// The head carries its own holder as a tag, so the click listener gets the row's
			// position straight from the tapped view.
			holder.layout_head.setTag(holder);
			holder.layout_head.setOnClickListener(clickListener);
		} else {
			holder = (YongjinjiluAdapter.ViewHolder) convertView.getTag();
		}
		try {
			// A recycled holder must be collapsed when it no longer shows the open row, or it
			// would keep the expanded state of its earlier position; false skips the animation
			// while scrolling.
			if (position == selectedItem) {
				listView.setTag(holder);
				holder.layout_expand.expand(false);
				holder.iv_action.setImageResource(R.drawable.jiantouxiangshang);
			} else {
				holder.layout_expand.collapse(false);
				holder.iv_action.setImageResource(R.drawable.jiantouxiangxia);
			}

			YongjinjiluModel.Wages order = data.get(position);
			holder.tv_receiverName.setText(order.userID);
			holder.tv_receiverName.setTextIsSelectable(true);
			holder.tv_giverName.setText(order.mobile);
			holder.tv_giverName.setTextIsSelectable(true);
			holder.tv_storeName.setText(order.storeName);
			holder.tv_storeName.setTextIsSelectable(true);
			
			holder.tv_address.setText(order.address);
			holder.tv_address.setTextIsSelectable(true);
			
			holder.tv_commissionBase.setText(order.wage + "");
			holder.tv_amount.setText(order.totalAmount + "");
			// The rate goes through AirthUtil.formatRatio as a string, after string concatenation
			// turns the value into text.
			holder.tv_rate.setText(AirthUtil.formatRatio(order.rate + ""));
			holder.tv_time.setText(order.date);
			// Records which row this holder now shows; the click listener compares it with
			// selectedItem.
			holder.position = position;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	public static class ViewHolder {
		int position;
		LinearLayout layout_head;
		TextView tv_receiverName;
		TextView tv_status;
		ImageView iv_action;
		ExpandableLayout layout_expand;

		TextView tv_giverName;
		TextView tv_storeName;
		TextView tv_address;
		TextView tv_commissionBase;
		TextView tv_amount;
		TextView tv_rate;
		TextView tv_time;
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			try {
				switch (v.getId()) {
				case R.id.layout_head:

					// The ListView's tag holds the holder that last showed the open row. That row is
					// collapsed with animation before the tap is handled.
					YongjinjiluAdapter.ViewHolder preHolder = (YongjinjiluAdapter.ViewHolder) listView.getTag();
					// The position check skips the collapse when the saved holder has since been
					// recycled to show a different row.
					if (preHolder != null && preHolder.position == selectedItem) {
						preHolder.layout_expand.collapse();
						preHolder.iv_action.setImageResource(R.drawable.jiantouxiangxia);
					}

					YongjinjiluAdapter.ViewHolder holder = (YongjinjiluAdapter.ViewHolder) v.getTag();
					if (null != holder) {
						LogUtil.log("***", "点击:" + holder.position);
						// Example: row 2 is open and row 5 is tapped, so the saved holder for 2
						// collapses, row 5 expands and selectedItem becomes 5. Tapping row 5 again
						// collapses it in the step above, and this branch resets selectedItem to
						// UNSELECTED.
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
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
}
