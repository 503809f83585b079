package com.tormevex.bbctingli.listen;

class CloseTimerRefreshRunnable implements Runnable {
    final ClockTickTask owner;

    CloseTimerRefreshRunnable(ClockTickTask task) {
        this.owner = task;
    }

    public void run() {
        // Reaches the panel through the task's owner and refreshes its close-timer label.
        this.owner.owner.refreshCloseTimerText();
    }
}
