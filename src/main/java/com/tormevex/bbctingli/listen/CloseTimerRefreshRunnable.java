package com.tormevex.bbctingli.listen;

class CloseTimerRefreshRunnable implements Runnable {
    final ClockTickTask owner;

    CloseTimerRefreshRunnable(ClockTickTask task) {
        this.owner = task;
    }

    public void run() {
        // Once the screen is gone (the popup never dismissed), the panel's timer stops here.
        if (this.owner.owner.activity.isDestroyed()) {
            this.owner.owner.refreshTimer.cancel();
            return;
        }
        // Reaches the panel through the task's owner and refreshes its close-timer label.
        this.owner.owner.refreshCloseTimerText();
    }
}
