package com.tormevex.base;

import android.app.Activity;
import android.app.Application;
import android.graphics.Typeface;

/**
 * The application: holds the process-wide context used by prefs, toasts and images, and the
 * typefaces the lists use.
 */
public class ETApplication extends Application {

    private static ETApplication instance;
    private static Typeface typeFace;
    private static Typeface robotTypeFace;

    /** The running tab host (set by it in onCreate). */
    public static Activity tabhome;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        typeFace = Typeface.create("sans-serif", Typeface.NORMAL);
        robotTypeFace = Typeface.create("sans-serif-light", Typeface.NORMAL);
    }

    public static ETApplication getInstance() {
        return instance;
    }

    public static Typeface getTypeFace() {
        return typeFace;
    }

    /** Roboto Light. */
    public static Typeface getRobotTypeFace() {
        return robotTypeFace;
    }
}
