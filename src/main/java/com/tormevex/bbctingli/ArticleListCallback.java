/*
 * Network callback for TataCollectionListActivity's album list. Both outcomes end the
 * pull-to-refresh spinner.
 */
package com.tormevex.bbctingli;

import android.view.View;

import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.ebase.data.TataActicle;

import java.util.List;

/**
 * The album's fresh articles replace the list.
 */
class ArticleListCallback implements HttpModuleHandleListener {
    final TataCollectionListActivity activity;

    ArticleListCallback(TataCollectionListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFail(Object request, String msg) {
        // On failure the rows already shown stay; only the empty-view text changes.
        activity.descText.setText("当前列表没有内容");
        activity.swipeRefresh.setRefreshing(false);
    }

    @Override
    public void onComplete(Object request, Object result) {
        // Clearing before appending keeps a refresh from doubling the rows.
        activity.clearArticles();
        activity.appendArticles((List<TataActicle>) result);
        // The empty view is hidden only on success.
        activity.emptyView.setVisibility(View.GONE);
        activity.swipeRefresh.setRefreshing(false);
    }
}
