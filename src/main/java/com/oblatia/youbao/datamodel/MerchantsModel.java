package com.oblatia.youbao.datamodel;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 商户集合模型
 * 
 */
public class MerchantsModel implements Serializable {

	public int totalCount;

	public int currentPage;

	/**
	 * There is no isHas helper here, unlike the sibling models, so callers must null-check
	 * merchants.
	 */
	public ArrayList<Merchants> merchants;

	public static class Merchants implements Serializable {
		public String merchantID;

		public String storeAppearance;
		public String storeAppearanceThumb;
		public String address;

		public String tel;

		public String storeName;
	}

}
