/*
 * Splits one order group's payment across cash, balance, commission, score and goods-payment
 * amounts, all as doubles.
 */
package com.oblatia.youbao.datamodel;

import java.io.Serializable;

public class PayMessageModel implements Serializable {

		public String groupId;
		public double payInCash;
		public double payInBalance;
		public double payInCommission;
		public double payInScore;
		public double payInPaymentForGoods;

}
