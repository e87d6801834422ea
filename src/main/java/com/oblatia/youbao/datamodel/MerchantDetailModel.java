package com.oblatia.youbao.datamodel;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 获取商户详情
 * 
 */
public class MerchantDetailModel implements Serializable {

	public String merchantID;
	public String name;
	public String storeName;
	public String mobile;
	public String address;
	public String storeAppearance;
	/**
	 * Stays null unless filled. This model has no isHas-style helper, so check before iterating.
	 */
	public ArrayList<String> storeInsideImages;
}
