/*
 * Carries an int flags value, which reads -1 until setFlags assigns it.
 */
package com.oblatia.youbao.activity.address;

public class RechargeEvents {

    public int flags = -1;


    public void setFlags(int flags) {
        this.flags = flags;
    }
}
