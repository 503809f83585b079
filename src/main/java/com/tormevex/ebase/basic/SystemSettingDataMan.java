/*
 * Runs one sleep timer on the main looper. setCloseTime cancels any pending closeTask and, for a
 * positive minute count, posts it after that delay and records closeAt as the wall-clock end.
 * getSettingCloseTime works out the time left from closeAt, and closeTask clears closeAt before it
 * stops playback, so the countdown reads null afterwards.
 */
package com.tormevex.ebase.basic;

import android.os.Handler;
import android.os.Looper;

import com.tormevex.listen.ListenMgr;
import com.tormevex.tradio.RadioMgr;

import java.util.Locale;

/**
 * The sleep timer: when it is due, listening and radio playback stop. getSettingCloseTime() is
 * the time left ("mm:ss"), null while no timer runs.
 */
public class SystemSettingDataMan {
    private static SystemSettingDataMan dataMan;

    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The wall-clock end time in ms, or 0 while no timer runs.
     */
    private long closeAt;

    private final Runnable closeTask = new Runnable() {
        @Override
        public void run() {
            closeAt = 0;
            if (ListenMgr.isPlaying()) {
                ListenMgr.stop();
            }
            RadioMgr.release();
        }
    };

    private SystemSettingDataMan() {
    }

    public static synchronized SystemSettingDataMan getDataMan() {
        if (dataMan == null) {
            dataMan = new SystemSettingDataMan();
        }
        return dataMan;
    }

    /** Starts (replaces) the timer; 0 minutes switches it off. */
    public void setCloseTime(int minutes) {
        handler.removeCallbacks(closeTask);
        if (minutes <= 0) {
            closeAt = 0;
            return;
        }
        // The long literal keeps the multiplication out of int range.
        long delay = minutes * 60000L;
        closeAt = System.currentTimeMillis() + delay;
        handler.postDelayed(closeTask, delay);
    }

    public String getSettingCloseTime() {
        if (closeAt <= 0) {
            return null;
        }
        // Rounds up to whole seconds: 61,200 ms left gives (61200+999)/1000 = 62, shown as
        // "01:02".
        long left = (closeAt - System.currentTimeMillis() + 999) / 1000;
        if (left <= 0) {
            return null;
        }
        return String.format(Locale.US, "%02d:%02d", left / 60, left % 60);
    }
}
