/*
 * Wraps a list of goods for the detail screen. Each entry carries category codes, prices, images,
 * an abstract block, name/value info rows and the owning shop. The has-methods guard against lists
 * or blocks missing from the JSON. The two getters replace missing shop data with fallbacks before
 * returning it.
 */
package com.oblatia.youbao.datamodel;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 商品详情
 * 
 */
public class GoodsDetailModel implements Serializable {

	public ArrayList<Goodses> goodses;

	public boolean hasGoodses() {
		return goodses != null;
	}

	public static class Goodses implements Serializable {
		public String goodsID;
		public String name;
		public String kind1;
		public String kind1Code;
		public String kind2;
		public String kind2Code;
		public String kind3;
		public String kind3Code;
		public String status;
		public String sku;
		public String weight;
		public String sales;
		public String price;
		/**
		 * Freight and deduction are parsed as numbers, while price stays a string.
		 */
		public double freight;
		public double deduction;
		public String thumbnail;
		public String[] introduceImages;
		/**
		 * The JSON key is the Java keyword abstract, so the annotation maps it onto this field for
		 * fastjson.
		 */
		@JSONField(name = "abstract")
		public Abstract abstractValue;
		public ArrayList<Info> info;
		public String givingScore;		// 赠送的友宝个数
		/**
		 * Starting at empty means a missing key still reaches the getter's fallback, the same as
		 * null.
		 */
		public String storeName = "";	//所在的商户名称
		public String merchantId = "";	//所在商户ID

		public boolean hasInfo() {
			return info != null;
		}

		/**
		 * Null, empty or the literal text "null" all become "-1". The field itself is overwritten,
		 * so later direct reads also see "-1".
		 */
		public String getMerchantId() {
			if (merchantId == null || merchantId.isEmpty() || merchantId.equals("null"))
				merchantId = "-1";
			return merchantId;
		}

		/**
		 * Treats missing values the same way, writing a fixed placeholder shop name back into the
		 * field.
		 */
		public String getStoreName() {
			if (storeName == null || storeName.isEmpty() || storeName.equals("null"))
				storeName = "示例小店";
			return storeName;
		}

		public boolean hasIntroduceImages() {
			return introduceImages != null;
		}

		public boolean hasAbstract() {
			return abstractValue != null;
		}

		public static class Abstract implements Serializable {
			public String content;
			public String img;
		}

		public static class Info implements Serializable {
			public String name;
			public String value;
		}
	}
}
