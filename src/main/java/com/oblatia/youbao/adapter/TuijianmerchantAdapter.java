/*
 * Binds recommended merchants into expandable rows: the head shows the contact name with the
 * mobile number, and the detail panel shows store, legal person, address, telephone and creation
 * date. getView fills recycled rows through ViewHolder. A shared head click listener keeps at most
 * one panel open, tracking it by selectedItem and by the holder stored as the ListView's tag.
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
import com.oblatia.youbao.datamodel.TuijianmerchantsModel;
import com.oblatia.youbao.utils.DateUtil;
import com.oblatia.youbao.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

import net.cachapa.expandablelayout.ExpandableLayout;

public class TuijianmerchantAdapter extends BaseAdapter {
	private Activity activity;
	private ListView listView;
	private LayoutInflater mInflater;
	public List<TuijianmerchantsModel.Merchants> data = new ArrayList<TuijianmerchantsModel.Merchants>();
	private static final int UNSELECTED = -1;
	/**
	 * Position of the open row or UNSELECTED; getView reads it to restore the expand state.
	 */
	private int selectedItem = UNSELECTED;

	// 定义点击事件
	private View.OnClickListener clickListener = new View.OnClickListener() {
		// Closes the stored holder only if it still shows the open row, because a recycled holder
		// may now belong to another position. Tapping the open row closes it and resets
		// selectedItem, while tapping another row opens it. Example: row 0 is open and row 4 is
		// tapped, so row 0 closes, row 4 opens and selectedItem is 4.
		public void onClick(View v) {
			try {
				switch (v.getId()) {
				case R.id.layout_head: {
					ViewHolder preHolder = (ViewHolder) listView.getTag();
					if (preHolder != null && preHolder.position == selectedItem) {
						preHolder.layout_expand.collapse();
						preHolder.iv_action
								.setImageResource(R.drawable.jiantouxiangxia);
					}
					ViewHolder holder = (ViewHolder) v.getTag();
					if (holder != null) {
						LogUtil.log("***", "点击:" + holder.position);
						if (holder.position == selectedItem) {
							selectedItem = UNSELECTED;
						} else {
							listView.setTag(holder);
							holder.layout_expand.expand();
							selectedItem = holder.position;
							holder.iv_action
									.setImageResource(R.drawable.jiantouxiangshang);
						}
					}
				}
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	public TuijianmerchantAdapter(Activity context,
			List<TuijianmerchantsModel.Merchants> data, ListView listView) {
		this.activity = context;
		// Kept by reference; setData replaces it.
		this.data = data;
		this.listView = listView;
		this.mInflater = LayoutInflater.from(context);
	}

	// 更新数据
	public void setData(List<TuijianmerchantsModel.Merchants> newData) {
		// Only replaces the list; the caller must call notifyDataSetChanged to redraw.
		data = newData;
	}

	@Override
	public int getCount() {
		// Zero when data is null or empty.
		return data != null && data.size() != 0 ? data.size() : 0;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_tuijianmerchant, null);
			holder = new ViewHolder();
			holder.layout_head = (LinearLayout) convertView
					.findViewById(R.id.layout_head);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.iv_action = (ImageView) convertView
					.findViewById(R.id.iv_action);
			holder.layout_expand = (ExpandableLayout) convertView
					.findViewById(R.id.layout_expand);
			holder.tv_storeName = (TextView) convertView
					.findViewById(R.id.tv_storeName);
			holder.tv_legalPerson = (TextView) convertView
					.findViewById(R.id.tv_legalPerson);
			holder.tv_address = (TextView) convertView
					.findViewById(R.id.tv_address);
			holder.tv_tel = (TextView) convertView
					.findViewById(R.id.tv_tel);
			holder.tv_time = (TextView) convertView
					.findViewById(R.id.tv_time);
			convertView.setTag(holder);
			// Tagging the head lets the shared listener find the holder; the listener is set once
			// because each bind refreshes holder.position.
			holder.layout_head.setTag(holder);
			holder.layout_head.setOnClickListener(clickListener);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		try {

			// Applied without animation while binding; the open row's holder is stored again as
			// the ListView tag so a later tap can collapse it.
			if (position == selectedItem) {
				listView.setTag(holder);
				holder.layout_expand.expand(false);
				holder.iv_action.setImageResource(R.drawable.jiantouxiangshang);
			} else {
				holder.layout_expand.collapse(false);
				holder.iv_action.setImageResource(R.drawable.jiantouxiangxia);
			}

			TuijianmerchantsModel.Merchants order = data.get(position);

			// Joins name and mobile as name(mobile); a null field shows as the text null through
			// string concatenation.
			holder.tv_name
					.setText(order.name+"("+order.mobile+")");

			holder.tv_storeName.setText(order.storeName);
			holder.tv_legalPerson.setText(order.legalPerson);
			holder.tv_address.setText(order.address);
			holder.tv_tel.setText(order.tel);
			// Only the telephone text can be selected and copied.
			holder.tv_tel.setTextIsSelectable(true);
			holder.tv_time.setText(DateUtil.getDateStrByDotYYYYMMDDD(order.createTime));

			// Set on every bind so the click listener sees the position this recycled view now
			// shows.
			holder.position = position;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	public static class ViewHolder {
		LinearLayout layout_head;
		TextView tv_name;

		ImageView iv_action;
		ExpandableLayout layout_expand;

		TextView tv_storeName;
		TextView tv_legalPerson;
		TextView tv_address;
		TextView tv_tel;
		TextView tv_time;

		/**
		 * Last bound row index, compared with selectedItem.
		 */
		int position;
	}

}
