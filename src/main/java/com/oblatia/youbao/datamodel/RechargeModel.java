/*
 * Carries the reply to a request to pay for merchant quotas: a still-need-to-pay flag as text,
 * order and trade numbers, and the WeChat payment parameters.
 */
package com.oblatia.youbao.datamodel;

import java.io.Serializable;

/**
 * 个人申请成为商户以24小时购买名额
 * 
 */
public class RechargeModel implements Serializable {

	/** 是否需要支付 */
	public String stillNeedToPay;
	/** 申请商户最终付款返回订单号 */
	public String orderId;
	/** 订单ID的 */
	public String thirdTradeNo;
	/**
	 * Holds the app ID, partner ID, prepay ID, nonce, timestamp and signature that a WeChat
	 * payment request needs.
	 */
	public wxData wxdata;

	public static class wxData implements Serializable {
		public String appid;
		public String partnerid;
		public String prepayid;
		public String noncestr;
		public String timestamp;
		public String sign;
	}

}
