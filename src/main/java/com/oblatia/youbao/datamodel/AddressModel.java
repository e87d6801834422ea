/*
 * Holds a place name with its code, and is Serializable so it can be passed whole.
 */
package com.oblatia.youbao.datamodel;

import java.io.Serializable;

public class AddressModel implements Serializable{
	
	public String name;
	public String code;

}
