package com.tencent.mm.sdk.modelbase;

/**
 * Stand-in for the legacy WeChat SDK (the served one has another package): WeChat's answer, with
 * its kind (5 = payment) and errCode (0 paid, -1 failed, -2 cancelled).
 */
public class BaseResp {
    public int errCode;
    private final int type;

    public BaseResp(int type, int errCode) {
        this.type = type;
        this.errCode = errCode;
    }

    public int getType() {
        return type;
    }
}
