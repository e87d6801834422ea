package com.oblatia.youbao.contants;

/**
 * 用于保存SharedPreferences中id
 * 
 */
public class PreferenceConstants {
	/**
	 * 搜索记录
	 */
	public static final String SEARCH_HISTORY = "SearchHistory";
	/**
	 * 判断搜索记录是否存在
	 */
	public static final String IS_SEARCH_HISTORY = "IsSearchHistory";

	/**
	 * 判断是否有支付密码
	 */
	public static final String IS_PASSWORD = "IsPassword";

	/**
	 * 免密支付金额
	 */
	public static final String NO_PASSWORD_AMOUNT = "IsPasswordAmount";

	/**
	 * 判断购物车是否存在
	 */
	public static final String IS_SHOP_CART = "IsShopCart";

	/**
	 * 购物车数据
	 */
	public static final String SHOP_CART_DATA = "shopCartData";

}
