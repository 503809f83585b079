/*
 * Turns a tap on RadioMallFragment's list into the radio that RadioNewBrowserActivity opens.
 */
package com.tormevex.bbctingli;

import android.view.View;
import android.widget.AdapterView;

import com.tormevex.ebase.data.Radio;
import com.tormevex.tradio.RadioNewBrowserActivity;

/**
 * Opens the tapped radio; ads are taken off the list position first.
 */
class RadioItemClickListener implements AdapterView.OnItemClickListener {
    final RadioMallFragment fragment;

    RadioItemClickListener(RadioMallFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Ad rows sit among the radios, so the tapped position is mapped back to a radioAdapter
        // index first; used raw, it would pick the wrong radio.
        int pos = fragment.adAdapter.getOriginalPosition(position);
        Radio radio = fragment.radioAdapter.getItem(pos);
        RadioNewBrowserActivity.open(radio, fragment.getActivity());
    }
}
