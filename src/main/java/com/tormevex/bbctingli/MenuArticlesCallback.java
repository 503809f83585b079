package com.tormevex.bbctingli;

import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.ebase.data.TataActicle;

import java.util.List;

/**
 * The album's fresh articles replace the kept ones and give the header's item count. A failed
 * request keeps the count shown.
 */
class MenuArticlesCallback implements HttpModuleHandleListener {
    final NewTataCollectionDetailActivity activity;

    MenuArticlesCallback(NewTataCollectionDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFail(Object request, String msg) {
        activity.refreshLayout.setRefreshing(false);
    }

    @Override
    public void onComplete(Object request, Object result) {
        List<TataActicle> articles = (List<TataActicle>) result;
        if (articles != null) {
            activity.menuArticles.clear();
            activity.menuArticles.addAll(articles);
        }
        activity.itemCountView.setText(activity.menuArticles.size() + "个条目");
        activity.refreshLayout.setRefreshing(false);
    }
}
