package com.oblatia.youbao.datamodel;

import java.io.Serializable;

/**
 * 名额
 * 
 */
public class PlacesModel implements Serializable {

	/** 1 为普通会员; 1：为会员，2：为代理商，3为代工商，4为商户;5：客户经理 */
	public String role;

	/** 总名额 */
	public int totalQuota;

	/** 已经使用的名额 */
	public int usedQuota;

}
