/*
 * System checks for the app. One method scans the running processes for this app's package name,
 * and the other asks the context whether a permission is granted.
 */
package com.oblatia.youbao.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;

import java.util.List;

public class PackageUtil {
    /**
     * True while this app's process is in the foreground.
     */
    public static boolean isTopApplication(Context ctx) {
        ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        // getRunningAppProcesses can return null, and that case counts as not in the foreground.
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.processName.equals(ctx.getPackageName())) {
                // Only an exact package-name match is checked, so a process named with a ":suffix"
                // is skipped; any importance other than FOREGROUND, such as merely visible, gives
                // false.
                return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }

    public static boolean checkPermission(Context ctx, String permission) {
        // Counts as granted when either the calling process or this app holds the permission.
        return ctx.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
