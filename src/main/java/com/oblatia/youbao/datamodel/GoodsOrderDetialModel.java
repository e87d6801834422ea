/*
 * Describes one goods order: totals, freight, addressee, dates, score and its line items.
 * getPayStatusName turns the pair of pay status and order status into a display label, and
 * isUnPaid checks pay status alone.
 */
package com.oblatia.youbao.datamodel;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 商品 订单详情
 * 
 */
public class GoodsOrderDetialModel implements Serializable {

	public String orderID;

	public double totalPrice;

	public String payStatus;

	public String orderStatus;
	/** 地址 */
	public String address;

	/** 姓名 */
	public String name;
	/** 运费 */
	public double freight;

	/** 订单时间 */
	public String createTime;
	/** 订单集合 */
	public ArrayList<GoodsItems> items;

	/** 友宝个数 */
	public String score;
	/** 支付时间 */
	public String payDate;
	/** 发货时间 */
	public String sentDate;

	/**
	 * Checks pay status first, then order status. Unpaid or Paying with Cancel gives 已取消,
	 * otherwise 待支付 or 继续支付. Paid maps New, Sent and Complete to 待发货, 已发货 and 交易完成. Any other
	 * pair, such as Paid with Cancel or a null payStatus, keeps the default "--".
	 */
	public String getPayStatusName() {
		String temp = "--";
		if (TextUtils.equals(FieldConstants.Unpaid, payStatus)) {
			if (TextUtils.equals(FieldConstants.Cancel, orderStatus)) {
				temp = "已取消";
			} else {
				temp = "待支付";
			}
		} else if (TextUtils.equals(FieldConstants.Paying, payStatus)) {
			if (TextUtils.equals(FieldConstants.Cancel, orderStatus)) {
				temp = "已取消";
			} else {
				temp = "继续支付";
			}
		} else if (TextUtils.equals(FieldConstants.Paid, payStatus)) {
			if (TextUtils.equals(FieldConstants.New, orderStatus)) {
				temp = "待发货";
			} else if (TextUtils.equals(FieldConstants.Sent, orderStatus)) {
				temp = "已发货";
			} else if (TextUtils.equals(FieldConstants.Complete, orderStatus)) {
				temp = "交易完成";
			}
		}
		return temp;
	}

	/**
	 * Looks at payStatus only, so a cancelled unpaid order still reports true.
	 */
	public boolean isUnPaid() {
		return TextUtils.equals(FieldConstants.Unpaid, payStatus);
	}

	/**
	 * Price and quantity are strings here, while the order list's items use double and int.
	 */
	public static class GoodsItems implements Serializable {

		public String orderID;
		/** 具体订单 ID */
		public String orderItemID;

		public String goodsID;

		public String name;

		public String goodsKind;

		public String thumbnail;
		/** 金额 */
		public String price;
		/** 数量 */
		public String quantity;

		public String status;

		public String note;
	}
}
