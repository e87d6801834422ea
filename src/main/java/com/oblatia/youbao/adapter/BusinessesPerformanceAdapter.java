/*
 * Binds per-merchant performance records to list rows that expand and collapse on tap, with at
 * most one row open. selectedItem holds the open row's position, and the ListView's tag holds the
 * holder last used to show it. getView reapplies that state without animation on every bind,
 * because holders are recycled across positions. The head click listener collapses the previously
 * open row with animation, then opens the tapped row unless it was the open one.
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
import com.oblatia.youbao.datamodel.BusinessesPerformanceModel;
import com.oblatia.youbao.utils.AdapterInterface;
import com.oblatia.youbao.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

import net.cachapa.expandablelayout.ExpandableLayout;

public class BusinessesPerformanceAdapter extends BaseAdapter {

	private List<BusinessesPerformanceModel.BusinessesPerformanceObject> data = new ArrayList<>();
	private Activity activity;
	/**
	 * Sentinel position meaning no row is expanded.
	 */
	private static final int UNSELECTED = -1;
	private int selectedItem = UNSELECTED;
	/**
	 * Its tag is shared state between getView and the click listener, holding the holder of the
	 * open row.
	 */
	private ListView listView;
	private LayoutInflater mInflater;
	private AdapterInterface.AdapterCallBack mCallBack;

	public BusinessesPerformanceAdapter(Activity activity, List<BusinessesPerformanceModel.BusinessesPerformanceObject> data, ListView lv, AdapterInterface.AdapterCallBack mCallBack) {
		this.activity = activity;
		this.data = data;
		this.mCallBack = mCallBack;
		this.listView = lv;
		mInflater = LayoutInflater.from(activity);
	}

	/**
	 * Only swaps the reference; the caller must call notifyDataSetChanged for the rows to refresh.
	 */
	public void setData(List<BusinessesPerformanceModel.BusinessesPerformanceObject> data) {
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
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.businesses_performance_item, null);
			holder = new ViewHolder();
			holder.name = (TextView)convertView.findViewById(R.id.name);
			holder.points_num = (TextView)convertView.findViewById(R.id.points_num);
			holder.single_num = (TextView)convertView.findViewById(R.id.single_num);
			holder.member_num = (TextView)convertView.findViewById(R.id.member_num);
			holder.places_num = (TextView)convertView.findViewById(R.id.places_num);
			holder.total_num = (TextView)convertView.findViewById(R.id.total_num);
			holder.remaining_num = (TextView)convertView.findViewById(R.id.remaining_num);
			holder.business_num = (TextView)convertView.findViewById(R.id.business_num);
			holder.address = (TextView)convertView.findViewById(R.id.address);
			holder.time = (TextView)convertView.findViewById(R.id.time);
			holder.layout_expand = (ExpandableLayout) convertView.findViewById(R.id.layout_expand);
			holder.iv_action = (ImageView) convertView.findViewById(R.id.iv_action);
			holder.layout_head = (LinearLayout) convertView.findViewById(R.id.layout_head);
			holder.now_member_num = (TextView)convertView.findViewById(R.id.now_member_num);
			holder.single_total = (TextView)convertView.findViewById(R.id.single_total);
			convertView.setTag(holder);
			// The head keeps its holder as a tag, so the listener reads the row's position
			// straight from the tapped view.
			holder.layout_head.setTag(holder);
			holder.layout_head.setOnClickListener(clickListener);
		}
		else{
			holder = (ViewHolder) convertView.getTag();
		}

		try {
			// A recycled holder must be collapsed when it no longer shows the open row, or it
			// would carry over its earlier row's expanded state; false skips the animation.
			if (position == selectedItem) {
				listView.setTag(holder);
				holder.layout_expand.expand(false);
				holder.iv_action.setImageResource(R.drawable.jiantouxiangshang);
			} else {
				holder.layout_expand.collapse(false);
				holder.iv_action.setImageResource(R.drawable.jiantouxiangxia);
			}
			BusinessesPerformanceModel.BusinessesPerformanceObject model = data.get(position);
			// Store name and mobile are joined as name(mobile), e.g. "Shop" and "123" show as
			// Shop(123).
			holder.name.setText(model.storeName+"("+model.mobile+")");
			holder.name.setTextIsSelectable(true);
			holder.points_num.setText(model.totalScore);
			holder.single_num.setText(model.totalCount);
			holder.member_num.setText(model.recommended);
			holder.places_num.setText(model.usedQuota+"");
			holder.total_num.setText(model.totalQuota+"");
			// Remaining quota is worked out here rather than read from the model, e.g. a total
			// quota of 10 with 3 used shows 7.
			holder.remaining_num.setText((model.totalQuota-model.usedQuota)+"");
			holder.business_num.setText(model.recommendedMerchant);
			holder.now_member_num.setText(model.validUserCount);
			holder.single_total.setText(model.totalScore);
			holder.address.setText(model.address);
			holder.address.setTextIsSelectable(true);
			holder.time.setText(model.createTime);
			// Records which row this holder now shows, for the comparison with selectedItem in the
			// click listener.
			holder.position = position;

		} catch (Exception e) {
			// A failure while binding is only printed, so the row keeps whatever was set before
			// the exception.
			e.printStackTrace();
		}
		return convertView;
	}

	public static class ViewHolder {
		TextView name;
		TextView points_num;
		TextView single_num;
		TextView member_num;
		TextView places_num;
		TextView total_num;
		TextView remaining_num;
		TextView business_num;
		TextView address;
		TextView time;
		TextView now_member_num;
		TextView single_total;
		/**
		 * Position of the row this holder currently shows; it changes whenever the holder is
		 * recycled.
		 */
		int position;
		ExpandableLayout layout_expand;
		ImageView iv_action;
		LinearLayout layout_head;
	}

	private View.OnClickListener clickListener=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			try {
				switch (v.getId()){
					case R.id.layout_head:

						// The ListView's tag holds the holder that last showed the open row, which is
						// collapsed first with animation.
						ViewHolder preHolder = (ViewHolder) listView.getTag();
						// The position check skips the collapse when the saved holder now shows a
						// different row.
						if(preHolder!=null && preHolder.position == selectedItem){
							preHolder.layout_expand.collapse();
							preHolder.iv_action.setImageResource(R.drawable.jiantouxiangxia);
						}

						ViewHolder holder = (ViewHolder) v.getTag();
						if (null != holder) {
							LogUtil.log("***", "点击:" + holder.position);
							// Tapping the open row only clears the selection, because the step
							// above has already collapsed it; any other row expands and becomes
							// the new selection.
							if(holder.position == selectedItem){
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
