package com.tormevex.bbctingli;

import android.os.Handler;

import java.util.TimerTask;

/**
 * Runs on the timer thread and hands each tick to the host's handler, so tick() runs on the
 * host's thread.
 */
abstract class HandlerTimerTask extends TimerTask {
    private final Handler handler;

    HandlerTimerTask(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                tick();
            }
        });
    }

    abstract void tick();
}
