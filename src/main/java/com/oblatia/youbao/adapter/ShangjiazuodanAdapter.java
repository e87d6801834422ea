/*
 * Binds a list of orders to rows that have a header and a collapsible detail section, with at most
 * one detail section open at a time. getView builds or reuses a ViewHolder, sets the open or
 * closed state from selectedItem without animation, fills the texts, and shows the cancel and pay
 * buttons only for orders that can still be paid. Each button is tagged with its row position, and
 * one shared click listener handles every row: cancel goes to the fragment's cancelOrder, pay goes
 * to mCallBack, and a header tap toggles that row's detail section.
 */
package com.oblatia.youbao.adapter;

import android.app.Activity;
import android.text.TextUtils;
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
import com.oblatia.youbao.base.FragmentBase;
import com.oblatia.youbao.datamodel.OrderModel;
import com.oblatia.youbao.fragment.ShangjiazuodanFragment;
import com.oblatia.youbao.utils.AdapterInterface;
import com.oblatia.youbao.utils.DateUtil;
import com.oblatia.youbao.utils.LogUtil;
import com.oblatia.youbao.utils.ResUtil;
import com.oblatia.youbao.widget.Spanny;

import java.util.ArrayList;
import java.util.List;

import net.cachapa.expandablelayout.ExpandableLayout;

/**
 * Order list where at most one row is expanded. selectedItem holds that row's position, and the
 * ListView's tag holds the holder that last showed the open row.
 */
public class ShangjiazuodanAdapter extends BaseAdapter {
	private Activity activity;
	private FragmentBase fragment;
	/**
	 * Kept as given by the constructor or setData; getCount treats a null list as empty.
	 */
	public List<OrderModel.Order> data = new ArrayList<OrderModel.Order>();
	/**
	 * Besides showing the rows, its tag stores the holder of the open row so a later tap can
	 * collapse it.
	 */
	private ListView listView;
	/**
	 * Told of pay-button taps with the row position and an empty string.
	 */
	private AdapterInterface.AdapterCallBack mCallBack;

	private LayoutInflater mInflater;

	public ShangjiazuodanAdapter(Activity activity,FragmentBase fragment,List<OrderModel.Order> data,ListView lv,AdapterInterface.AdapterCallBack mCallBack){
		this.activity = activity;
		this.fragment = fragment;
		this.data = data;
		this.listView = lv;
		this.mCallBack = mCallBack;
		this.mInflater = LayoutInflater.from(activity);

	}
	/**
	 * Does not refresh the list, so the caller must call notifyDataSetChanged. selectedItem is
	 * kept, so the row at the same index in the new list opens.
	 */
	public void setData(List<OrderModel.Order> data){
		this.data = data;
	}
    @Override
    public int getCount() {
        // Both a null list and an empty list give 0.
        return (data != null && data.size() != 0 )? data.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // A position outside the list throws from get; only a null list gives null.
        return data != null ? data.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


	/**
	 * -1 never matches a real position, so no row shows as open.
	 */
	private static final int UNSELECTED = -1;
	private int selectedItem = UNSELECTED;
	/**
	 * A single listener serves all rows and picks its action by view id. Any exception is printed
	 * and the tap is dropped.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			try {
				switch (view.getId()) {
					case R.id.btn_cancel:
						// The tag is the row position that getView set on this bind.
						int pos = (int) view.getTag();
						// The cast to ShangjiazuodanFragment is inside the try, so a fragment of
						// another type only prints an error.
						final OrderModel.Order order = data.get(pos);
						LogUtil.log("***","取消:"+order.orderID);
						((ShangjiazuodanFragment)fragment).cancelOrder(order);
						break;
					case R.id.layout_head:
						// The old holder is collapsed only if it still shows the open row. A
						// recycled holder now bound to another row was already collapsed by
						// getView.
						ViewHolder preholder = (ViewHolder) listView.getTag();
						if (preholder != null && preholder.position == selectedItem) {
							preholder.layout_expand.collapse();
							preholder.iv_action.setImageResource(R.drawable.jiantouxiangxia);
						}
						ViewHolder holder = (ViewHolder) view.getTag();
						if (holder != null) {
							LogUtil.log("***","点击:"+holder.position);
							if (holder.position == selectedItem) {  //前次选中的组 == 当前点的组
								// Tapping the open row again leaves it collapsed by the step above
								// and clears the selection. Example: selectedItem 3, tap row 3,
								// and selectedItem becomes -1.
								selectedItem = UNSELECTED;
								break;
							}
							// Example: row 3 is open and row 5 is tapped. Row 3 collapses, row 5's
							// holder goes into the tag, row 5 expands with animation, and
							// selectedItem becomes 5.
							listView.setTag(holder);
							holder.layout_expand.expand();
							selectedItem = holder.position;
							holder.iv_action.setImageResource(R.drawable.jiantouxiangshang);
						}
						break;
					case R.id.btn_submit:
						int pos2 = (int) view.getTag();
						final OrderModel.Order order2 = data.get(pos2);
						if(mCallBack !=null){
							// Only the position is passed; the callback has to look up the order
							// itself.
							mCallBack.callBack(pos2,"");
						}
						break;
				}
			}catch (Exception e){
				e.printStackTrace();
			}
		}
	};

	/**
	 * position is rewritten on each bind, so a reused holder reports its current row when its
	 * header is clicked.
	 */
	public static class ViewHolder {
		int position;
		// head
		LinearLayout layout_head;
		TextView tv_storeandscore;
		TextView tv_paystatus;
		ImageView iv_action;

		//内容
		ExpandableLayout layout_expand;
		TextView tv_orderid;
		TextView tv_buyerMobile;
		TextView tv_goodsName;
		TextView tv_time;
		Button btn_cancel;
		Button btn_submit;
	}
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			// The header listener is set only here, because the holder stays tagged on the view
			// across reuse.
			convertView = mInflater.inflate(R.layout.item_shangjiazuodan, null);
			holder = new ViewHolder();
			holder.layout_head = (LinearLayout) convertView.findViewById(R.id.layout_head);
			holder.tv_storeandscore = (TextView) convertView.findViewById(R.id.tv_storeandscore);
			holder.tv_paystatus = (TextView) convertView.findViewById(R.id.tv_paystatus);
			holder.iv_action = (ImageView) convertView.findViewById(R.id.iv_action);

			holder.layout_expand = (ExpandableLayout) convertView.findViewById(R.id.layout_expand);
			holder.tv_orderid = (TextView) convertView.findViewById(R.id.tv_orderid);
			holder.tv_buyerMobile = (TextView) convertView.findViewById(R.id.tv_buyerMobile);
			holder.tv_goodsName = (TextView) convertView.findViewById(R.id.tv_goodsName);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.btn_cancel = (Button) convertView.findViewById(R.id.btn_cancel);
			holder.btn_submit = (Button) convertView.findViewById(R.id.btn_submit);

			convertView.setTag(holder);
			// The header is tagged with the holder, not a position, so a click reads
			// holder.position as last set by getView.
			holder.layout_head.setTag(holder);
			holder.layout_head.setOnClickListener(clickListener);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		//注意holder复用
		try {

			// The state is set without animation so that reused views snap to it. The holder is
			// stored again because the open row may now sit in a different view.
			if (position == selectedItem) {
				listView.setTag(holder);
				holder.layout_expand.expand(false);
				holder.iv_action.setImageResource(R.drawable.jiantouxiangshang);
			} else {
				holder.layout_expand.collapse(false);
				holder.iv_action.setImageResource(R.drawable.jiantouxiangxia);
			}

			final OrderModel.Order order = data.get(position);
			// The unpaid check runs first. A cancelled order hides both buttons whatever its pay
			// status is.
			if (order.isUnPaid() && !TextUtils.equals("Cancel",order.orderStatus)) {
				holder.btn_cancel.setVisibility(View.VISIBLE);
				holder.btn_submit.setVisibility(View.VISIBLE);
				// A row view that showed a paying order says 继续支付; this one pays anew.
				holder.btn_submit.setText("去支付");
			} else if (TextUtils.equals("Paying",order.payStatus) && !TextUtils.equals("Cancel",order.orderStatus)) {
				holder.btn_cancel.setVisibility(View.VISIBLE);
				holder.btn_submit.setVisibility(View.VISIBLE);
				holder.btn_submit.setText("继续支付");
			} else{
				holder.btn_cancel.setVisibility(View.GONE);
				holder.btn_submit.setVisibility(View.GONE);
			}
			// Example: buyer "A" with score 20 shows "A (赠送积分: 20)", with 20 in tab_sel_color and
			// the rest in black.
			Spanny spanny = new Spanny();
			spanny.append(order.buyer + " (赠送积分: ", new ForegroundColorSpan(ResUtil.getColor(R.color.black)));
			spanny.append(order.givingScore + "", new ForegroundColorSpan(ResUtil.getColor(R.color.tab_sel_color)));
			spanny.append(")", new ForegroundColorSpan(ResUtil.getColor(R.color.black)));

			holder.tv_storeandscore.setText(spanny);
			holder.tv_paystatus.setText(order.getPayStatusName(0));
			holder.tv_orderid.setText(order.orderID);
			holder.tv_orderid.setTextIsSelectable(true);
			holder.tv_buyerMobile.setText(order.buyerMobile);
			holder.tv_buyerMobile.setTextIsSelectable(true);
			holder.tv_goodsName.setText(order.goodsName);
			holder.tv_goodsName.setTextIsSelectable(true);
			holder.tv_time.setText(DateUtil.getDateStrByDotYYYYMMDDD(order.createTime));
			// The position and button tags are refreshed on every bind, so the shared listener
			// acts on the row this view shows now.
			holder.position = position;
			holder.btn_cancel.setTag(position);
			holder.btn_cancel.setOnClickListener(clickListener);
			holder.btn_submit.setTag(position);
			holder.btn_submit.setOnClickListener(clickListener);
		}catch (Exception e){
			e.printStackTrace();
		}
      return convertView;
    }

}
