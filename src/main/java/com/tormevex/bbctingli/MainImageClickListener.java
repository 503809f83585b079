package com.tormevex.bbctingli;

import android.view.View;

/**
 * Taps on a cover image: on the splash an ad click (only when an ad loaded), on the collection
 * detail page the collection's article list.
 */
class MainImageClickListener implements View.OnClickListener {
    final MainActivity activity;
    final NewTataCollectionDetailActivity detailActivity;

    MainImageClickListener(MainActivity activity) {
        this.activity = activity;
        this.detailActivity = null;
    }

    MainImageClickListener(NewTataCollectionDetailActivity detailActivity) {
        this.activity = null;
        this.detailActivity = detailActivity;
    }

    @Override
    public void onClick(View v) {
        if (activity != null) {
            if (activity.adResponse != null) {
                activity.adResponse.recordClick(v);
                activity.countdownTimer.cancel();
                activity.enterApp();
            }
        } else if (detailActivity.collection != null) {
            ArticleNavigator.openCollectionList(detailActivity,
                    String.valueOf(detailActivity.collection.getId()), detailActivity.collection.getTitle());
        }
    }
}
