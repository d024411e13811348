package com.evlato.sdk.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.util.regex.Pattern;

public class AppUtils {

    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");

    /**
     * An 11-digit number keeps its first 3 and last 4 digits: 138****5678. Other text is returned as it is.
     */
    public static String maskPhone(String phone) {
        if (phone == null || phone.length() != 11) {
            return phone == null ? "" : phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    /**
     * A mainland mobile number: 11 digits starting with 1; spaces are ignored.
     */
    public static boolean isValidPhone(String phone) {
        return !TextUtils.isEmpty(phone) && PHONE.matcher(phone.replace(" ", "")).matches();
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
