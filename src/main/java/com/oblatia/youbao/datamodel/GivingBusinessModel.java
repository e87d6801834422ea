package com.oblatia.youbao.datamodel;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 赠送名额获取商户列表
 * 
 */
public class GivingBusinessModel implements Serializable {

	/**
	 * The counters are strings, so paging arithmetic must parse them first. A non-numeric value
	 * fails at that point.
	 */
	public String totalCount; // 总数量
	public String currentPage; // 当前页数
	public ArrayList<GivingBusinessObject> merchants; // 列表数据

	public static class GivingBusinessObject implements Serializable {
		public String merchantID; // 商户ID
		public String name; // 姓名
		public String storeName; // 店铺名称
		public String tel; // 店铺电话
		public String address; // 店铺地址
		public String legalPerson; // 法人
		public String mobile; // 手机号
		public int usedQuota; // 已使用的名额
		public int totalQuota; // 名额总量
		public String createTime; // 开通时间
		public String recommended; // 推荐人
		public String totalCount; // 友宝数量
		public String totalScore; // 友宝钱包总额
	}

	/**
	 * Only a null list gives false. An empty list still counts as present.
	 */
	public boolean isHas() {
		return merchants != null;
	}
}
