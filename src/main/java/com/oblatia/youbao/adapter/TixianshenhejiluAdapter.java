/*
 * Binds reviewed transfer records into read-only expandable rows: a head with name, styled amount
 * and the record's own status, and a detail panel with the transfer data. getView fills recycled
 * rows through ViewHolder. A head click listener keeps at most one panel open, tracking it by
 * selectedItem and by the holder stored as the ListView's tag. These rows have no checkboxes or
 * action buttons, so the listener handles only layout_head.
 */
package com.oblatia.youbao.adapter;

import android.app.Activity;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.oblatia.youbao.R;
import com.oblatia.youbao.datamodel.ShenheTransferModel;
import com.oblatia.youbao.utils.ConstantsUtil;
import com.oblatia.youbao.utils.DateUtil;
import com.oblatia.youbao.utils.LogUtil;
import com.oblatia.youbao.utils.ResUtil;
import com.oblatia.youbao.widget.Spanny;

import java.util.ArrayList;
import java.util.List;

import net.cachapa.expandablelayout.ExpandableLayout;

public class TixianshenhejiluAdapter extends BaseAdapter {
	private Activity activity;
	private ListView listView;
	private LayoutInflater mInflater;
	public List<ShenheTransferModel.Transfer> data = new ArrayList<ShenheTransferModel.Transfer>();
	private static final int UNSELECTED = -1;
	/**
	 * Position of the open row or UNSELECTED; getView uses it to restore the expand state on
	 * recycled views.
	 */
	private int selectedItem = UNSELECTED;

	// 定义点击事件
	private View.OnClickListener clickListener = new View.OnClickListener() {
		// Collapses the stored holder if it still shows the open row, then opens the tapped row,
		// or just clears the selection when the tapped row was the open one. Example: row 2 is
		// open and row 2 is tapped, so it collapses and selectedItem becomes UNSELECTED.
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

	public TixianshenhejiluAdapter(Activity context,
			List<ShenheTransferModel.Transfer> data, ListView listView) {
		this.activity = context;
		// Kept by reference; setData replaces it.
		this.data = data;
		this.listView = listView;
		this.mInflater = LayoutInflater.from(context);
	}

	// 更新数据
	public void setData(List<ShenheTransferModel.Transfer> newData) {
		// Only swaps the list; nothing redraws until notifyDataSetChanged is called.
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
			convertView = mInflater
					.inflate(R.layout.item_tixianshenhejilu, null);
			holder = new ViewHolder();
			holder.layout_head = (LinearLayout) convertView
					.findViewById(R.id.layout_head);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_amount = (TextView) convertView
					.findViewById(R.id.tv_amount);
			holder.tv_orderstatus = (TextView) convertView
					.findViewById(R.id.tv_orderstatus);
			holder.iv_action = (ImageView) convertView
					.findViewById(R.id.iv_action);
			holder.layout_expand = (ExpandableLayout) convertView
					.findViewById(R.id.layout_expand);
			holder.tv_transferID = (TextView) convertView
					.findViewById(R.id.tv_transferID);
			holder.tv_storeName = (TextView) convertView
					.findViewById(R.id.tv_storeName);
			holder.tv_applicantID = (TextView) convertView
					.findViewById(R.id.tv_applicantID);
			holder.tv_transferKind = (TextView) convertView
					.findViewById(R.id.tv_transferKind);
			holder.tv_bank = (TextView) convertView.findViewById(R.id.tv_bank);
			holder.tv_account = (TextView) convertView
					.findViewById(R.id.tv_account);
			holder.tv_createtime = (TextView) convertView
					.findViewById(R.id.tv_createtime);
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

			ShenheTransferModel.Transfer order = data.get(position);

			// These fields let their text be selected and copied; transfer kind and creation time
			// do not.
			holder.tv_name.setTextIsSelectable(true);
			holder.tv_transferID.setTextIsSelectable(true);
			holder.tv_storeName.setTextIsSelectable(true);
			holder.tv_applicantID.setTextIsSelectable(true);
			holder.tv_bank.setTextIsSelectable(true);
			holder.tv_account.setTextIsSelectable(true);

			holder.tv_name.setText(order.name);

			Spanny spanny = new Spanny();
			spanny.append(
					"转出金额:",
					new ForegroundColorSpan(ResUtil
							.getColor(R.color.black)));
			spanny.append(
					"" + order.amount,
					new ForegroundColorSpan(ResUtil
							.getColor(R.color.tab_sel_color)));
			holder.tv_amount.setText(spanny);
			// Status text comes from the record, unlike the pending list, where it is fixed.
			holder.tv_orderstatus.setText(order.getStatus());

			holder.tv_transferID.setText(order.transferID);
			holder.tv_storeName.setText(order.storeName);
			holder.tv_applicantID.setText(order.applicantID);
			holder.tv_transferKind
					.setText(ConstantsUtil.getTransferKind(order.transferKind));
			holder.tv_bank.setText(order.bank);
			holder.tv_account.setText(order.account);
			holder.tv_createtime.setText(DateUtil
					.getDateStrByDotYYYYMMDDD(order.createTime));

			// Set on every bind so the click listener compares the position this recycled view now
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
		TextView tv_amount;
		TextView tv_orderstatus;

		ImageView iv_action;
		ExpandableLayout layout_expand;

		TextView tv_transferID;
		TextView tv_storeName;
		TextView tv_applicantID;
		TextView tv_transferKind;
		TextView tv_bank;
		TextView tv_account;
		TextView tv_createtime;

		/**
		 * Last bound row index, compared with selectedItem.
		 */
		int position;
	}

}
