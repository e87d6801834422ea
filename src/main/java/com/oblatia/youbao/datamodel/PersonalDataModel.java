/*
 * Holds a user's profile: level, identity fields, avatar and an address whose place names sit
 * beside their codes.
 */
package com.oblatia.youbao.datamodel;

import java.io.Serializable;

/**个人信息
 */
public class PersonalDataModel implements Serializable{

	/**
	 * Level is numeric, while every other field is text.
	 */
	public int level;
	public String userID;
	public String name;
	public String mobile;
	public String gender;
	public String avatar;
	public String idCard;
	public String province,provinceCode;
	public String city,cityCode;
	public String street;
	public String area,areaCode;


}
