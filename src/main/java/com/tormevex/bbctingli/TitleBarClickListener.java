package com.tormevex.bbctingli;

import android.view.View;

/**
 * Takes taps on the title bar so they do not reach the list below.
 */
class TitleBarClickListener implements View.OnClickListener {
    final MeiwenDailyIndexFragment fragment;

    TitleBarClickListener(MeiwenDailyIndexFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
    }
}
