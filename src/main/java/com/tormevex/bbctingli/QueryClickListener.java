/*
 * Tapping DailyIndexFragment's query view passes the fragment's activity to ListenForwardHelper,
 * which opens the listen query screen, the same as QueryButtonListener does for MeiWenTabFragment.
 */
package com.tormevex.bbctingli;

import android.view.View;

import com.tormevex.listen.ListenForwardHelper;

/**
 * Opens the listen query screen from DailyIndexFragment.
 */
class QueryClickListener implements View.OnClickListener {
    final DailyIndexFragment fragment;

    QueryClickListener(DailyIndexFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        ListenForwardHelper.toListenQuery(fragment.getActivity());
    }
}
