package com.tormevex.video;

import android.content.Context;

/**
 * Where each video was left, in milliseconds, kept per video URL so a video resumes where it
 * stopped (also across the switch to full screen).
 */
public class VideoHelper {
    private static final String PREF_NAME = "video_positions";

    public static void saveLastVideoPosition(Context context, String url, int ms) {
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit().putInt(url, ms).apply();
    }

    /** 0 for a video never left midway. */
    public static int getLastVideoPosition(Context context, String url) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getInt(url, 0);
    }
}
