package com.tormevex.bbctingli;

import android.app.Activity;
import android.view.View;

import com.tormevex.ebase.data.TataActicle;

/**
 * Opens a headline page's article. The page view is inflated from the activity, so its context is
 * the Activity.
 */
class HeadlineClickListener implements View.OnClickListener {
    final DailyIndexFragment.DailyPagerAdapter adapter;
    private final TataActicle article;

    HeadlineClickListener(DailyIndexFragment.DailyPagerAdapter adapter, TataActicle article) {
        this.adapter = adapter;
        this.article = article;
    }

    @Override
    public void onClick(View v) {
        ArticleNavigator.openArticle(article, (Activity) v.getContext());
    }
}
