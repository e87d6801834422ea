package com.oblatia.youbao.utils;

import java.math.BigDecimal;

public class AirthUtil {
    /**
     * A ratio as a percentage: "0.05" gives "5%", "0.125" gives "12.5%". Text that is not a number,
     * such as "null", gives "".
     */
    public static String formatRatio(String ratio) {
        try {
            return new BigDecimal(ratio).movePointRight(2).stripTrailingZeros().toPlainString() + "%";
        } catch (Exception e) {
            return "";
        }
    }
}
