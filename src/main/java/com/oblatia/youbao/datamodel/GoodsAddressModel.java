/*
 * Holds one shipping address: place names each paired with a code, plus street, post code, mobile
 * and a default marker.
 */
package com.oblatia.youbao.datamodel;

import java.io.Serializable;

/**运输地址
 */
public class GoodsAddressModel implements Serializable{

	public String addressID;
	public String userID;
	public String name;
	public String province,provinceCode;
	public String city,cityCode;
	public String area,areaCode;
	public String street;
	public String postCode;
	public String mobile;
	/**
	 * The default marker is text, so callers compare strings rather than test a boolean.
	 */
	public String isDefault;
	
}
