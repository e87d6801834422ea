/*
 * Binds a list of transfers awaiting review into expandable rows, each with a checkbox, a summary
 * head and a detail panel holding refuse and agree buttons. getView fills recycled rows through
 * ViewHolder. One shared click listener keeps at most one panel open, tracking it by selectedItem
 * and by the holder stored as the ListView's tag. Refuse and agree pass the row's transfer to the
 * owning TixianshenheFragment. Checkbox states live in selectedMap keyed by row position, and
 * notifyDataSetChanged must run after data changes so every position has an entry before getView
 * reads it.
 */
package com.oblatia.youbao.adapter;

import android.app.Activity;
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
import com.oblatia.youbao.base.FragmentBase;
import com.oblatia.youbao.datamodel.ShenheTransferModel;
import com.oblatia.youbao.fragment.TixianshenheFragment;
import com.oblatia.youbao.utils.ConstantsUtil;
import com.oblatia.youbao.utils.DateUtil;
import com.oblatia.youbao.utils.LogUtil;
import com.oblatia.youbao.utils.ResUtil;
import com.oblatia.youbao.widget.Spanny;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.cachapa.expandablelayout.ExpandableLayout;

public class TixianshenheAdapter extends BaseAdapter {
	private Activity activity;
	private FragmentBase fragment;
	private ListView listView;
	private LayoutInflater mInflater;
	public List<ShenheTransferModel.Transfer> data = new ArrayList<ShenheTransferModel.Transfer>();
	private static final int UNSELECTED = -1;
	/**
	 * Position of the one row whose panel is open, or UNSELECTED; getView compares each position
	 * with it so recycled rows reopen or close correctly while scrolling.
	 */
	private int selectedItem = UNSELECTED;
	/**
	 * Checked state per row position. Keys are indices, not transfers, so a state stays with the
	 * index if the list is replaced or reordered.
	 */
	private HashMap<Integer, Boolean> selectedMap = new HashMap<Integer, Boolean>();

	// 定义点击事件
	private View.OnClickListener clickListener = new View.OnClickListener() {
		// One listener is shared by every row head and both buttons; the view id picks the action.
		// The ListView's tag holds the holder that last showed the open row, so its panel is
		// collapsed before another row opens.
		public void onClick(View v) {
			try {
				switch (v.getId()) {
				case R.id.layout_head: {
					ViewHolder preHolder = (ViewHolder) listView.getTag();
					// The stored holder is collapsed only if it still shows the open row; if it
					// was recycled for another position, getView already collapsed it. Example:
					// row 3 is open and row 5 is tapped, so holder 3 matches selectedItem 3 and
					// closes, then row 5 expands and selectedItem becomes 5.
					if (preHolder != null && preHolder.position == selectedItem) {
						preHolder.layout_expand.collapse();
						preHolder.iv_action
								.setImageResource(R.drawable.jiantouxiangxia);
					}
					ViewHolder holder = (ViewHolder) v.getTag();
					if (holder != null) {
						LogUtil.log("***", "点击:" + holder.position);
						// Tapping the open row again: its panel was just closed above, so only the
						// selection is cleared.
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
				case R.id.btn_refuse: {
					// Buttons carry the row position as an Integer tag refreshed in getView, so
					// the transfer is read from the current data list.
					int position = (Integer) v.getTag();
					// The fragment given to the constructor must be a TixianshenheFragment; any
					// other type throws at the cast, and the catch below only prints the
					// exception.
					ShenheTransferModel.Transfer order = data.get(position);
					LogUtil.log("***", "拒绝:" + order.transferID);
					((TixianshenheFragment) fragment).rejectOrder(order);
				}
					break;
				case R.id.btn_agree: {// 审核订单
					int position = (Integer) v.getTag();
					ShenheTransferModel.Transfer order = data.get(position);
					LogUtil.log("***", "同意:" + order.transferID);
					((TixianshenheFragment) fragment).agreeOrder(order);
				}
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	public TixianshenheAdapter(Activity context, FragmentBase fragment,
			List<ShenheTransferModel.Transfer> data, ListView listView) {
		this.activity = context;
		this.fragment = fragment;
		// The list is kept by reference, so later changes made through it show up on the next
		// getCount or getView.
		this.data = data;
		this.listView = listView;
		this.mInflater = LayoutInflater.from(context);
	}

	// 更新数据
	public void setData(List<ShenheTransferModel.Transfer> newData) {
		// Only swaps the reference; rows redraw and selectedMap gains entries for new positions
		// only when notifyDataSetChanged is called afterwards.
		data = newData;
	}
	public void clearSelectDate() {
		// After clearing, notifyDataSetChanged must run before the next getView so every position
		// gets false again.
		selectedMap.clear();
	}
	//全选按钮
	public void selectAllDate(boolean isChecked) {
		// Sets every current index to the same value; visible checkboxes change only when getView
		// binds them again.
		for (int i = 0; i < data.size(); i++) {
			getSelectedMap().put(i, isChecked);
		}
	}
	/**
	 * 用于初始化当前被选择的项目
	 */
	@Override
	public void notifyDataSetChanged() {
		for (int i = 0; i < data.size(); i++)
			if (selectedMap.get(i) == null) {
				getSelectedMap().put(i, false);
			}
		super.notifyDataSetChanged();
	}

	public HashMap<Integer, Boolean> getSelectedMap() {
		return selectedMap;
	}

	@Override
	public int getCount() {
		// Zero when data is null or empty.
		return data != null && data.size() != 0 ? data.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Null only when data is null; an out-of-range position still throws from List.get.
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
			convertView = mInflater.inflate(R.layout.item_tixianshenhe, null);
			holder = new ViewHolder();
			holder.layout_head = (LinearLayout) convertView
					.findViewById(R.id.layout_head);
			holder.cb_name = (CheckBox) convertView.findViewById(R.id.cb_name);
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
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.btn_refuse = (Button) convertView
					.findViewById(R.id.btn_refuse);
			holder.btn_agree = (Button) convertView.findViewById(R.id.btn_agree);
			// The holder is tagged on the row for recycling and on the head so the shared listener
			// can reach it; the head listener is set once because it reads holder.position, which
			// each bind updates.
			convertView.setTag(holder);
			holder.layout_head.setTag(holder);
			holder.layout_head.setOnClickListener(clickListener);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		try {

			// State is applied without animation so a recycled view shows it at once; the open
			// row's holder is stored again as the ListView tag so a later tap can collapse it.
			if (position == selectedItem) {
				listView.setTag(holder);
				holder.layout_expand.expand(false);
				holder.iv_action.setImageResource(R.drawable.jiantouxiangshang);
			} else {
				holder.layout_expand.collapse(false);
				holder.iv_action.setImageResource(R.drawable.jiantouxiangxia);
			}

			ShenheTransferModel.Transfer order = data.get(position);

			holder.cb_name.setText(order.name);

			Spanny spanny = new Spanny();
			// A label in black followed by the amount in the tab selection color, combined into
			// one styled text.
			spanny.append(
					"转出金额:",
					new ForegroundColorSpan(ResUtil
							.getColor(R.color.black)));
			spanny.append(
					"" + order.amount,
					new ForegroundColorSpan(ResUtil
							.getColor(R.color.tab_sel_color)));
			holder.tv_amount.setText(spanny);
			// Every row in this list shows the same pending status text.
			holder.tv_orderstatus.setText("待审核");

			holder.tv_transferID.setTextIsSelectable(true);
			holder.tv_storeName.setTextIsSelectable(true);
			holder.tv_applicantID.setTextIsSelectable(true);
			holder.tv_transferKind.setTextIsSelectable(true);
			holder.tv_bank.setTextIsSelectable(true);
			holder.tv_account.setTextIsSelectable(true);

			holder.tv_transferID.setText(order.transferID);
			holder.tv_storeName.setText(order.storeName);
			holder.tv_applicantID.setText(order.applicantID);
			holder.tv_transferKind
					.setText(ConstantsUtil.getTransferKind(order.transferKind));
			holder.tv_bank.setText(order.bank);
			holder.tv_account.setText(order.account);
			holder.tv_time.setText(DateUtil
					.getDateStrByDotYYYYMMDDD(order.createTime));

			// Set on every bind so the click listener sees the position this recycled view now
			// shows.
			holder.position = position;

			// Button tags are refreshed on each bind because a recycled view may now show another
			// position.
			holder.btn_agree.setTag(position);
			holder.btn_agree.setOnClickListener(clickListener);
			holder.btn_refuse.setTag(position);
			holder.btn_refuse.setOnClickListener(clickListener);

			holder.cb_name.setTag(position);
			// The tag is updated before setChecked, so if the previous listener fires, it writes
			// the value already stored for this position.
			holder.cb_name.setChecked(selectedMap.get(position));
			holder.cb_name
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
							// Reads the position from the tag so a recycled checkbox writes to the
							// row it currently shows.
							int position = (Integer) buttonView.getTag();
							selectedMap.put(position, isChecked);
						}
					});

		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	public static class ViewHolder {
		LinearLayout layout_head;

		CheckBox cb_name;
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
		TextView tv_time;
		Button btn_refuse;
		Button btn_agree;
		
		/**
		 * Row index last bound to this holder; compared with selectedItem to tell whether it shows
		 * the open row.
		 */
		int position;
	}

}
