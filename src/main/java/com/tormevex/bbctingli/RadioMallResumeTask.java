package com.tormevex.bbctingli;

/**
 * Refreshes the radio page's playing indicator when posted.
 */
class RadioMallResumeTask implements Runnable {
    final RadioMallFragment fragment;

    RadioMallResumeTask(RadioMallFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.updatePlayingAnimation();
    }
}
