/*
 * Carries one page of recharge records, each with amount, payment method, trade number and pay
 * status. Each record answers its own paid or unpaid check from that status string.
 */
package com.oblatia.youbao.datamodel;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 购买名额 充值数据返回
 * 
 */
public class ChongzhijiluModel implements Serializable {

	public int totalCount;

	public int currentPage;

	public ArrayList<Recharges> recharges;

	public static class Recharges implements Serializable {

		public String id;

		public String userName;

		public String userMobile;

		public double amount;

		public String payMethod;

		public String payTradeNo;

		public String payStatus;

		public String createTime;

		/**
		 * TextUtils.equals returns false for null against a literal. So a record with no payStatus
		 * reports neither unpaid nor paid, and so does any other status such as Paying.
		 */
		public boolean isUnPaid() {
			return TextUtils.equals("Unpaid", payStatus);
		}

		public boolean isPaid() {
			return TextUtils.equals("Paid", payStatus);
		}
	}

}
