/*
 * Collects details about the device and app: hardware model, OS release, package version, screen
 * size, carrier, the first CPU info line and a device identifier. getDeviceInfo gathers several of
 * these into one JSONObject and logs it, while the other public methods can also be called on
 * their own. Most helpers catch their own failures and return a fallback such as -1, an empty
 * string or null. getDeviceId falls back from the telephony ID to the Wi-Fi MAC address.
 */
package com.oblatia.youbao.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

import org.json.JSONObject;

public class DeviceInfoUtil {
    private static final String TAG = "DeviceInfo";

    private static final int BUFFER_SIZE = 1024;

    /**
     * Any exception that escapes the outer try discards the partly filled object and returns null,
     * so callers must handle a null result. HostIP is read from NetUtil.HOST_IP as it stands when
     * this runs.
     */
    public static JSONObject getDeviceInfo(Context context) {
        JSONObject result = new JSONObject();
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

            result.put("DeviceId", getDeviceId(context));
            result.put("HostIP", NetUtil.HOST_IP);
            result.put("DeviceModel", Build.MODEL);
            result.put("VersionCode", getVersionCode(context));
            result.put("OS", "Android");
            result.put("OSVersion", android.os.Build.VERSION.RELEASE);
            getResolution(context);

            // The carrier lookup has its own try, so a failure here only prints the stack trace
            // and omits the Carrier key rather than nulling the whole result.
            try {
                String operatorName = tm.getNetworkOperatorName();
                result.put("Carrier", operatorName);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            String cpuInfo = getCupInfo();
            result.put("Cpu", cpuInfo);
            String packageName = context.getPackageName();
            result.put("Package", packageName);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        LogUtil.e(TAG, "getDeviceInfo header:" + result.toString());
        return result;
    }

    /**
     * Reads the versionCode of this app's own package; -1 means the lookup threw.
     */
    public static int getVersionCode(Context context) {
        int versionCode = -1;
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return versionCode;
    }

    public static String getVersionName(Context context) {
        String versionName = "";
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * Swaps the sides when the display is wider than it is tall, so the result is always in
     * portrait order: a 1920x1080 landscape reading becomes "1080,1920". Returns an empty string
     * if the metrics cannot be read.
     */
    public static String getResolution(Context context) {
        String result = "";
        try {
            DisplayMetrics dm = new DisplayMetrics();
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            windowManager.getDefaultDisplay().getMetrics(dm);

            int screenWidth = dm.widthPixels;
            int screenHeight = dm.heightPixels;
            if (screenWidth > screenHeight) {
                int temp = screenWidth;
                screenWidth = screenHeight;
                screenHeight = temp;
            }
            result = String.valueOf(screenWidth) + "," + String.valueOf(screenHeight);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Reads only the first line of /proc/cpuinfo, buffered with BUFFER_SIZE characters, and
     * returns it trimmed.
     */
    public static String getCupInfo() {
        String result = null;
        try {
            FileReader fr = new FileReader("/proc/cpuinfo");
            if (fr != null) {
                try {
                    BufferedReader localBufferedReader = new BufferedReader(fr, BUFFER_SIZE);
                    result = localBufferedReader.readLine();
                    localBufferedReader.close();
                    fr.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return result.trim();
    }

    /**
     * Queries the telephony device ID only when READ_PHONE_STATE is granted. If the permission is
     * missing, the call throws or it returns an empty value, the Wi-Fi MAC address is used
     * instead. The result can still be null when that read also fails.
     */
    public static String getDeviceId(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String imei = "";

        try {
            if (PackageUtil.checkPermission(context, "android.permission.READ_PHONE_STATE")) {
                imei = telephonyManager.getDeviceId();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (TextUtils.isEmpty(imei)) {
            LogUtil.e(TAG, "No IMEI.");
            imei = getMacAddress(context);
            if (imei == null) {
                LogUtil.e(TAG, "Failed to take mac as IMEI.");
            }
        }

        return imei;
    }

    /**
     * Returns null when the Wi-Fi service or its connection info cannot be read; the exception is
     * logged rather than thrown.
     */
    public static String getMacAddress(Context context) {
        String macAddr = null;
        try {
            WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi.getConnectionInfo();
            macAddr = info.getMacAddress();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e(TAG, "不能读mac地址");
        }
        return macAddr;
    }
}
