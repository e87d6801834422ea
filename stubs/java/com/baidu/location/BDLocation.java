/*
 * Its package-private constructor lets only LocationClient build fixes: TypeSettingLocation for a
 * parsed property, TypeServerError for a malformed one.
 */
package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK (not served): one position fix.
 */
public class BDLocation {
    public static final int TypeSettingLocation = 1;
    public static final int TypeServerError = 2;
    public static final int TypeCriteriaException = 62;
    public static final int TypeNetWorkException = 63;

    private final int locType;
    private final double latitude, longitude;
    private final String province, city, district;

    BDLocation(int locType, double latitude, double longitude, String province, String city, String district) {
        this.locType = locType;
        this.latitude = latitude;
        this.longitude = longitude;
        this.province = province;
        this.city = city;
        this.district = district;
    }

    public int getLocType() {
        return locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }
}
