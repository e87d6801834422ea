/*
 * Holds the title, content and link returned after scanning a red packet.
 */
package com.oblatia.youbao.datamodel;

import java.io.Serializable;

/**
 * 扫红包返回数据
 * 
 */
public class PayRedModel implements Serializable {

	public String title;
	public String content;
	/** 跳转 的url */
	public String url;

}
