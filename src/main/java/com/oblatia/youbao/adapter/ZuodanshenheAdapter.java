/*
 * Binds pending orders (ShenheOrderModel.Order) to ListView rows that can be expanded, checked,
 * and agreed to or refused. One shared click listener handles three cases. The agree and refuse
 * buttons look up the order by the position in their tag and pass it to the owning fragment, cast
 * to ZuodanshenheFragment. Header clicks keep a single row open through selectedItem and the
 * ListView's tag. The checked state of each position lives in selectedMap. notifyDataSetChanged
 * seeds it with false for new positions, selectAllDate and clearSelectDate change it in bulk, and
 * getView reads it, so notifyDataSetChanged must run before rows are bound.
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
import com.oblatia.youbao.datamodel.ShenheOrderModel;
import com.oblatia.youbao.fragment.ZuodanshenheFragment;
import com.oblatia.youbao.utils.DateUtil;
import com.oblatia.youbao.utils.LogUtil;
import com.oblatia.youbao.utils.ResUtil;
import com.oblatia.youbao.widget.Spanny;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.cachapa.expandablelayout.ExpandableLayout;

public class ZuodanshenheAdapter extends BaseAdapter {

	private Activity activity;
	private ListView listView;
	public List<ShenheOrderModel.Order> data = new ArrayList<ShenheOrderModel.Order>();
	private LayoutInflater mInflater;
	private static final int UNSELECTED = -1;
	private int selectedItem = UNSELECTED;
	/**
	 * The click listener casts this to ZuodanshenheFragment to call agreeOrder and rejectOrder.
	 */
	private FragmentBase fragment;

	public ZuodanshenheAdapter(Activity activity, FragmentBase fragment, List<ShenheOrderModel.Order> data, ListView lv) {
		super();
		this.activity = activity;
		this.fragment = fragment;
		this.data = data;
		this.listView = lv;
		mInflater = LayoutInflater.from(activity);
	}

	public void setData(List<ShenheOrderModel.Order> data) {
		this.data = data;
	}
	
	/**
	 * Keyed by data index, true when that row is checked; checkboxes are restored from it on every
	 * bind, so checks survive row recycling.
	 */
	private HashMap<Integer, Boolean> selectedMap = new HashMap<Integer, Boolean>();
	/**
	 * Clears every entry; positions get false again only at the next notifyDataSetChanged.
	 */
	public void clearSelectDate() {
		selectedMap.clear();
	}
	
	/**
	 * Sets indices 0 to size-1; for example, size 3 writes keys 0, 1 and 2. The checkboxes change
	 * only after the rows are rebound.
	 */
	public void selectAllDate(boolean select) {
		for (int i = 0; i < data.size(); i++) {
			getSelectedMap().put(i, select);
		}
	}
	
	@Override
	public void notifyDataSetChanged() {
		// every position gets an unchecked entry if it has none yet
		for (int i = 0; i < data.size(); i++) {
			// Existing values are kept: after selectAllDate(true) and two added orders, the old
			// rows stay checked and the two new indices get false.
			if (selectedMap.get(i) == null) {
				getSelectedMap().put(i, false);
			}
		}
        // The super call makes the ListView rebind its rows, and those rows read the map seeded
        // above.
        super.notifyDataSetChanged();
    }
	
	/**
	 * Returns the live map, so changes made by a caller affect the checkboxes at the next bind.
	 */
	public HashMap<Integer, Boolean> getSelectedMap() {
		return selectedMap;
	}
	
	@Override
	public int getCount() {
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
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_zuodanshenhe, null);
			holder = new ViewHolder();
			holder.layout_head = (LinearLayout) convertView.findViewById(R.id.layout_head);
			holder.cb_storename = (CheckBox) convertView.findViewById(R.id.cb_storename);
			holder.tv_givingscore = (TextView) convertView.findViewById(R.id.tv_givingscore);
			holder.tv_orderstatus = (TextView) convertView.findViewById(R.id.tv_orderstatus);
			holder.iv_action = (ImageView) convertView.findViewById(R.id.iv_action);
			holder.layout_expand = (ExpandableLayout) convertView.findViewById(R.id.layout_expand);
			holder.tv_tel = (TextView) convertView.findViewById(R.id.tv_tel);
			holder.tv_givenuser = (TextView) convertView.findViewById(R.id.tv_givenuser);
			holder.tv_givenusermobile = (TextView) convertView.findViewById(R.id.tv_givenusermobile);
			holder.tv_goodsName = (TextView) convertView.findViewById(R.id.tv_goodsName);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.btn_refuse = (Button) convertView.findViewById(R.id.btn_refuse);
			holder.btn_agree = (Button) convertView.findViewById(R.id.btn_agree);
			convertView.setTag(holder);
			holder.layout_head.setTag(holder);
			holder.layout_head.setOnClickListener(clickListener);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		try {
			// A recycled row may come from the expanded item, so it is opened or closed without
			// animation to match selectedItem.
			if (position==selectedItem) {
				listView.setTag(holder);
				holder.layout_expand.expand(false);
				holder.iv_action.setImageResource(R.drawable.jiantouxiangshang);
			} else {
				holder.layout_expand.collapse(false);
				holder.iv_action.setImageResource(R.drawable.jiantouxiangxia);
			}
			ShenheOrderModel.Order order = data.get(position);
			holder.cb_storename.setText(order.storeName);
			Spanny spanny = new Spanny();
			// Builds the label in black, followed by the score in tab_sel_color.
			spanny.append("赠送积分:", new ForegroundColorSpan(ResUtil.getColor(R.color.black)));
			spanny.append(""+order.givingScore, new ForegroundColorSpan(ResUtil.getColor(R.color.tab_sel_color)));
			holder.tv_givingscore.setText(spanny);
			
			// The status text is the same for every row; it is not read from the order.
			holder.tv_orderstatus.setText("待审核");
			holder.tv_tel.setText(order.tel);
			holder.tv_tel.setTextIsSelectable(true);
			holder.tv_givenuser.setTextIsSelectable(true);
			holder.tv_givenusermobile.setTextIsSelectable(true);
			holder.tv_goodsName.setTextIsSelectable(true);
			holder.tv_givenuser.setText(order.givenUser);
			holder.tv_givenusermobile.setText(order.givenUserMobile);
			holder.tv_goodsName.setText(order.goodsName);
			holder.tv_time.setText(DateUtil.getDateStrByDotYYYYMMDDD(order.createTime));
			
			holder.position = position;
			
			// The buttons carry the position so onClick can call data.get(pos). The tag is reset
			// on every bind because a recycled row shows a new index.
			holder.btn_agree.setTag(position);
			holder.btn_agree.setOnClickListener(clickListener);
			holder.btn_refuse.setTag(position);
			holder.btn_refuse.setOnClickListener(clickListener);
			
			// The tag is set before setChecked, so a listener left over from the row's earlier
			// index, if it fires, writes this new position with its own stored value and changes
			// nothing.
			holder.cb_storename.setTag(position);
			// Unboxes the map value, so an entry must exist for this position;
			// notifyDataSetChanged provides it.
			holder.cb_storename.setChecked(selectedMap.get(position));
			holder.cb_storename.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					// The index is read from the tag when the box changes, so the listener follows
					// the position last bound to this checkbox.
					int i = (Integer)buttonView.getTag();
					selectedMap.put(i, isChecked);
					
				}
			});
			
		} catch (Exception e) {
			// Binding failures, including a missing map entry, are printed, and the row is
			// returned as far as it was filled.
			e.printStackTrace();
		}

		return convertView;
	}
	
	
private View.OnClickListener clickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			try {
				switch (v.getId()) {
				case R.id.btn_agree:{
					// The Integer tag was set in getView from the row's position.
					int pos = (Integer)v.getTag();
					ShenheOrderModel.Order mOrder = data.get(pos);
					LogUtil.log("***", "同意:"+mOrder.orderID);
					((ZuodanshenheFragment)fragment).agreeOrder(mOrder);
				}
					break;
				case R.id.btn_refuse:{
					int pos = (Integer)v.getTag();
					ShenheOrderModel.Order mOrder = data.get(pos);
					LogUtil.log("***", "拒绝:"+mOrder.orderID);
					((ZuodanshenheFragment)fragment).rejectOrder(mOrder);
				}
	
					break;
				case R.id.layout_head:{
					// collapse the previously expanded item
					ViewHolder temp = (ViewHolder) listView.getTag();
					// The position check skips a tagged holder that has been recycled to show
					// another index, because that row is not the open one.
					if (temp != null && temp.position == selectedItem) {
						temp.layout_expand.collapse();
						temp.iv_action.setImageResource(R.drawable.jiantouxiangxia);
					}
					
					
					ViewHolder holder = (ViewHolder) v.getTag();
					
					if (holder != null) {
						LogUtil.log("***", "点击:"+holder.position);
						// Clicking the open row: it was already collapsed above, so only
						// selectedItem is cleared. For example, with selectedItem 2, a click on
						// row 2 leaves it at -1.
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
		CheckBox cb_storename;
		TextView tv_givingscore;
		TextView tv_orderstatus;
		ImageView iv_action;
		ExpandableLayout layout_expand;
		TextView tv_tel;
		TextView tv_givenuser;
		TextView tv_givenusermobile;
		TextView tv_goodsName;
		TextView tv_time;
		Button btn_refuse;
		Button btn_agree;
		
		int position;
	}

}
