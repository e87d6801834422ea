/*
 * Carries one page of goods summaries, each with two category levels, name, price, deduction and
 * thumbnail.
 */
package com.oblatia.youbao.datamodel;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 商品列表
 * 
 */
public class GoodsListModel implements Serializable {

	public int totalCount;

	public int currentPage;

	public ArrayList<Goods> goodses;

	public static class Goods implements Serializable {

		public String kind1;

		public String kind2;

		public String kind1Code;

		public String kind2Code;

		public String goodsID;

		public String name;

		/**
		 * Price and deduction are both strings here, unlike the detail model, where deduction is a
		 * double.
		 */
		public String price;

		public String deduction;

		public String thumbnail;
		
	}

	/**
	 * Tests only presence; an empty list still counts as present.
	 */
	public boolean isHas() {
		return goodses != null;
	}
}
