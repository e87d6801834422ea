/*
 * Maps string error codes to the Chinese messages shown for them. Each code is a public String
 * constant. errorText switches on a code and returns its message, or an unknown-error text when no
 * case matches. The leading digit groups the codes: 1001 is session expiry, 2001 is a system
 * error, 3001 is missing permission, and the 4xxx range covers business-rule failures such as
 * scores, orders, refunds, wages and managers.
 */
package com.oblatia.youbao.utils;

/**
 * The constants also serve as case labels in errorText, so each must stay a compile-time constant
 * String. No two constants used as labels may share a value, or the switch stops compiling. A new
 * code needs both a constant here and a case below; otherwise it reads as unknown.
 */
public class ErrorCode {

	/**
	 * session 过期
	 */
	public static final String SESSION_EXPIRED = "1001";
	/**
	 * 没有操作权限
	 */
	public static final String ACCESS_DENIED = "3001";
	/**
	 * 系统错误
	 */
	public static final String SERVICE_ERROR = "2001";
	/**
	 * 密码错误
	 */
	public static final String CAPTCHA_FAULT = "4001";
	/**
	 * 验证码过期
	 */
	public static final String CAPTCHA_EXPIRED = "4002";
	/**
	 * 抵扣的积分超过允许上限
	 */
	public static final String DEDUCTION_TRANSFINITE = "4003";
	/**
	 * 没有足够的积分用来抵扣
	 */
	public static final String SCORE_INSUFFICIENT = "4004";
	/**
	 * 用户未注册
	 */
	public static final String FIND_NO_USER = "4005";
	/**
	 * 找到不到商品
	 */
	public static final String FIND_NO_GOODS = "4006";
	/**
	 * 已支付订单不能取消
	 */
	public static final String PAID_ORDER_NOT_ALLOW_CANCEL = "4007";
	/**
	 * 没有积分可以赠送
	 */
	public static final String SCORE_IN_POOL_EMPTY = "4008";
	/**
	 * 领取积分失败
	 */
	public static final String HAD_GRANT_SCORE_TODAY = "4009";
	/**
	 * 积分为0
	 */
	public static final String HAS_NO_POINT = "4010";
	/**
	 * 推荐人无权推荐
	 */
	public static final String REFERRER_HAS_NO_RECOMMEND_RIGHT = "4011";
	/**
	 * 账户余额不足
	 */
	public static final String ACCOUNT_INSUFFICIENT = "4012";
	/**
	 * 重复申请号码
	 */
	public static final String REPEAT_APPLY = "4013";
	/**
	 * 用户重复注册
	 */
	public static final String REPEAT_REGISTRATION = "4014";
	/**
	 * 支付密码错误
	 */
	public static final String PASSWORD_INCORRECT = "4015";
	/**
	 * 推荐商户数不够，申请客户经理失败
	 */
	public static final String RECOMMENDED_INSUFFICIENT = "4016";
	/**
	 * 当前时间不能领积分
	 */
	public static final String PERIOD_NOT_ALLOW_GRANT_SCORE = "4017";
	/**
	 * 不能自己做积分兑换
	 */
	public static final String NOT_ALLOWED = "4018";
	/**
	 * 已经审批过了
	 */
	public static final String ALREADY_PROCESSED = "4019";
	/**
	 * 该区域已经有区域经理了
	 */
	public static final String HAS_SET_AREA_MANAGER = "4020";
	/**
	 * 此手机号码不是商户
	 */
	public static final String IS_NOT_MERCHANT = "4021";
	/**
	 * 已经是区域经理，客户经理
	 */
	public static final String IS_ALREADY_CUSTOMER_MANAGER_OR_AREA_MANAGER = "4022";
	/**
	 * 做单超过限额，最大限额 100000
	 */
	public static final String GIVING_SCORE_EXCEED = "4023";
	/**
	 * 手动领取积分功能还未开放
	 */
	public static final String SIGN_IN_GRANT_SCORE_NOT_OPEN = "4024";
	/**
	 * 发送验证码太频繁
	 */
	public static final String SEND_CAPTCHA_TOO_OFTEN = "4025";
	/**
	 * 工资还未算出，不能查看
	 */
	public static final String WAGE_NOT_CREATE = "4026";
	/**
	 * 当月工资已经支付过了
	 */
	public static final String WAGE_IS_PAID = "4027";
	/**
	 * 赠送失败，可用名额不够
	 */
	public static final String PLACES_INSUFFICIENT = "4028";
	/**
	 * 多次给普通会员体验名额
	 */
	public static final String GIVE_PLACES_REPEAT = "4029";
	/**
	 * 订单已经取消
	 */
	public static final String ORDER_CANCELED = "4030";
	/**
	 * 订单已经支付过了
	 */
	public static final String ALREADY_PAID = "4031";
	/**
	 * 退款订单已经处理过了
	 */
	public static final String REFUND_PROCESSED = "4032";
	/**
	 * 退款订单已经处理过了
	 */
	public static final String REFUND_APPLIED = "4033";

	/**
	 * 客户经理账号未注册
	 */
	public static final String FIND_NO_CUSTOMER_MGR_USER = "4035";

	/**
	 * 积分、余额、佣金或货款不足
	 */
	public static final String LACK_OF_BALANCE = "4038";
	/**
	 * 兑换积分超过了每月的积分额度
	 */
	public static final String Out_MonthScore = "4039";
	/**
	 * 资料不全兑换积分超过每日每月的积分额度
	 */
	public static final String NOMESSAGE_OUTSCORE = "4040";
	/**
	 * 非法推荐人，商家推荐人必须是客户经理
	 */
	public static final String ILLEGAL_RECOMMENDED = "4041";
	/**
	 * 红包不存在
	 */
	public static final String RED_PACKET_NO_FIND = "4043";
	/**
	 * 支付密码错误
	 */
	public static final String PAYPASSSORD_MISS = "4044";
	/**
	 * 支付密码验证错误
	 */
	public static final String PAYPASSSORD_MISS_FroSys = "4045";

	/**
	 * Finds the message with a String switch, which matches by equals, so a code built at runtime
	 * from the same digits still matches its constant. A null code throws NullPointerException at
	 * the switch and never reaches default. Example: errorText("4012") returns the
	 * insufficient-balance text, and errorText("4034") returns the unknown-error text because no
	 * constant has that value.
	 */
	public static String errorText(String code) {
		String text;
		// Case order carries no meaning because the labels are distinct constants. Moving or
		// adding a case changes only which code that case handles.
		switch (code) {
		case SESSION_EXPIRED:
			text = "session 过期";
			break;
		case CAPTCHA_FAULT:
			text = "密码错误";
			break;
		case CAPTCHA_EXPIRED:
			text = "验证码过期";
			break;
		case DEDUCTION_TRANSFINITE:
			text = "抵扣的积分超过允许上限";
			break;
		case SCORE_INSUFFICIENT:
			text = "没有足够的积分用来抵扣";
			break;
		case FIND_NO_USER:
			text = "用户未注册";
			break;
		case FIND_NO_GOODS:
			text = "找到不到商品";
			break;
		case PAID_ORDER_NOT_ALLOW_CANCEL:
			text = "已支付订单不能取消";
			break;
		case SCORE_IN_POOL_EMPTY:
			text = "没有积分可以赠送";
			break;
		case HAD_GRANT_SCORE_TODAY:
			text = "领取积分失败";
			break;
		case HAS_NO_POINT:
			text = "积分为0";
			break;
		case REFERRER_HAS_NO_RECOMMEND_RIGHT:
			text = "推荐人无权推荐";
			break;
		case ACCOUNT_INSUFFICIENT:
			text = "账户余额不足";
			break;
		case REPEAT_APPLY:
			text = "重复申请号码";
			break;
		case REPEAT_REGISTRATION:
			text = "用户重复注册";
			break;
		case PASSWORD_INCORRECT:
			text = "支付密码错误";
			break;
		case RECOMMENDED_INSUFFICIENT:
			text = "推荐商户数不够，申请客户经理失败";
			break;
		case PERIOD_NOT_ALLOW_GRANT_SCORE:
			text = "当前时间不能领积分";
			break;
		case NOT_ALLOWED:
			text = "不能自己做积分兑换";
			break;
		case ALREADY_PROCESSED:
			text = "已经审批过了";
			break;
		case HAS_SET_AREA_MANAGER:
			text = "该区域已经有区域经理了";
			break;
		case IS_NOT_MERCHANT:
			text = "此手机号码不是商户";
			break;
		case IS_ALREADY_CUSTOMER_MANAGER_OR_AREA_MANAGER:
			text = "已经是区域经理.客户经理";
			break;
		case GIVING_SCORE_EXCEED:
			// The 100000 limit appears only in the message text; nothing in this class checks any
			// amount.
			text = "做单超过限额，最大限额 100000";
			break;
		case SIGN_IN_GRANT_SCORE_NOT_OPEN:
			text = "手动领取积分功能还未开放";
			break;
		case SEND_CAPTCHA_TOO_OFTEN:
			text = "发送验证码太频繁";
			break;
		case WAGE_NOT_CREATE:
			text = "工资还未算出，不能查看";
			break;
		case WAGE_IS_PAID:
			text = "当月工资已经支付过了";
			break;
		case ORDER_CANCELED:
			text = "订单已经取消";
			break;
		case ALREADY_PAID:
			text = "订单已经支付过了";
			break;
		case REFUND_PROCESSED:
			text = "退款订单已经处理过了";
			break;
		case REFUND_APPLIED:
			text = "退款订单已经处理过了";
			break;
		case FIND_NO_CUSTOMER_MGR_USER:
			text = "客户经理账号未注册";
			break;
		case LACK_OF_BALANCE:
			text = "积分、余额、佣金或货款不足";
			break;
		case Out_MonthScore:
			text = "兑换积分超过每月的积分额度";
			break;
		case NOMESSAGE_OUTSCORE:
			text = "资料不全兑换积分超过每日每月的积分额度";
			break;
		case ILLEGAL_RECOMMENDED:
			text = "非法推荐人，商家推荐人必须是客户经理";
			break;
		case GIVE_PLACES_REPEAT:
			text = "多次给普通会员体验名额";
			break;
		case PLACES_INSUFFICIENT:
			text = "赠送失败，可用名额不够";
			break;
		case RED_PACKET_NO_FIND:
			text = "红包不存在";
			break;
		case PAYPASSSORD_MISS:
			text = "支付密码错误";
			break;
		case PAYPASSSORD_MISS_FroSys:
			text = "支付密码验证错误";
			break;
			case ACCESS_DENIED:
				text = "没有操作权限";
				break;

		case SERVICE_ERROR:
			text = "系统错误";
			break;
		// Any code without a case ends here, including the gaps in the 4xxx range such as 4034,
		// 4036, 4037 and 4042.
		default:
			text = "未知错误";
		}
		// Every case assigns text before its break, and default assigns it too, so the local is
		// always set when it is returned.
		return text;
	}
}
