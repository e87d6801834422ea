package com.oblatia.youbao.datamodel;

public class ConfigModel {

	/**
	 * GSD为给与积分规则 参数数字为BC分成金额与结算金额的比值，如5则该店面 给于重消金额 80/5 = 16，于是给于店面 每结算1元，
	 * 店面会获得 8+16=24 个BC(8为店面奖 励参数3的BC)。 SOD为兑换积分比例 参数总的意思为N元=1个友宝，
	 * 如8，于店面打包80+40=120个BC等于1个友宝（支付时 候，80 和 40的必须同时使用） PR为购买名额配置 参数
	 * ，过来的会非会员名额，如2和1，是指 第二个一个消费10元在第一个后面，第三个一
	 * 个消费10元在第二个前面，所以第二个会员
	 * 将会变成第三个，第三个会员将会变成 第四个。
	 */
	public int sod;
	/**
	 * The block above is attached to sod, but its PR and GSD parts describe pr and gsd.
	 */
	public int pr;
	public int gsd;

}
