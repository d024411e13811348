/*
 * Reads this app's version code and name from the package manager. If the lookup throws, it
 * answers 0 or "" instead of passing the exception on.
 */
package com.braletor.ads.util;

import android.content.Context;
import android.content.pm.PackageInfo;

public class SystemUtils {

    /**
     * Flags 0 asks for the basic package info only.
     */
    private static PackageInfo info(Context context) throws Exception {
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
    }

    public static int getVersionCode(Context context) {
        try {
            return info(context).versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    public static String getVersionName(Context context) {
        try {
            return info(context).versionName;
        } catch (Exception e) {
            return "";
        }
    }
}
