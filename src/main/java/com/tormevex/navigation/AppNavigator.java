package com.tormevex.navigation;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.tormevex.base.http.SuperDataMan;
import com.tormevex.base.util.ToastUtils;
import com.tormevex.bbctingli.ArticleNavigator;

/**
 * App-level pages: my list, help, and the notes of a newly installed version.
 */
public class AppNavigator {
    static final String HELP_URL = "http://share.example/help.html";
    private static final String KEY_SEEN_VERSION = "update_page_seen_version";

    /** My saved list (favourites). */
    public static void openMyList(Activity activity) {
        ArticleNavigator.openFavor(activity);
    }

    public static void openHelpPage(Activity activity) {
        try {
            ArticleNavigator.openUrl(activity, HELP_URL);
        } catch (ActivityNotFoundException e) {
            ToastUtils.show(activity, "没有可以打开帮助页面的应用");
        }
    }

    /**
     * Shows what is new once after the app was updated to a new version; the first start and
     * every later start show nothing.
     */
    public static void openUpdatePage(Activity activity) {
        PackageInfo info;
        try {
            info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
        } catch (Exception e) {
            return;
        }
        String current = String.valueOf(info.versionCode);
        String seen = SuperDataMan.getPref(KEY_SEEN_VERSION, "");
        if (current.equals(seen)) {
            return;
        }
        SuperDataMan.savePref(KEY_SEEN_VERSION, current);
        if (TextUtils.isEmpty(seen)) {
            return;
        }
        new AlertDialog.Builder(activity).setTitle("更新说明").setMessage("已更新到版本 " + info.versionName)
                .setPositiveButton("知道了", null).show();
    }
}
