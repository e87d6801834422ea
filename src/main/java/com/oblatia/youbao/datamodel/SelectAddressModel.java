/*
 * Holds the name and code of a chosen province, city and area as public fields, each with a plain
 * setter.
 */
package com.oblatia.youbao.datamodel;

/**
 * A region picked through the province, city and area screens.
 */
public class SelectAddressModel {
    public String province, provinceCode;
    public String city, cityCode;
    public String area, areaCode;

    public void setProvince(String province) {
        this.province = province;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    @Override
    public String toString() {
        // Joins all six fields with no separators, and an unset field prints as null. For example,
        // setting only province X and code 1 gives X1nullnullnullnull.
        return province + provinceCode + city + cityCode + area + areaCode;
    }
}
