/*
 * Holds the name, gender and mobile returned when looking up a user by mobile.
 */
package com.oblatia.youbao.datamodel;

/**QueryByMobile
 */
public class QueryNameModel {

	public String gender;
	public String name;
	public String mobile;
}
