/*
 * Declares a nested callback type that hands over a position and a string value.
 */
package com.oblatia.youbao.utils;

public class AdapterInterface {
	public interface AdapterCallBack {
		void callBack(int potision, String value);
	}
}
