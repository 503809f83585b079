package com.tormevex.appupdate;

/**
 * One apk download: its URL, the file name and whether it is still running.
 */
public class AppDData {
    final String url;
    final String appName;
    volatile boolean downloading;

    public AppDData(String url, String appName) {
        this.url = url;
        this.appName = appName;
    }

    public boolean isDownloading() {
        return downloading;
    }
}
