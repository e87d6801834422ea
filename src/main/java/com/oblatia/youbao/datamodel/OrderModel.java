/*
 * Carries one page of orders plus the kind that selects how their statuses are labelled. Each
 * Order turns its pay status, order status and, for kind 1, its first item's status into a display
 * label. Items holds the goods lines, with quantity and price as numbers.
 */
package com.oblatia.youbao.datamodel;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 个人订单返回数据
 * 
 */
public class OrderModel implements Serializable {

	public int totalCount;
	public int currentPage;
	/**
	 * Order is a static nested class and cannot read this field, so callers must pass it to
	 * getPayStatusName themselves.
	 */
	public int kind;
	/** kind 为 1时 有支付情况订单集合 */
	public ArrayList<Order> orders;

	/**
	 * Returns true for an empty list as well.
	 */
	public boolean isHasOrders() {
		return orders != null;
	}

	public static class Order implements Serializable {
		public String orderID;
		public String buyer;
		public String buyerMobile;
		public String merchantMobile;
		public String payTradeNo;
		public String createTime;
		public double freight;
		public double totalPrice;
		/** 友宝个数 */
		public double score;
		/** 赠送友宝个数 */
		public double givingScore;

		public String payMethod;

		public String payStatus;
		public String orderStatus;
		/** 交易平台，商城，公司等 */
		public String storeName;
		public String goodsName;

		public ArrayList<Items> items;

		/**
		 * Checks payStatus only, regardless of order status.
		 */
		public boolean isUnPaid() {
			return TextUtils.equals(FieldConstants.Unpaid, payStatus);
		}
		/***
		 * 1： 表示个人  。2：表示商城 。3：表示公测
		 * @param kind
		 * @return
		 */
		public String getPayStatusName(int kind) {
			// Every path that matches nothing returns this default, including an unknown kind or a
			// null payStatus.
			String temp = "--";
			// Kind 1 shares the unpaid and paying rules with the other kinds, but labels paid
			// orders from item status instead of order status.
			if (kind == 1) {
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
					// Without items a paid order cannot be labelled, so it returns "--" early.
					// This also keeps the get(0) calls below from failing on an empty list.
					if (items == null || items.size() <= 0) {
						return temp;
					}
					// Only the first item is read. For example, with items Sent then Refund the
					// label is 已发货, whatever the later items say.
					if (TextUtils.equals(FieldConstants.New,
							items.get(0).status)) {
						temp = "已支付";
					} else if (TextUtils.equals(FieldConstants.Refund,
							items.get(0).status)) {
						temp = "退款中";
					} else if (TextUtils.equals(FieldConstants.Refunded,
							items.get(0).status)) {
						temp = "已退款";
					} else if (TextUtils.equals(FieldConstants.Sending,
							items.get(0).status)) {
						temp = "待发货";
					} else if (TextUtils.equals(FieldConstants.Sent,
							items.get(0).status)) {
						temp = "已发货";
					} else if (TextUtils.equals(FieldConstants.Received,
							items.get(0).status)) {
						temp = "已收货";
					}
				}
			} else if (kind == 2) {
				// Kind 2 matches the order detail model: paid orders are labelled from order
				// status as New 待发货, Sent 已发货, Complete 交易完成.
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
					} else if (TextUtils.equals(FieldConstants.Complete,
							orderStatus)) {
						temp = "交易完成";
					}
				}
			} else if (kind == 3) {
				// Kinds 3 and 0 share the same rules. Paying shows 支付中 instead of 继续支付, and paid
				// orders read as a review outcome.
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
						temp = "支付中";
					}
				} else if (TextUtils.equals(FieldConstants.Paid, payStatus)) {
					// Here order status New means 审核中, and Agree or Reject give 已完成 or 已拒绝.
					if (TextUtils.equals(FieldConstants.New, orderStatus)) {
						temp = "审核中";
					} else if (TextUtils.equals(FieldConstants.Cancel,
							orderStatus)) {
						temp = "已取消";
					} else if (TextUtils.equals(FieldConstants.Agree,
							orderStatus)) {
						temp = "已完成";
					} else if (TextUtils.equals(FieldConstants.Reject,
							orderStatus)) {
						temp = "已拒绝";
					}
				}
			} else if (kind == 0) {
				// Identical to kind 3, so a change to one branch must be copied to the other to
				// keep their labels the same.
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
						temp = "支付中";
					}
				} else if (TextUtils.equals(FieldConstants.Paid, payStatus)) {
					if (TextUtils.equals(FieldConstants.New, orderStatus)) {
						temp = "审核中";
					} else if (TextUtils.equals(FieldConstants.Cancel,
							orderStatus)) {
						temp = "已取消";
					} else if (TextUtils.equals(FieldConstants.Agree,
							orderStatus)) {
						temp = "已完成";
					} else if (TextUtils.equals(FieldConstants.Reject,
							orderStatus)) {
						temp = "已拒绝";
					}
				}
			}
			return temp;
		}

	}

	/**
	 * The items' status drives the kind 1 label through the first element only.
	 */
	public static class Items implements Serializable {

		public String orderItemID;

		public String orderID;

		public String goodsID;

		public String name;

		public int quantity;

		public double price;

		public String goodsKind;

		public String status;

		public String thumbnail;
	}
}
