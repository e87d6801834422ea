package com.oblatia.youbao.utils.net;

import android.content.Context;

/**
 * Connectivity queries; each call takes a Context rather than holding one.
 */
public interface INetworkState {
	/**
	 * 是否有网络
	 * @param context
	 * @return
	 */
	boolean isNetworkAvailable(Context context);

	/**
	 * 网络是否是wifi网络
	 * @param context
	 * @return
	 */
	boolean isWifiAvailable(Context context);

	/**
	 * 网络是否是ｇps网络
	 * @param context
	 * @return
	 */
	boolean isGPSAvailable(Context context);

	/**
	 * 获取当前链接的wifi网络名称
	 * @param context
	 * @return
	 */
	String getConnectionWifiSSID(Context context);
}
