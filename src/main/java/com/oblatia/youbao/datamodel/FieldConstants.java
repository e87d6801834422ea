/*
 * Holds the exact status strings that payStatus and orderStatus fields are compared to with
 * TextUtils.equals, plus a key name. A match needs the same text and case, so "paid" would not
 * count as Paid.
 */
package com.oblatia.youbao.datamodel;

public class FieldConstants {
	/**
	 * A key name rather than a status value.
	 */
	public final static String SID = "sid";

	/** 新创建的 */
	public static final String New = "New";
	/** 已发货 */
	public static final String Sent = "Sent";
	/** 已收货 */
	public static final String Received = "Received";
	/** 退款中 */
	public static final String Refund = "Refund";
	/** 待支付 */
	public static final String Unpaid = "Unpaid";

	/** 正在支付 */
	public static final String Paying = "Paying";

	/** 申请退款 */
	public static final String Refunding = "Refunding";
	/** 核发成功 */
	public static final String Agree = "Agree";
	/** 核发失败 */
	public static final String Reject = "Reject";
	/** 已支付 */
	public static final String Paid = "Paid";
	/** 已退款 */
	public static final String Refunded = "Refunded";
	/** 取消 */
	public static final String Cancel = "Cancel";

	/** 待发货 */
	public static final String Sending="Sending";
	/** 完成 */
	public static final String Complete="Complete";

}
