/*
 * A tap opens the wordbook listen list of type "listen" with a null first argument, started from
 * the fragment's host activity.
 */
package com.tormevex.bbctingli;

import android.view.View;

import com.tormevex.rwordbook.WordBookForwardHelper;

class WordbookClickListener implements View.OnClickListener {
    final SettingListFragment fragment;

    WordbookClickListener(SettingListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        WordBookForwardHelper.toWordbookListenListActivity(null, "listen", fragment.getActivity());
    }
}
