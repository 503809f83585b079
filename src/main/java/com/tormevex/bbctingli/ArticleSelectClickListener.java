/*
 * Handles a click on one article: ArticleNavigator opens the stored article, using the adapter's
 * context as the Activity. Any other kind of context makes the cast throw.
 */
package com.tormevex.bbctingli;

import android.app.Activity;
import android.view.View;

import com.tormevex.ebase.data.TataActicle;

class ArticleSelectClickListener implements View.OnClickListener {
    final ArticleAdapter2 adapter;
    private final TataActicle article;

    ArticleSelectClickListener(ArticleAdapter2 adapter, TataActicle article) {
        this.adapter = adapter;
        this.article = article;
    }

    @Override
    public void onClick(View v) {
        ArticleNavigator.openArticle(article, (Activity) adapter.getContext());
    }
}
