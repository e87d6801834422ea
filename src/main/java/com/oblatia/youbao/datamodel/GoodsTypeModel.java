package com.oblatia.youbao.datamodel;

import java.io.Serializable;

/**
 * 商品分类
 * 
 */
public class GoodsTypeModel implements Serializable {

	/**
	 * A plain holder with no logic, and every field, including the codes, is a String.
	 */
	public String code;

	public String parentCode;

	public String name;

	public String image;
}
