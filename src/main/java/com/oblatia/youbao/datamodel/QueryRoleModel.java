package com.oblatia.youbao.datamodel;

/**
 * QueryROle
 * 查询身份
 * 
 */
public class QueryRoleModel {

	/**
	 * Unlike the other fields, Role starts with a capital letter, so keep the spelling as is.
	 */
	public String Role;      //role
	public String userID;	  //用户ID
	public String createTime; //创建时间

}
