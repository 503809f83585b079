/*
 * Answers version and network checks from the system services.
 */
package com.tormevex.base.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class AndroidUtils {

    /** True when verCode is newer than the installed version. */
    public static boolean isUpdate(int verCode, Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // For example, a server verCode of 12 against an installed 11 gives true; equal codes
            // give false.
            return verCode > info.versionCode;
        } catch (Exception e) {
            // Any failure to read the package info answers false, so no update is offered.
            return false;
        }
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service or no active network counts as offline.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean checkNetwork(Context context) {
        return isNetworkConnected(context);
    }

    public static boolean isWifiAccess(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // Only the Wi-Fi type counts, so a connected mobile network answers false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
