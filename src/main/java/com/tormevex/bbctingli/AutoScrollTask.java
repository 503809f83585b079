package com.tormevex.bbctingli;

/**
 * Runs on the timer thread and turns the headline page on the fragment's handler.
 */
class AutoScrollTask extends HandlerTimerTask {
    final DailyIndexFragment fragment;

    AutoScrollTask(DailyIndexFragment fragment) {
        super(fragment.handler);
        this.fragment = fragment;
    }

    @Override
    void tick() {
        fragment.advancePage();
    }
}
