/*
 * Carries one page of score log entries. Each entry pairs a time with a signed amount and a
 * description, all as strings.
 */
package com.oblatia.youbao.datamodel;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 友宝明细
 * 
 */
public class PointsDetails implements Serializable {

	public String totalCount;
	public String currentPage;
	/** 集合 */
	public ArrayList<PointsDetailsList> grantScoreLog;

	/**
	 * Tests presence only; an empty log still returns true.
	 */
	public boolean isHasPointsList() {
		return grantScoreLog != null;
	}

	public static class PointsDetailsList implements Serializable {
		/**
		 * The sign travels inside the point string, so gains and payments are told apart by
		 * parsing that text.
		 */
		public String createTime;

		/** + 友宝表示获取 ；-友宝表示 向商城支付 */
		public String point;
		/** 说明 */
		public String grantScore;
	}
}
