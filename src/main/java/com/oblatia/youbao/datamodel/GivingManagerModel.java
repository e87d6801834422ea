/*
 * Carries one page of customer managers with their quota usage and the count shown for each
 * manager. Every count, paging ones included, arrives as text.
 */
package com.oblatia.youbao.datamodel;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 赠送名额 客户经理列表
 * 
 */
public class GivingManagerModel implements Serializable {

	public String totalCount; // 总数量
	public String currentPage; // 当前页数
	public ArrayList<GivingManagerObject> customerManagers; // 列表数据

	public static class GivingManagerObject implements Serializable {
		public String customerManagerID; // 客户经理ID
		public String name; // 姓名
		public String mobile; // 手机号
		/**
		 * Quotas are strings here, so any arithmetic on them needs parsing first.
		 */
		public String totalQuota; // 名额总量
		public String usedQuota; // 已使用的名额
		public String recommended; // 推荐人
		public String address; // 店铺地址
		public String createTime; // 开通时间
		public String validUserCount; // 友宝数量
	}

	/**
	 * Returns true for an empty list too; only a missing list gives false.
	 */
	public boolean isHas() {
		return customerManagers != null;
	}
}
