package com.tormevex.bbctingli;

import android.view.MotionEvent;
import android.view.View;

/**
 * While the banner is dragged, pull-to-refresh is switched off so it does not take the gesture.
 */
class BannerTouchListener implements View.OnTouchListener {
    final MeiwenDailyIndexFragment fragment;

    BannerTouchListener(MeiwenDailyIndexFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        fragment.swipeRefresh.setEnabled(action == MotionEvent.ACTION_UP
                || action == MotionEvent.ACTION_CANCEL);
        return false;
    }
}
