/*
 * Carries one page of customers, each with ID, mobile, name, creation time and a score flag, with
 * the paging counts kept as strings.
 */
package com.oblatia.youbao.datamodel;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 赠送名额获取客户列表
 * 
 */
public class GivingCustomerModel implements Serializable {

	public String currentPage;
	public String totalCount;

	public ArrayList<GivingCustomerObject> users;

	public static class GivingCustomerObject implements Serializable {

		public String userID;
		public String mobile;
		public String name;
		public String createTime;
		public String giveScoreFlag;
	}

	/**
	 * Tests only that the list was present. An empty list still returns true.
	 */
	public boolean isHas() {
		return users != null;
	}
}
