/*
 * Shows a menu popup as a drop-down under a given view as soon as the object is constructed, with
 * no separate show call. The constructor inflates the layout, wires the five menu rows to one
 * click listener and opens a 190dp-wide focusable window. Tapping any row, or touching outside the
 * window, closes it.
 */
package com.oblatia.youbao.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.oblatia.youbao.R;
import com.oblatia.youbao.utils.UIUtil;

public class BusinessPop {
	private RelativeLayout message,home,rele_business,my_order,shop_cart;
	private View business_dot;
	private PopupWindow pop = null;
	public BusinessPop(Context context,View right_image) {
		View view = LayoutInflater.from(context).inflate(R.layout.business_popwindow, null);
		message = (RelativeLayout) view.findViewById(R.id.message);
		home = (RelativeLayout) view.findViewById(R.id.home);
		rele_business = (RelativeLayout) view.findViewById(R.id.rele_business);
		my_order = (RelativeLayout) view.findViewById(R.id.my_order);
		shop_cart = (RelativeLayout) view.findViewById(R.id.shop_cart);
		business_dot = (View) view.findViewById(R.id.business_dot);
	
		message.setOnClickListener(itemsOnClick);
		home.setOnClickListener(itemsOnClick);
		rele_business.setOnClickListener(itemsOnClick);
		my_order.setOnClickListener(itemsOnClick);
		shop_cart.setOnClickListener(itemsOnClick);
		
		// The width is 190dp converted to pixels for the screen density, and the height follows
		// the content; the last argument makes the window focusable.
		pop = new PopupWindow(view,UIUtil.dip2px(context, 190), LayoutParams.WRAP_CONTENT, true);
		// Together with setOutsideTouchable, a set background lets a touch outside the window
		// dismiss it.
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setFocusable(true);
		pop.setOutsideTouchable(true);
		pop.setContentView(view);
		// The vertical offset of -20 pixels pulls the popup 20 pixels up over the anchor's bottom
		// edge.
		pop.showAsDropDown(right_image, 0, -20);

	}

	private View.OnClickListener itemsOnClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Dismissing before the switch closes the popup for every row, including
			// rele_business, which has no case of its own.
			pop.dismiss();
			switch (v.getId()) {
			case R.id.message:
				pop.dismiss();
				break;
			case R.id.home:
				pop.dismiss();
				break;
			case R.id.my_order:
				pop.dismiss();
				break;
			case R.id.shop_cart:
				pop.dismiss();
				break;
			default:
				break;
			}

		}

	};


}
