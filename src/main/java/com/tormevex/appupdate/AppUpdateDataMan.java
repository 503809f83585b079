/*
 * Asks the server for this product's releases and answers the listener with the one that has the
 * highest verCode. It also records in the prefs the day the update prompt was last shown. Both day
 * methods use TimeUtil.getDate of the current time, so after setShowUpdateToday, isShowUpdateToday
 * stays true until the date changes.
 */
package com.tormevex.appupdate;

import com.tormevex.base.ETMan;
import com.tormevex.base.UserConfig;
import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.base.http.IHttpJsonConvert;
import com.tormevex.base.http.SuperDataMan;
import com.tormevex.base.util.ReflectionUtil;
import com.tormevex.base.util.TimeUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's releases from the server, and the once-a-day update prompt.
 */
public class AppUpdateDataMan extends SuperDataMan {
    private static final String KEY_SHOW_DAY = "app_update_show_day";
    /**
     * Created lazily under the class lock by getAppUpdateDataMan.
     */
    private static AppUpdateDataMan dataMan;

    private AppUpdateDataMan() {
    }

    public static synchronized AppUpdateDataMan getAppUpdateDataMan() {
        if (dataMan == null) {
            dataMan = new AppUpdateDataMan();
        }
        return dataMan;
    }

    /** Answers the newest release (AppUpdate), null when the server lists none. */
    public void listAppUpdate(HttpModuleHandleListener listener) {
        // An empty HashMap makes handle send a GET, with the product id in the query.
        String url = "http://api.example/listenapi/api.s?h=QueryAppUpdateHandler&product=" + UserConfig.product;
        handle(url, new HashMap(), listener, new IHttpJsonConvert() {
            @Override
            public Object convert(String jsonStr) {
                Map map = ETMan.getMananger().getGson().fromJson(jsonStr, HashMap.class);
                List<AppUpdate> updates = ReflectionUtil.fillMapByReflect(AppUpdate.class, map);
                AppUpdate newest = null;
                for (AppUpdate update : updates) {
                    // Strictly greater, so on a tie the first listed wins: verCodes 5, 7, 7 give
                    // the first 7. An empty list gives null.
                    if (newest == null || update.getVerCode() > newest.getVerCode()) {
                        newest = update;
                    }
                }
                return newest;
            }
        });
    }

    /** Whether the update prompt was already shown today. */
    public boolean isShowUpdateToday() {
        return TimeUtil.getDate(System.currentTimeMillis()).equals(getPref(KEY_SHOW_DAY, ""));
    }

    public void setShowUpdateToday() {
        savePref(KEY_SHOW_DAY, TimeUtil.getDate(System.currentTimeMillis()));
    }
}
