package com.oblatia.youbao.datamodel;

import java.io.Serializable;
import java.util.ArrayList;

/**商户业绩
 */
public class BusinessesPerformanceModel implements Serializable{

	/**
	 * The paging counters arrive as strings here, not as int like in MerchantsModel.
	 */
	public String totalCount ;    //总数量
	public String  currentPage ;  // 当前页数
	public ArrayList<BusinessesPerformanceObject> merchants;   // 列表数据

	
	public static class BusinessesPerformanceObject implements Serializable{
		
		public String merchantID;  //商户ID
		public String name ;       //姓名
		public String  storeName ;  //店铺名称
		public String tel;          //店铺电话
		public String address;      //店铺地址
		public String legalPerson;  //法人
		public String mobile;       //手机号
		public int usedQuota;       //已使用的名额
		public int totalQuota;      //名额总量
		public String createTime;    //开通时间
		public String recommended;       //推荐人
		public String recommendedMerchant;  //推荐商户
		/**
		 * This is a per-merchant count, separate from the page-level totalCount above.
		 */
		public String totalCount;  			//友宝数量
		public String totalScore;          //友宝钱包总额
		public String validUserCount;       //系统赠送次数
	}
	
	/**
	 * Returns true whenever the list was set, even if it is empty, so check the size before
	 * indexing.
	 */
	public boolean isHas(){
		return merchants != null;
	}
}
