/*
 * Opens the listen query screen from MeiWenTabFragment's query button, using whichever activity
 * the fragment has at tap time.
 */
package com.tormevex.bbctingli;

import android.view.View;

import com.tormevex.listen.ListenForwardHelper;

class QueryButtonListener implements View.OnClickListener {
    final MeiWenTabFragment fragment;

    QueryButtonListener(MeiWenTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        ListenForwardHelper.toListenQuery(fragment.getActivity());
    }
}
