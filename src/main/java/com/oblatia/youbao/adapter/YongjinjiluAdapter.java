/*
 * Binds a list of commission records to ListView rows, each with a header that opens or closes an
 * ExpandableLayout holding the details. getView inflates a row or reuses a recycled one, caches
 * its views in a ViewHolder tagged on both the row and its header, and fills it from data. getView
 * and the header click listener share two pieces of state: selectedItem, and the ListView's tag,
 * which holds the holder last expanded so a click can collapse it before opening another. Only one
 * index is tracked as open, and recycled rows are opened or closed without animation to match it.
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

public class YongjinjiluAdapter extends BaseAdapter {

	private Activity activity;
	private ListView listView;
	/**
	 * Replaced by the constructor and setData and held by reference, so a caller that changes the
	 * list must call notifyDataSetChanged afterwards.
	 */
	public List<YongjinjiluModel.Commissions> data = new ArrayList<YongjinjiluModel.Commissions>();
	private LayoutInflater mInflater;
	private static final int UNSELECTED = -1;
	/**
	 * Data index of the expanded row, or UNSELECTED (-1) when none is open; both getView and the
	 * click listener compare it with ViewHolder.position.
	 */
	private int selectedItem = UNSELECTED;

	public YongjinjiluAdapter(Activity activity, List<YongjinjiluModel.Commissions> data, ListView lv) {
		super();
		this.activity = activity;
		this.data = data;
		this.listView = lv;
		mInflater = LayoutInflater.from(activity);
	}

	/**
	 * Only swaps the list; the ListView shows it after notifyDataSetChanged. selectedItem is kept,
	 * so the same index stays open in the new list.
	 */
	public void setData(List<YongjinjiluModel.Commissions> data) {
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

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only a new row is inflated and has its views looked up; a recycled row reuses the holder
		// stored in its tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_yongjinjilu, null);
			holder = new ViewHolder();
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
			// The header carries the same holder, so onClick gets the row's views and position
			// from the clicked view alone.
			holder.layout_head.setTag(holder);
			holder.layout_head.setOnClickListener(clickListener);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		try {
			// A recycled row may come from an expanded item, so its state is reset here: the
			// selected index is re-registered in the ListView tag and opened without animation,
			// and any other index is closed.
			if (position==selectedItem) {
				listView.setTag(holder);
				holder.layout_expand.expand(false);
				holder.iv_action.setImageResource(R.drawable.jiantouxiangshang);
			} else {
				holder.layout_expand.collapse(false);
				holder.iv_action.setImageResource(R.drawable.jiantouxiangxia);
			}
			YongjinjiluModel.Commissions order = data.get(position);
			// For example, name "A" and mobile "123" show as "A(123)".
			holder.tv_receiverName.setText(order.receiverName+"("+order.receiverMobile+")");
			holder.tv_receiverName.setTextIsSelectable(true);
			
			holder.tv_giverName.setText(order.giverName);
			holder.tv_giverName.setTextIsSelectable(true);
			holder.tv_storeName.setText(order.storeName);
			holder.tv_storeName.setTextIsSelectable(true);
			holder.tv_address.setText(order.address);
			holder.tv_address.setTextIsSelectable(true);
			// Concatenating with "" hands setText a String whatever the field's type.
			holder.tv_commissionBase.setText(""+order.commissionBase);
			holder.tv_amount.setText(""+order.amount);
			// The rate is turned into a string before AirthUtil.formatRatio formats it.
			holder.tv_rate.setText(AirthUtil.formatRatio(""+order.rate));
			holder.tv_time.setText(order.createTime);
			
			// Records which data index this holder now shows; the click listener compares it with
			// selectedItem.
			holder.position = position;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return convertView;
	}
	
	
/**
 * One listener serves every header; the row is identified by the holder in the clicked view's tag,
 * not by the view itself.
 */
private View.OnClickListener clickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			try {
				switch (v.getId()) {
				case R.id.layout_head:{
					// collapse the previously expanded item
					ViewHolder temp = (ViewHolder) listView.getTag();
					// The position check skips a tagged holder that has since been recycled to
					// show another index, because that row is no longer the open one.
					if (temp != null && temp.position == selectedItem) {
						temp.layout_expand.collapse();
						temp.iv_action.setImageResource(R.drawable.jiantouxiangxia);
					}
					
					
					ViewHolder holder = (ViewHolder) v.getTag();
					
					if (holder != null) {
						LogUtil.log("***", "点击:"+holder.position);
						// Clicking the open row: it was already collapsed just above, so only
						// selectedItem is cleared. For example, with selectedItem 3, a click on
						// row 3 collapses it and sets selectedItem to -1.
						if (holder.position==selectedItem) {
							selectedItem=UNSELECTED;
						} else {
							// Any other row becomes the tagged holder, expands with animation and
							// becomes selectedItem.
							listView.setTag(holder);
							holder.layout_expand.expand();
							selectedItem=holder.position;
							holder.iv_action.setImageResource(R.drawable.jiantouxiangshang);
						}
					}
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
		
		int position;
	}

}
