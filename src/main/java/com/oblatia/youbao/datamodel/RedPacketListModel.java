/*
 * Carries one page of red packets, each with amount, kind, text, link, time, status and number,
 * all stored as strings.
 */
package com.oblatia.youbao.datamodel;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 红包列表
 * 
 * 
 */
public class RedPacketListModel implements Serializable {

	public String totalCount;

	public String currentPage;

	public ArrayList<RedListObject> reds;

	public static class RedListObject implements Serializable {

		/**
		 * Amount is text, so sums or comparisons need parsing first.
		 */
		public String amount;
		public String orderId;
		public String packetKind;
		public String content;
		public String title;

		public String remark;
		public String url;
		public String createTime;
		public String orderStatus;
		public String number;

	}

	/**
	 * Returns true for an empty list; only a missing one gives false.
	 */
	public boolean isHas() {
		return reds != null;
	}
}
