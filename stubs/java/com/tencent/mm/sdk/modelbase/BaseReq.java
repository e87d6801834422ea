package com.tencent.mm.sdk.modelbase;

/**
 * Stand-in for the legacy WeChat SDK (the served one has another package): a request to WeChat.
 */
public abstract class BaseReq {
}
