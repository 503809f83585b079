package com.tormevex.bbctingli;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;

import com.tormevex.ebase.data.TataActicle;

/**
 * Opens a banner (or headline) page's article. The page view is inflated from the activity, so its
 * context is the Activity.
 */
class BannerItemClickListener implements View.OnClickListener {
    final PagerAdapter adapter;
    private final TataActicle article;

    BannerItemClickListener(PagerAdapter adapter, TataActicle article) {
        this.adapter = adapter;
        this.article = article;
    }

    @Override
    public void onClick(View v) {
        ArticleNavigator.openArticle(article, (Activity) v.getContext());
    }
}
