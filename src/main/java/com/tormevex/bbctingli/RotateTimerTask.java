package com.tormevex.bbctingli;

/**
 * Once a second: the avatar turns while something plays, and the sleep-timer label shows the
 * time left.
 */
class RotateTimerTask extends HandlerTimerTask {
    final SettingListFragment fragment;

    RotateTimerTask(SettingListFragment fragment) {
        super(fragment.handler);
        this.fragment = fragment;
    }

    @Override
    void tick() {
        fragment.updateRotateAnimation();
        fragment.updateTimerText();
    }
}
