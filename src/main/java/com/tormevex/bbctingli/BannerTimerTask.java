package com.tormevex.bbctingli;

/**
 * Runs on the timer thread and moves the banner on the fragment's handler.
 */
class BannerTimerTask extends HandlerTimerTask {
    final MeiwenDailyIndexFragment fragment;

    BannerTimerTask(MeiwenDailyIndexFragment fragment) {
        super(fragment.handler);
        this.fragment = fragment;
    }

    @Override
    void tick() {
        fragment.nextBanner();
    }
}
