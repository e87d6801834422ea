package com.oblatia.youbao.utils;

import android.text.TextUtils;

public class StringUtil {
    public static boolean isNullorEmpty(String s) {
        return TextUtils.isEmpty(s);
    }

    /**
     * True for a plain decimal amount such as "100" or "100.9", which Double.valueOf and BigDecimal
     * both accept.
     */
    public static boolean isNum(String s) {
        return s != null && s.matches("\\d+(\\.\\d*)?");
    }
}
