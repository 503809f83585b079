/*
 * Posts the string event "refresh_seekbar" to the default EventBus on each Timer tick; subscribers
 * to that string do the refresh.
 */
package com.tormevex.bbctingli.listen;

import java.util.TimerTask;

import de.greenrobot.event.EventBus;

class SeekBarRefreshTask extends TimerTask {
    final LazyReadListenerPowerBrowser owner;

    SeekBarRefreshTask(LazyReadListenerPowerBrowser browser) {
        this.owner = browser;
    }

    public void run() {
        EventBus.getDefault().post("refresh_seekbar");
    }
}
