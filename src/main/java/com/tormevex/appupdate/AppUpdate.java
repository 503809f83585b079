/*
 * Holds one release listed by the server: its version code, version name, title, remark and apk
 * url, read only through getters.
 */
package com.tormevex.appupdate;

import com.google.gson.annotations.Expose;

/**
 * A release of the app offered by the server.
 */
public class AppUpdate {
    /**
     * Compared numerically by AppUpdateDataMan to pick the newest release.
     */
    @Expose
    private int verCode;
    @Expose
    private String ver;
    @Expose
    private String title;
    @Expose
    private String remark;
    /** The apk. */
    @Expose
    private String url;

    public AppUpdate() {
    }

    public int getVerCode() {
        return verCode;
    }

    public String getVer() {
        return ver;
    }

    public String getTitle() {
        return title;
    }

    public String getRemark() {
        return remark;
    }

    public String getUrl() {
        return url;
    }
}
