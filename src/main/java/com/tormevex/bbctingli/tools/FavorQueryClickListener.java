/*
 * A tap opens the listen query screen through ListenForwardHelper, started from the favourites
 * activity it holds.
 */
package com.tormevex.bbctingli.tools;

import android.view.View;

import com.tormevex.listen.ListenForwardHelper;

class FavorQueryClickListener implements View.OnClickListener {
    final TataFavorActivity activity;

    FavorQueryClickListener(TataFavorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ListenForwardHelper.toListenQuery(activity);
    }
}
