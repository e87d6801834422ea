/*
 * Plain holder for one bank card record. Unlike most models here, it is not Serializable.
 */
package com.oblatia.youbao.datamodel;

/**
 * 银行卡信息
 * 
 */
public class BankCardModel {

	public String cardID;
	public String bank;
	public String branch;
	public String accountname;
	public String account;
	public String userID;
}
