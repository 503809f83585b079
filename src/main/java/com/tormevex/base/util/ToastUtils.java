/*
 * Shows short toasts from any thread: on the main thread the toast appears at once, and elsewhere
 * it is posted to the main looper.
 */
package com.tormevex.base.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.tormevex.base.ETApplication;

/**
 * Short toasts; may be called from any thread (the toast is shown on the main thread).
 */
public class ToastUtils {

    public static void show(String msg) {
        show(ETApplication.getInstance(), msg);
    }

    public static void show(Context context, final String msg) {
        // Prefers the application context, falling back to the given one if it has none.
        final Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        Runnable r = new Runnable() {
            @Override
            public void run() {
                Toast.makeText(app, msg, Toast.LENGTH_SHORT).show();
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            new Handler(Looper.getMainLooper()).post(r);
        }
    }
}
