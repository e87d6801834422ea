/*
 * Adds nothing to WXCallbackActivity; every WeChat callback is handled there.
 */
package com.oblatia.youbao.wxapi;

import com.umeng.weixin.callback.WXCallbackActivity;

public class  WXEntryActivity extends WXCallbackActivity{
}
