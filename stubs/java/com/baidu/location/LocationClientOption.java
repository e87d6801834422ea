package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK (not served): how a LocationClient locates.
 */
public class LocationClientOption {
    boolean needAddress;

    public void setIsNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }
}
