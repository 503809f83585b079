/*
 * Handles the server answer for the category shown by CategoryActicleActivity. Failure only
 * changes the empty text, success caches and redraws, and both stop the refresh.
 */
package com.tormevex.bbctingli;

import android.view.View;

import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.bbctingli.tools.ArticleMan;
import com.tormevex.ebase.data.TataActicle;

import java.util.List;

/**
 * The category's articles from the server are cached under the type and replace the list.
 */
class ArticleLoadCallback implements HttpModuleHandleListener {
    final CategoryActicleActivity activity;

    ArticleLoadCallback(CategoryActicleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFail(Object request, String msg) {
        activity.descText.setText("当前列表没有内容");
        activity.swipeContainer.setRefreshing(false);
    }

    @Override
    public void onComplete(Object request, Object result) {
        List<TataActicle> articles = (List<TataActicle>) result;
        // The cache is written before the list is redrawn and is keyed by the activity's current
        // type.
        ArticleMan.getInstance().cacheCategoryActicles(activity.type, articles);
        // Clearing first makes the fresh articles replace the old rows instead of adding to them.
        activity.clearList();
        activity.showArticles(articles);
        // The no-list view is hidden only here, so after a failure it keeps showing with the new
        // text.
        activity.noListView.setVisibility(View.GONE);
        activity.swipeContainer.setRefreshing(false);
    }
}
