package com.tormevex.bbctingli;

import android.view.MotionEvent;
import android.view.View;

/**
 * While the headlines are dragged, pull-to-refresh is switched off so it does not take the
 * gesture.
 */
class PagerTouchListener implements View.OnTouchListener {
    final DailyIndexFragment fragment;

    PagerTouchListener(DailyIndexFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        fragment.swipeContainer.setEnabled(action == MotionEvent.ACTION_UP
                || action == MotionEvent.ACTION_CANCEL);
        return false;
    }
}
