/*
 * Holds the server host address in a single mutable static field.
 */
package com.oblatia.youbao.utils;

public class NetUtil {
    public static String HOST_IP = "";
}
