package com.umeng.socialize.bean;

/**
 * Stand-in for the Umeng share SDK (not served): where a share goes.
 */
public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE
}
