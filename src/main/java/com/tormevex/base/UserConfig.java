package com.tormevex.base;

/**
 * Constants of this build of the app.
 */
public class UserConfig {
    /** Product id: put into share links, used as the splash ad unit and as stat event prefix. */
    public static String product = "bbctingli";
    /** File name of the downloaded update APK. */
    public static String APP_NAME = "bbctingli.apk";
}
