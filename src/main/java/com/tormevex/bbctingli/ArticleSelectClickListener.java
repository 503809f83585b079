package com.tormevex.bbctingli;

import android.app.Activity;
import android.view.View;

import com.tormevex.ebase.data.TataActicle;

/**
 * The adapter's context is cast to Activity, so it must come from an Activity, or clicks throw.
 */
class ArticleSelectClickListener implements View.OnClickListener {
    final ArticleAdapter2 holder;
    private final TataActicle article;

    ArticleSelectClickListener(ArticleAdapter2 holder,TataActicle acticle) {
        this.holder = holder;
        this.article = acticle;
    }

    @Override
    public void onClick(View v) {
        ArticleNavigator.openArticle(article, (Activity) holder.getContext());
    }
}
