/*
 * Stand-in for the Umeng analytics SDK (page start/end). Records nothing.
 */
package com.umeng.analytics;

public class MobclickAgent {

    public static void onPageStart(String page) {
    }

    public static void onPageEnd(String page) {
    }
}
