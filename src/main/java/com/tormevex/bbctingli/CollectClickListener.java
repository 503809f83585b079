package com.tormevex.bbctingli;

import android.view.View;

/**
 * Adds the album to the favourites, or takes it out again (as SaveClickListener), then redraws
 * the button.
 */
class CollectClickListener implements View.OnClickListener {
    final NewTataCollectionDetailActivity activity;

    CollectClickListener(NewTataCollectionDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        SaveClickListener.toggleFavor(activity.collection);
        activity.bindCollectionView();
    }
}
