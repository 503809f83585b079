/*
 * Each report writes one info line under the video_stat tag and nothing is sent; the context
 * argument is never used.
 */
package com.tormevex.video;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the video play analytics (an outside statistics service, not available here): it
 * only logs each event. Durations and positions are in milliseconds; isFullScreen is 0 or 1.
 */
public class VideoConversionTracker {
    private static final String TAG = "video_stat";

    public static void reportImpression(NativeResponse response, Context context) {
        Log.i(TAG, "impression " + response);
    }

    public static void reportClick(NativeResponse response, Context context) {
        Log.i(TAG, "click " + response);
    }

    public static void reportVideoStart(NativeResponse response, Context context, int duration, long loadTime, int isFullScreen) {
        Log.i(TAG, "start " + response + " duration=" + duration + " load=" + loadTime + " full=" + isFullScreen);
    }

    public static void reportVideoStop(NativeResponse response, Context context, int duration, int position, int isFullScreen) {
        Log.i(TAG, "stop " + response + " duration=" + duration + " at=" + position + " full=" + isFullScreen);
    }

    public static void reportVideoEnd(NativeResponse response, Context context, int duration, int isFullScreen) {
        Log.i(TAG, "end " + response + " duration=" + duration + " full=" + isFullScreen);
    }

    public static void reportVideoError(NativeResponse response, Context context, int code, int isFullScreen) {
        Log.i(TAG, "error " + response + " code=" + code + " full=" + isFullScreen);
    }
}
