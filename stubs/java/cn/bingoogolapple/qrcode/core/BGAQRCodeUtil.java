package cn.bingoogolapple.qrcode.core;

import android.content.Context;

/**
 * Stand-in for the BGAQRCode library (not served): unit conversion.
 */
public class BGAQRCodeUtil {
    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
