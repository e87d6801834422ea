package com.oblatia.youbao.datamodel;

import java.io.Serializable;

/**
 * 下单的时候 后台返回支付情况
 * 
 */
public class GoodsOrderModel implements Serializable {

	/**
	 * 订单集合 ID
	 */
	public String groupId;

	/**
	 * 现金支付
	 */
	public double payInCash;
	/**
	 * 余额支付
	 */
	public double payInBalance;

	/**
	 * 使用佣金
	 */
	public double payInCommission;

	/**
	 * 友宝支付
	 */
	public double payInScore;
	/**
	 * 货款支付
	 */
	public double payInPaymentForGoods;

}
