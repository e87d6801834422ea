package com.oblatia.youbao.contants;

/**
 * 全局常量值
 */
public class Contants {
	/** Result code for start the camera activity: certification */
	public static final int RESULT_V_START = 1;

	/** Result code for getting the picture From photo album */
	public static final int RESULT_V_TIMING = 2;

	/** Request and result code of the scanner opened from the points screen */
	public static final int PERSONPOINTS = 3;

	/** Result code for getting the picture from images : license */
	public static final int LICENSE = 4;

	/** Result code for getting the picture from images : store */
	public static final int STORE = 5;

	/** Result code for getting the picture from images : environment */
	public static final int ENVIRONMENT = 6;

	/** Result code for getting the picture from images : certificate */
	public static final int CERTIFICATE = 7;

	/** Result code for showing 'image upload unfinished tips' */
	public static final int IMAGE_UPLOAD_UNFINISHED = 8;

	/** Result code for images upload finished */
	public static final int IMAGE_UPLOAD_FINISHED = 9;

	/** The picture branch of the refund screens' picker result */
	public static final int REFUND = 16;

	/** Request and result code of the scanner opened from the merchant order screen */
	public static final int BUSINESSES_SINGLE = 16;

	/** Result code for recharge successfully */
	public static final int RECHARGE = 17;
	
	// weixin pay code
	// Wecha注册的APPID
	public static final String APP_ID = "YOUR_WECHAT_APP_ID";

	// 判断微信是否支付成功的标志
	public static int WECHAT_PAY_FLAG = 1;
}
