package com.oblatia.youbao.utils;

import android.util.Log;

/**
 * Debug logging. A null message is logged as "null" rather than throwing.
 */
public class LogUtil {
    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void log(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
