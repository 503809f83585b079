/*
 * Opens an alert dialog whose message is the app's label followed by its version name from the
 * package manager, with one button that only closes it.
 */
package com.tormevex.settings;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.PackageInfo;

/**
 * The about box: app name and version.
 */
public class AboutNavigator {

    public static void openAbout(Activity activity) {
        // The version stays empty if the package lookup throws or versionName is null, leaving the
        // label followed by a trailing space.
        String version = "";
        try {
            PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
            version = info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
        }
        CharSequence name = activity.getApplicationInfo().loadLabel(activity.getPackageManager());
        new AlertDialog.Builder(activity).setTitle("关于")
                .setMessage(name + " " + version)
                .setPositiveButton("确定", null).show();
    }
}
