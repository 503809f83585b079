/*
 * Runs on the panel's Timer thread each second and hands the label refresh over to the panel's
 * handler thread.
 */
package com.tormevex.bbctingli.listen;

import java.util.TimerTask;

class ClockTickTask extends TimerTask {
    final ListenSettingPanel owner;

    ClockTickTask(ListenSettingPanel panel) {
        this.owner = panel;
    }

    public void run() {
        this.owner.handler.post(new CloseTimerRefreshRunnable(this));
    }
}
