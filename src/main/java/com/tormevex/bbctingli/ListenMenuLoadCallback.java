/*
 * Handles the article request of ListenNewListActivity. Success clears and refills the list and
 * hides the empty view. Failure puts a no-content note on the loading text. Either way the
 * pull-to-refresh spinner stops.
 */
package com.tormevex.bbctingli;

import android.view.View;

import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.ebase.data.ListenActicle;

import java.util.List;

/**
 * The menu's fresh articles replace the list.
 */
class ListenMenuLoadCallback implements HttpModuleHandleListener {
    final ListenNewListActivity activity;

    ListenMenuLoadCallback(ListenNewListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFail(Object request, String msg) {
        activity.loadingText.setText("当前列表没有内容");
        activity.swipeRefresh.setRefreshing(false);
    }

    @Override
    public void onComplete(Object request, Object result) {
        // Cleared first, so a refresh does not put the new articles after the ones already shown.
        activity.clearList();
        activity.showArticles((List<ListenActicle>) result);
        activity.emptyView.setVisibility(View.GONE);
        activity.swipeRefresh.setRefreshing(false);
    }
}
