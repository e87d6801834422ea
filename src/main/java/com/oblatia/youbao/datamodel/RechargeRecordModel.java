/*
 * Holds a flat set of WeChat payment parameters for the merchant application, with no order or
 * status fields.
 */
package com.oblatia.youbao.datamodel;

import java.io.Serializable;

/**
 * 申请商户
 * 
 */
public class RechargeRecordModel implements Serializable {

	/**
	 * The same fields as RechargeModel.wxData, but at top level rather than nested.
	 */
	public String appid;

	public String noncestr;
	/** 商户号 */
	public String partnerid;
	/** 预支付订单号 */
	public String prepayid;
	/** 时间戳 */
	public String timestamp;

	/** 签名 */
	public String sign;
}
