/*
 * Runs listener work on one shared cached thread pool, which makes threads as needed and reuses
 * idle ones. The first run only does background work; the second passes the value of getInput to
 * onResult through the given handler.
 */
package com.tormevex.base.http;

import android.os.Handler;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Runs work off the main thread.
 */
public class ThreadHelper {

    /**
     * Package-private so that SuperDataMan.handle in this package runs its requests on the same
     * pool.
     */
    static final Executor EXECUTOR = Executors.newCachedThreadPool();

    public interface BackThreadListener {
        void background();
    }

    public interface ThreadListener {
        Object getInput();

        void onResult(Object input);
    }

    public static void run(final BackThreadListener listener) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                listener.background();
            }
        });
    }

    /** getInput() runs off the main thread, onResult(input) on the handler's thread. */
    public static void run(final ThreadListener listener, final Handler handler) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final Object input = listener.getInput();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onResult(input);
                    }
                });
            }
        });
    }
}
