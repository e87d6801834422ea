/*
 * Holds an int type field, which starts at 0 and is set directly.
 */
package com.oblatia.youbao.activity.address;

public class WXFinishEvent {
    public int type = 0;
}
