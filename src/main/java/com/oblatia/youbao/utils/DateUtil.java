package com.oblatia.youbao.utils;

/**
 * Dates as the server sends them, "2017-11-24 10:10:50".
 */
public class DateUtil {
    /**
     * "2017-11-24 10:10:50" gives "2017.11.24". Null gives "", and text that is not such a date is
     * returned as it is.
     */
    public static String getDateStrByDotYYYYMMDDD(String dateTime) {
        if (dateTime == null) {
            return "";
        }
        if (!dateTime.matches("\\d{4}-\\d{2}-\\d{2}.*")) {
            return dateTime;
        }
        return dateTime.substring(0, 10).replace('-', '.');
    }
}
