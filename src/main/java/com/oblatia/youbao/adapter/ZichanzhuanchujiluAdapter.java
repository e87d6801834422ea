/*
 * Binds a list of ZichanzhuanchujiluModel.Transfers records to ListView rows showing an ID, a
 * status name, an amount and a date. getView inflates a row only when none is recycled, caches its
 * views in a ViewHolder stored in the row's tag, and refills those views on every call. The header
 * gets the holder as its tag and a shared click listener, whose layout_head case takes no action.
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
import com.oblatia.youbao.datamodel.ZichanzhuanchujiluModel;
import com.oblatia.youbao.utils.ConstantsUtil;
import com.oblatia.youbao.utils.DateUtil;

import java.util.ArrayList;
import java.util.List;

import net.cachapa.expandablelayout.ExpandableLayout;

public class ZichanzhuanchujiluAdapter extends BaseAdapter {

	private Activity activity;
	private ListView listView;
	/**
	 * Replaced by the constructor and setData and held by reference, so changes by the caller show
	 * only after notifyDataSetChanged.
	 */
	public List<ZichanzhuanchujiluModel.Transfers> data = new ArrayList<ZichanzhuanchujiluModel.Transfers>();
	private LayoutInflater mInflater;
	private static final int UNSELECTED = -1;
	private int selectedItem = UNSELECTED;

	public ZichanzhuanchujiluAdapter(Activity activity, List<ZichanzhuanchujiluModel.Transfers> data, ListView lv) {
		super();
		this.activity = activity;
		this.data = data;
		this.listView = lv;
		mInflater = LayoutInflater.from(activity);
	}

	/**
	 * Only swaps the list reference; the ListView is not refreshed until notifyDataSetChanged is
	 * called.
	 */
	public void setData(List<ZichanzhuanchujiluModel.Transfers> data) {
		this.data = data;
	}
	
	@Override
	public int getCount() {
		// A null list and an empty list both count as zero rows.
		if (data != null && data.size() != 0) {
			return data.size();
		} else {
			return 0;
		}
	}

	@Override
	public Object getItem(int position) {
		if (data != null) {
			return data.get(position);
		} else {
			return null;
		}
	}

	/**
	 * The row ID is just the position.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// View lookups happen once per new row; recycled rows take the holder from their tag
		// instead.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_zichanzhuanchujilu, null);
			holder = new ViewHolder();
			holder.layout_head = (LinearLayout) convertView.findViewById(R.id.layout_head);
			holder.tv_id = (TextView) convertView.findViewById(R.id.tv_id);
			holder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
			holder.iv_action = (ImageView) convertView.findViewById(R.id.iv_action);
			holder.layout_expand = (ExpandableLayout) convertView.findViewById(R.id.layout_expand);
			
			holder.tv_amount = (TextView) convertView.findViewById(R.id.tv_amount);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			
			convertView.setTag(holder);
			// The header carries the row's holder, so the click listener can reach the row's views
			// and position from the clicked view.
			holder.layout_head.setTag(holder);
			holder.layout_head.setOnClickListener(clickListener);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		try {
			
			ZichanzhuanchujiluModel.Transfers order = data.get(position);
			holder.tv_id.setText(order.transferID);
			holder.tv_id.setTextIsSelectable(true);
			// The numeric status is mapped to display text by ConstantsUtil.getTransferStatusName.
			holder.tv_status.setText(ConstantsUtil.getTransferStatusName(order.status));
			
			// Concatenating with "" hands setText a String whatever the amount field's type.
			holder.tv_amount.setText(""+order.amount);
			// createTime is formatted by DateUtil.getDateStrByDotYYYYMMDDD before it is shown.
			holder.tv_time.setText(DateUtil.getDateStrByDotYYYYMMDDD(order.createTime));
			
			// Records which data index this holder now shows, since recycling changes it from call
			// to call.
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
				case R.id.layout_head:{
					
				}
					break;
				default:
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	};
	
	/**
	 * Cached views of one row plus the data index it currently shows.
	 */
	public static class ViewHolder {
		LinearLayout layout_head;
		TextView tv_id;
		TextView tv_status;
		ImageView iv_action;
		ExpandableLayout layout_expand;
		
		TextView tv_amount;
		TextView tv_time;
		
		int position;
	}

}
