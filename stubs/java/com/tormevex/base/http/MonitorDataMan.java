package com.tormevex.base.http;

import android.util.Log;

/**
 * Stand-in for the ad/stat monitoring service (impression and click pings of ad creatives): it
 * only logs each event.
 */
public class MonitorDataMan {

    private static MonitorDataMan dataMan;

    public static synchronized MonitorDataMan getDataMan() {
        if (dataMan == null) {
            dataMan = new MonitorDataMan();
        }
        return dataMan;
    }

    public void transfer(String creativeId, String event) {
        Log.i("monitor", event + " " + creativeId);
    }
}
