/*
 * Stand-in for the video cache proxy library (obfuscated class name kept as the code imports it):
 * a local HTTP server that caches videos while they play. Not available here; nothing asks it for
 * a proxied URL, so only its constructor is used (video/index/VideoCacheProxyMgr).
 */
package com.a.a;

import android.content.Context;

public class h {
    public h(Context context) {
    }
}
