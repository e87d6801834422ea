package com.umeng.weixin.callback;

import android.app.Activity;

/**
 * Stand-in for the Umeng share SDK (not served): the screen WeChat calls back after a share. No
 * share reaches WeChat here, so it has nothing to handle.
 */
public class WXCallbackActivity extends Activity {
}
