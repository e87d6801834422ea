/*
 * Carries the result of requesting a score payment: whether more payment is needed, order and
 * trade numbers, and the WeChat payment fields.
 */
package com.oblatia.youbao.datamodel;

import java.io.Serializable;

/**
 * 友宝支付获取支付凭证返回参数
 *
 */
public class PointsResultModel {

	/**
	 * A boolean here, while RechargeModel keeps the same flag as a string.
	 */
	public boolean stillNeedToPay;
	public String orderId;
	public String thirdTradeNo;

	/**
	 * Typed as RechargeModel.wxData, so incoming payment fields are stored in that class.
	 */
	public RechargeModel.wxData wxdata;

	public static class wxData implements Serializable {
		public String appid;
		public String partnerid;
		public String prepayid;
		public String noncestr;
		public String timestamp;
		public String sign;

	}
}
