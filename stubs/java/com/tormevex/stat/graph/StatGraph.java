/*
 * Stand-in for the outside analytics service (sessions, users, page statistics). Records nothing.
 */
package com.tormevex.stat.graph;

import android.content.Context;

import java.util.Map;

public class StatGraph {

    public static void openSession() {
    }

    public static void setUser(String openId, String loginType, String nickname) {
    }

    public static void doPageStat(Context context, String event, String value, Map<String, String> extra) {
    }
}
