package com.oblatia.youbao.utils;

import android.support.v4.content.ContextCompat;

import com.oblatia.youbao.base.YoubaoApplication;

/**
 * Resources read through the application, for callers that hold no context.
 */
public class ResUtil {
    public static String getString(int resId) {
        return YoubaoApplication.getInstance().getString(resId);
    }

    public static int getColor(int resId) {
        return ContextCompat.getColor(YoubaoApplication.getInstance(), resId);
    }
}
